/*
 * Drives the nearby-lockers map fragment under Robolectric. Each test seeds CloudManager's point
 * list, pins the device fix through two system properties, hosts NearGuiFragment_ in a bare
 * FragmentActivity and reads back the markers on the BaiduMap. The properties and the point list
 * are process-wide, so reset clears both after every test. Points must be seeded before
 * openNearby, because the search runs while the looper idles during opening. Markers are listed in
 * the order they were added: the user's own fix first, then each locker within range.
 */
package com.obberel.service.module.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.obberel.service.ServerTest;
import com.obberel.service.module.body.ApplyForBoxActivity_;
import com.obberel.user.app.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NearGuiFragmentTest extends ServerTest {

	/**
	 * Set by openNearby and used afterwards to find views; it is null until openNearby has run.
	 */
	private FragmentActivity activity;

	/** Shows the Nearby tab as MainActivity adds it, with the location stand-in's fix at lat,lng. */
	private BaiduMap openNearby(double lat, double lng) {
		// The fix is set before the fragment exists, so its first location read already sees these
		// coordinates.
		fixAt(lat, lng);
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NearGuiFragment_())
				.commitAllowingStateLoss();
		// Runs the pending commit, the fragment's view creation and any posted location or search
		// callbacks, so the markers exist by the time the map is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	private static void fixAt(double lat, double lng) {
		// String.valueOf of a double gives text such as "31.23". The properties stay set for the
		// whole JVM unless reset clears them.
		System.setProperty("baidu.location.lat", String.valueOf(lat));
		System.setProperty("baidu.location.lng", String.valueOf(lng));
	}

	/** "lat,lng" of each marker on the map, in the order they were added. */
	private static List<String> markers(BaiduMap map) {
		List<String> at = new ArrayList<String>();
		for (Overlay o : map.getOverlays()) {
			// Every overlay is cast to Marker, and the two doubles are joined as text, for example
			// "31.232,121.47".
			at.add(((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude);
		}
		return at;
	}

	@After
	public void reset() {
		// Undoes the point lists set by the tests, so a later test that sets none does not inherit
		// another test's lockers.
		CloudManager.setPoints(null);
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	@Test
	public void marksTheLockersWithin1000mAndShowsTheTappedOne() {
		CloudManager.setPoints(new ArrayList<>());
		CloudManager.addPoint("A", "上海市黄浦区南京东路1号", 31.232, 121.47); // 222 m north
		CloudManager.addPoint("B", "上海市黄浦区南京东路9号", 31.238, 121.47); // 890 m
		CloudManager.addPoint("C", "上海市静安区", 31.25, 121.47); // 2.2 km
		BaiduMap map = openNearby(31.23, 121.47);
		// The first entry is the user's own fix, followed by A and B. C, 0.02° north at about 2.2
		// km, is beyond 1000 m and gets no marker.
		assertEquals(List.of("31.23,121.47", "31.232,121.47", "31.238,121.47"), markers(map));

		// Index 1 is marker A, because index 0 is the user's own position.
		map.getOnMarkerClickListener().onMarkerClick((Marker) map.getOverlays().get(1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.obberel_info).getVisibility());
		assertEquals("详细地址：上海市黄浦区南京东路1号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
		// 0.002° of latitude × about 111,195 m per degree ≈ 222.4 m, shown as a whole number: 222.
		assertEquals("距离您 222 m", ((TextView) activity.findViewById(R.id.tv_right)).getText().toString());

		// Moved on: relocating centres on the new fix and searches around it.
		fixAt(31.25, 121.47);
		// Relocating re-reads the fix properties. From 31.25, C is 0 m away, while B (0.012°,
		// ≈1334 m) and A (≈2 km) fall outside the radius. The old markers are gone and only the
		// new fix and C remain.
		activity.findViewById(R.id.bt_location2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("31.25,121.47", "31.25,121.47"), markers(map));
	}

	@Test
	public void lockerMarkersStayWhileFurtherFixesArrive() {
		// No points are set here, so the lockers come from CloudManager's own list. Four overlays
		// means the user's own marker plus three lockers.
		BaiduMap map = openNearby(39.915, 116.404); // the stand-in's own lockers: three within 1000 m
		assertEquals(4, map.getOverlays().size());
		// Three more seconds let later fixes arrive. The count stays at 4, so a new fix neither
		// clears nor repeats the locker markers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(4, map.getOverlays().size());
	}

	@Test
	public void saysSoWhenNoneIsNearAndOffersToApply() {
		CloudManager.setPoints(new ArrayList<>());
		BaiduMap map = openNearby(39.915, 116.404);
		// With an empty list, only the user's own marker is placed.
		assertEquals(1, map.getOverlays().size());
		assertEquals("亲，您附近还未安装云柜，请申请安装吧", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.apply_install).performClick();
		assertEquals(ApplyForBoxActivity_.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
