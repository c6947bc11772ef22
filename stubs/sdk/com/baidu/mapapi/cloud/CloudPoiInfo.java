// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.CloudPoiInfo: one stored point.
package com.baidu.mapapi.cloud;

/**
 * A point of a cloud table; distance (metres from the search centre) is set in search results.
 */
public class CloudPoiInfo {

	public String title;
	public String address;
	public double latitude;
	public double longitude;
	public int distance;
}
