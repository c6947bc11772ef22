// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.NearbySearchInfo.
package com.baidu.mapapi.cloud;

/**
 * A nearby search: the points within radius metres of location ("longitude,latitude"). The stand-in
 * CloudManager ignores ak, geoTableId and q.
 */
public class NearbySearchInfo {

	public String ak;
	public int geoTableId;
	public String q;
	public String location;
	public int radius;
}
