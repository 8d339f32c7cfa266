package com.jaltarex.utils.orhan;

import android.util.Log;

/** Verbose log lines, with the given number of calling methods after the message. */
public class Logger {
	private static final String TAG = "guidetalker";

	public static void v(String msg, int methodCount) {
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		for (int i = 3; i < trace.length && i < 3 + methodCount; i++) {
			sb.append("\n\tat ").append(trace[i]);
		}
		Log.v(TAG, sb.toString());
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
