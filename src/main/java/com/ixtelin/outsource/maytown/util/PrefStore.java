/*
 * Thin wrapper over one private SharedPreferences file that writes each value on its own.
 */
package com.ixtelin.outsource.maytown.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. An absent string reads as null, an absent flag as false.
 */
public class PrefStore {
	private final SharedPreferences prefs;

	public PrefStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		// commit writes to disk before returning, blocking the calling thread; its success flag is
		// dropped.
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void clear() {
		// Removes every key in this file only, not in other named stores.
		prefs.edit().clear().commit();
	}
}
