/* Stand-in for caffeine (not served by the registries here): a plain message dialog with an OK button. */
package com.percolate.caffeine;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {
	public static AlertDialog quickDialog(Activity activity, String message) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
		dialog.show();
		return dialog;
	}
}
