/*
 * Keeps the older signature but ignores the context and passes the text to the newer ToastUtil.
 */
package com.obberel.service.libs.common;

import android.content.Context;

/**
 * The older screens' toast; com.obberel.service.utils.ToastUtil shows it.
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		com.obberel.service.utils.ToastUtil.show(msg);
	}
}
