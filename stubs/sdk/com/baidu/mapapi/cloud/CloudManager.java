// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.CloudManager: no cloud table to ask, so
// the stand-in holds the locker points itself (a few around the default fix of the stand-in
// LocationClient, 39.915,116.404: three within 1000 m, one about 1.8 km off) and answers a nearby
// search from them. Tests replace the points with setPoints (null brings back the built-in ones) or
// add one with addPoint.
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cloud search; answers arrive at the listener given to init, on the main thread.
 */
public class CloudManager {

	private static final double EARTH_RADIUS = 6371000;
	private static CloudManager instance;
	private static final List<CloudPoiInfo> points = new ArrayList<CloudPoiInfo>();

	static {
		setPoints(null);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CloudListener listener;

	private CloudManager() {
	}

	public static CloudManager getInstance() {
		if (instance == null) {
			instance = new CloudManager();
		}
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers with the points within info.radius metres (great-circle distance) of info.location,
	 * nearest first, each with its distance; an empty list when none is in range. Error code 0.
	 */
	public void nearbySearch(NearbySearchInfo info) {
		String[] lngLat = info.location.split(",");
		double lng = Double.parseDouble(lngLat[0].trim());
		double lat = Double.parseDouble(lngLat[1].trim());
		final CloudSearchResult result = new CloudSearchResult();
		result.poiList = new ArrayList<CloudPoiInfo>();
		for (CloudPoiInfo point : points) {
			int distance = (int) Math.round(distance(lat, lng, point.latitude, point.longitude));
			if (distance <= info.radius) {
				result.poiList.add(point(point.title, point.address, point.latitude, point.longitude, distance));
			}
		}
		Collections.sort(result.poiList, new Comparator<CloudPoiInfo>() {
			@Override
			public int compare(CloudPoiInfo a, CloudPoiInfo b) {
				return a.distance - b.distance;
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSearchResult(result, 0);
				}
			}
		});
	}

	/**
	 * Replaces the stored points (for tests); null restores the built-in ones.
	 */
	public static void setPoints(List<CloudPoiInfo> newPoints) {
		points.clear();
		if (newPoints != null) {
			points.addAll(newPoints);
		} else {
			points.add(point("云柜·东长安街站", "北京市东城区东长安街1号", 39.9165, 116.4060, 0));
			points.add(point("云柜·王府井站", "北京市东城区王府井大街88号", 39.9140, 116.4100, 0));
			points.add(point("云柜·南池子站", "北京市东城区南池子大街20号", 39.9200, 116.4000, 0));
			points.add(point("云柜·前门站", "北京市东城区前门大街2号", 39.8990, 116.3980, 0));
		}
	}

	/**
	 * Adds one stored point (for tests).
	 */
	public static void addPoint(String title, String address, double latitude, double longitude) {
		points.add(point(title, address, latitude, longitude, 0));
	}

	private static CloudPoiInfo point(String title, String address, double latitude, double longitude, int distance) {
		CloudPoiInfo info = new CloudPoiInfo();
		info.title = title;
		info.address = address;
		info.latitude = latitude;
		info.longitude = longitude;
		info.distance = distance;
		return info;
	}

	/**
	 * Haversine distance in metres on a sphere of the earth's mean radius.
	 */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
