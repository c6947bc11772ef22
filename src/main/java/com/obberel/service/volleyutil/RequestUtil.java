/*
 * Forwards isNetOk to NetCheckUtil unchanged, so the request layer can check the network from
 * within its own package.
 */
package com.obberel.service.volleyutil;

import android.content.Context;

import com.obberel.service.constant.NetCheckUtil;

/**
 * Network check for the request layer; NetCheckUtil does the work.
 */
public class RequestUtil {

	public static boolean isNetOk(Context context) {
		return NetCheckUtil.isNetOk(context);
	}
}
