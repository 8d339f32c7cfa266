package com.jaltarex.utils;

import android.util.Log;

/** Debug log lines and the name of the calling method. */
public class ExLog {
	private static final String TAG = "guidetalker";

	public static void l(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static String getCurrentMethodName() {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		return trace.length > 3 ? trace[3].getMethodName() : "";
	}
}
