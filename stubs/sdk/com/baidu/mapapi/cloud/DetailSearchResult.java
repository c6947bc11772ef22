// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.DetailSearchResult (the stand-in
// CloudManager never makes one; the app only names it in its listener).
package com.baidu.mapapi.cloud;

/**
 * The answer of a detail search.
 */
public class DetailSearchResult {

	public CloudPoiInfo poiInfo;
	public int status;
}
