// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: an icon handle with no
// bitmap behind it.
package com.baidu.mapapi.map;

/**
 * An overlay icon.
 */
public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	public void recycle() {
	}
}
