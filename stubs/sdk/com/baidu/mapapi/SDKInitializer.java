// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer: there is no native map engine
// to load, so initialize() does nothing.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Map SDK start-up.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
