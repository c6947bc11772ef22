// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: nothing is drawn; the map keeps
// the overlays added to it in a list and the click listeners set on it, which tests read through
// getOverlays(), getOnMarkerClickListener() and getOnMapClickListener() (the real map has no such
// getters; a test taps a marker by calling the listener with it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link MapView}.
 */
public class BaiduMap {

	/**
	 * Taps on the map itself.
	 */
	public interface OnMapClickListener {

		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	/**
	 * Taps on a marker.
	 */
	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	/**
	 * Does nothing here; the SDK's map turns its own-location layer on or off.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * Both camera calls are dropped, so the map never moves, unlike the SDK, which recentres or
	 * zooms.
	 */
	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
	}

	public void hideInfoWindow() {
	}

	/**
	 * Adds the overlay the options describe (a {@link Marker} for {@link MarkerOptions}).
	 */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	/**
	 * Removes every overlay.
	 */
	public void clear() {
		overlays.clear();
	}

	/**
	 * The overlays on the map now, in the order they were added (for tests).
	 */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/**
	 * The listener last set by setOnMarkerClickListener (for tests).
	 */
	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}

	/**
	 * The listener last set by setOnMapClickListener (for tests).
	 */
	public OnMapClickListener getOnMapClickListener() {
		return mapClickListener;
	}
}
