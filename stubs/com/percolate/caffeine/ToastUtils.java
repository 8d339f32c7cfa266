/* Stand-in for caffeine (not served by the registries here): a short toast. */
package com.percolate.caffeine;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void quickToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
