package com.jaltarex.utils;

import com.google.gson.Gson;

/** Turns the server's JSON into the bean classes. */
public class GsonUtil {
	private static final Gson GSON = new Gson();

	public static <T> T jsonToBean(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
