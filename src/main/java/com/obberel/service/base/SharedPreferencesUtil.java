/*
 * Gives static access to one private preferences file shared by the whole app. Each call opens the
 * file through the given context, then reads with a fixed default or writes with commit. clearAll
 * keeps one flag through a wipe: it reads the flag first and puts it back in the same edit.
 */
package com.obberel.service.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store (file "user_info"): login state, cached replies and flags.
 * clearAll wipes all of it but the guide's "startUP" flag.
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "user_info";

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE keeps the file to this app. The platform hands back the same instance for a
		// name, so opening it on every call costs little.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the stored text, or null
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so a read made right after sees the value. On the main
		// thread the caller waits for the disk write.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * @return the stored flag, or false
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static void clearAll(Context context) {
		// The guide shows once per install, not again after a log-out.
		boolean startUP = getBoolean(context, "startUP");
		// The flag is read before the edit. clear and put in one editor are applied with the clear
		// first, so the flag survives. A flag never set comes back false and is written as false.
		getPreferences(context).edit().clear().putBoolean("startUP", startUP).commit();
	}
}
