/*
 * Wraps com.obberel.lib.ToastUtil for plain, centred and longer centred toasts. show and showError
 * use the application returned by BaseApplication.getApplication, while showGravity uses the
 * context it is given.
 */
package com.obberel.service.utils;

import android.content.Context;
import android.widget.Toast;

import com.obberel.service.base.BaseApplication;

/**
 * Toasts shown through the application context, so callers need none; com.obberel.lib.ToastUtil
 * shows them.
 */
public class ToastUtil {

	public static void show(String msg) {
		com.obberel.lib.ToastUtil.showTosast(BaseApplication.getApplication(), msg);
	}

	/**
	 * An error message: centred and shown longer.
	 */
	public static void showError(String msg) {
		com.obberel.lib.ToastUtil.showToastGravity(BaseApplication.getApplication(), msg,
				Toast.LENGTH_LONG);
	}

	/**
	 * Centred.
	 */
	public static void showGravity(Context context, String msg) {
		com.obberel.lib.ToastUtil.showToastGravity(context, msg);
	}
}
