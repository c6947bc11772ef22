// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain, empty View that draws no
// map tiles; it owns one BaiduMap, which keeps the overlays added to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The map view of a layout.
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * No engine here to pause, resume or free.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
