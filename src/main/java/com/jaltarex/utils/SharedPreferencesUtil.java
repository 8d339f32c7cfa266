/*
 * Reads and writes single string and int values in one private preferences file, opened again
 * through the given Context on each call.
 */
package com.jaltarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's saved settings: session_id, mobile and the home role (status). */
public class SharedPreferencesUtil {
	private static final String NAME = "config";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringData(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void saveStringData(Context context, String key, String value) {
		// commit writes to disk on the calling thread before it returns, so a read made right
		// after it sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getIntData(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void saveIntData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
