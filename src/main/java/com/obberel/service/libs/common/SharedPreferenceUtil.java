/*
 * Wraps one private preferences file opened once in the constructor. saveData commits
 * synchronously, and getAllData returns every stored entry.
 */
package com.obberel.service.libs.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One named preferences file, made by CommonFunction.initSharedPreferences.
 */
public class SharedPreferenceUtil {

	private SharedPreferences preferences;

	public SharedPreferenceUtil(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void saveData(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public Map<String, ?> getAllData() {
		return preferences.getAll();
	}
}
