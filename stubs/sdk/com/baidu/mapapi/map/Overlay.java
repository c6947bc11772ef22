// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: an entry in a BaiduMap's overlay
// list.
package com.baidu.mapapi.map;

/**
 * Something added to a map with {@link BaiduMap#addOverlay}.
 */
public abstract class Overlay {

	BaiduMap map;

	/**
	 * Takes this overlay off its map (nothing happens if clear() already did).
	 */
	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}
}
