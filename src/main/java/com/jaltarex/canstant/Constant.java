/*
 * Holds a single public static isLogin flag that starts false and that any class can change.
 */
package com.jaltarex.canstant;

public class Constant {
	public static boolean isLogin = false;
}
