/*
 * Forwards both calls unchanged to com.obberel.service.base.SharedPreferencesUtil, so values
 * written through either class are read back by the other.
 */
package com.obberel.service.utils;

import android.content.Context;

/**
 * The same store as base.SharedPreferencesUtil, under the name the fee screens use.
 */
public class SharedPreferencesUtil {

	/**
	 * @return the stored text, or null
	 */
	public static String getString(Context context, String key) {
		return com.obberel.service.base.SharedPreferencesUtil.getString(context, key);
	}

	public static void putString(Context context, String key, String value) {
		com.obberel.service.base.SharedPreferencesUtil.putString(context, key, value);
	}
}
