/*
 * Static helpers with no shared state: package-manager lookups, emptiness checks, phone and ID
 * validation, keyboard hiding, and pulling the rows out of a list reply. Package-manager failures
 * are caught and turned into null or a status number instead of being thrown.
 */
package com.obberel.service.libs.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Small shared helpers: app facts, input checks and reading list replies.
 */
public class CommonFunction {

	/** Weights of the first 17 digits of an 18-digit ID card number (ISO 7064 MOD 11-2). */
	private static final int[] ID_CARD_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check character for each remainder 0..10. */
	private static final String ID_CARD_CHECKS = "10X98765432";

	/**
	 * @return the "UMENG_CHANNEL" meta-data of the application, or null
	 */
	public static String getChannelName(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data. A missing key inside it
			// also gives null.
			if (info.metaData != null) {
				return info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getVersionName(Context context) {
		try {
			// The app's own package is looked up here; null is returned if the lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param name the preferences file
	 */
	public static SharedPreferenceUtil initSharedPreferences(Context context, String name) {
		return new SharedPreferenceUtil(context, name);
	}

	/**
	 * True for null, an empty text, an empty collection or an empty map. Text is not trimmed: " "
	 * is not empty.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		// CharSequence covers String and StringBuilder alike. Any other type, an empty array
		// included, is never empty.
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		return false;
	}

	/**
	 * 11 digits starting with 1.
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches must cover the whole text, so surrounding spaces or a country prefix fail.
		// "12345678901" passes; "+12345678901" does not.
		return mobiles != null && mobiles.matches("1\\d{10}");
	}

	/**
	 * 18 characters: 17 digits and the ISO 7064 MOD 11-2 check character (0-9 or X).
	 */
	public static boolean isIdCardNo(String idCard) {
		// The pattern fixes the length and the digit positions first, so the loop can read 17
		// digits without checks. A lower-case x is accepted.
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Example: seventeen 1s give the sum of the weights, 100. 100 % 11 = 1, and the check
			// character at index 1 is '0', so "11111111111111111" followed by "0" is valid.
			sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
		}
		return ID_CARD_CHECKS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	/**
	 * Hides the soft keyboard of the window the view is in.
	 * 
	 * @return whether it was showing
	 */
	public static boolean isHideKeyboard(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the window token is used, so any view in that window will do.
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The list part of a reply's data: for an object with "rows", the rows text; otherwise the
	 * data text unchanged. Null gives null.
	 */
	public static String getResultList(Object result) {
		if (result == null) {
			return null;
		}
		String text = result.toString();
		// Only text starting with { is parsed. "[1,2]" comes back as it is, and {"rows":[1]} gives
		// "[1]". Text with leading spaces skips parsing.
		if (text.startsWith("{")) {
			JSONObject json = JSON.parseObject(text);
			if (json.containsKey("rows")) {
				return json.getString("rows");
			}
		}
		return text;
	}

	/**
	 * @return 2 when the package is not installed, 3 when it is disabled, else 1
	 */
	public static int checkApkInstall(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			// The codes are 1 for installed and enabled, 3 for installed but disabled, and 2 for
			// absent; callers compare against these numbers.
			if (!info.enabled) {
				return 3;
			}
			return 1;
		} catch (NameNotFoundException e) {
			return 2;
		}
	}
}
