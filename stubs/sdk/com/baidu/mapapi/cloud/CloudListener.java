// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.CloudListener.
package com.baidu.mapapi.cloud;

/**
 * Receives the answers of {@link CloudManager}, on the main thread.
 */
public interface CloudListener {

	void onGetSearchResult(CloudSearchResult result, int error);

	void onGetDetailSearchResult(DetailSearchResult result, int error);
}
