// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationConfiguration: only its
// LocationMode type is named by the app.
package com.baidu.mapapi.map;

/**
 * How the own location is shown.
 */
public class MyLocationConfiguration {

	/**
	 * Follow mode of the own-location layer.
	 */
	public enum LocationMode {
	}
}
