// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi: the type of a tapped base-map POI.
package com.baidu.mapapi.map;

/**
 * A point of interest of the base map.
 */
public class MapPoi {
}
