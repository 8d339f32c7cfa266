/*
 * Thin wrappers over android.util.Log that write error, debug and info messages under one tag
 * while DEBUG is true; a null message is logged as the text "null".
 */
package com.jaltarex.utils;

import android.util.Log;

public class DebugUtil {

	
    private final static String TAG = "PLA";
    private static final boolean DEBUG = true;
    public static void LogError(String log){
        if (DEBUG)
            Log.e(TAG, ""+log);
    }
    public static void LogDebug(String log){
        if (DEBUG)
            Log.d(TAG, ""+log);
    }
    public static void i(String log){
        if (DEBUG)
            Log.i(TAG, ""+log);
    }
}
