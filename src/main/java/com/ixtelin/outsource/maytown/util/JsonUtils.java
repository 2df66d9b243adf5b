/*
 * One shared Gson instance serves all parsing and serialization.
 */
package com.ixtelin.outsource.maytown.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson in and out. A reply that is null, empty or not the expected JSON gives null.
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return gson.fromJson(json, type);
		} catch (RuntimeException e) {
			LogUtil.log("fromJson: " + e);
			return null;
		}
	}

	public static <T> T fromJson(String json, TypeToken<T> type) {
		try {
			// A TypeToken carries generic types, such as lists of beans, that a Class cannot
			// express.
			return gson.fromJson(json, type.getType());
		} catch (RuntimeException e) {
			LogUtil.log("fromJson: " + e);
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
