/*
 * Logs errors tagged with the simple class name of the given context, e.g. MainActivity.
 */
package com.obberel.service.libs.common;

import android.content.Context;
import android.util.Log;

/**
 * Logs under the caller's class name.
 */
public class LogUtil {

	public static void logE(Context context, String msg) {
		Log.e(context.getClass().getSimpleName(), msg);
	}
}
