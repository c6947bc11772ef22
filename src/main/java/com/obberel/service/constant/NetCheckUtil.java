/*
 * Checks connectivity through the system ConnectivityManager.
 */
package com.obberel.service.constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected.
 */
public class NetCheckUtil {

	public static boolean isNetOk(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, reported as false. A network that is still connecting is
		// also false.
		return info != null && info.isConnected();
	}
}
