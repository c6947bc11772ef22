// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.InfoWindow: a popup the stand-in map never
// draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A popup over a point of the map.
 */
public class InfoWindow {

	/**
	 * Taps on the popup (never called here).
	 */
	public interface OnInfoWindowClickListener {
	}

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
	}
}
