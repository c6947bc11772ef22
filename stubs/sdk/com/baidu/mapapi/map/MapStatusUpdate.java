// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a camera change the
// stand-in map accepts and ignores.
package com.baidu.mapapi.map;

/**
 * A change of the map's centre or zoom.
 */
public class MapStatusUpdate {

	MapStatusUpdate() {
	}
}
