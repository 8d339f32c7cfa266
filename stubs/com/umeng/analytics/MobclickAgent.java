/* Plain stand-in for Umeng analytics (an outside analytics service; not rebuilt): page visits are not reported. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
