/*
 * Treat a null list as empty: isEmpty is true and getSize is 0.
 */
package com.jaltarex.utils;

import java.util.List;

/** Null-safe list checks. */
public class ListUtils {
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
