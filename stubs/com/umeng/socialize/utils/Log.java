/* Stand-in for Umeng social's log helper (not served by the registries here): writes to the Android log. */
package com.umeng.socialize.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
