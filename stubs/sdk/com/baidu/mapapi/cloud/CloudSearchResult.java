// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.CloudSearchResult.
package com.baidu.mapapi.cloud;

import java.util.List;

/**
 * The points a search found, nearest first.
 */
public class CloudSearchResult {

	public List<CloudPoiInfo> poiList;
}
