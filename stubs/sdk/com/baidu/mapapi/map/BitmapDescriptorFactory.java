// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory: hands out empty
// icon handles; nothing is decoded or rendered.
package com.baidu.mapapi.map;

import android.view.View;

/**
 * Makes {@link BitmapDescriptor}s.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
