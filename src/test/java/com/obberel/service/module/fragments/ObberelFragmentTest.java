/*
 * Exercises the home tab of MainActivity_ against the test server: counters read from server
 * state, their refresh throttle, and banner taps routed by jump type. It also supplies static
 * helpers that other tests use. home logs an account in and builds the main screen, call hits an
 * app endpoint with the current token to change server state, and text reads a TextView. call
 * needs a token, so it must follow a log-in.
 */
package com.obberel.service.module.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.base.SharedPreferencesUtil;
import com.obberel.service.model.UserInfo_Baner;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.body.SignActivity_;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.user.app.R;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ObberelFragmentTest extends ServerTest {

	/** The main screen on its home tab, for a new account logged in just now. */
	public static MainActivity_ home(String account) {
		// The log-in comes first so the activity's startup already sees a logged-in user.
		logInStored(account);
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	/** Sets up server state through an app endpoint, e.g. "signAdd.do?", with the logged-in token. */
	public static void call(String path) throws IOException {
		// The path ends in "?", so "&token=" attaches cleanly, as in "app/signAdd.do?&token=…".
		// The GET is sent by openStream, and the stream is closed unread because only the
		// server-side effect matters.
		new URL(server.baseUrl() + "/EboxCI/" + path + "&token=" + BaseApplication.getToken()).openStream().close();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void showHomeAgain(MainActivity_ main) {
		// Switching to the me tab and back shows the home tab again, which is what triggers its
		// refresh check.
		main.findViewById(R.id.rb_me).performClick();
		main.findViewById(R.id.rb_newOrangeClub).performClick();
	}

	@Test
	public void showsCountersAndRefreshesThemWhenShownAgainAtMostEvery15s() throws IOException {
		logInStored("13900000801");
		server.putParcel("13900000801");
		// One parcel and one sign-in exist before the screen opens, so each counter is expected to
		// read 1.
		call("app/signAdd.do?");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		assertTrue(((AnimationDrawable) ((ImageView) main.findViewById(R.id.iv_home_mail)).getDrawable()).isRunning());
		waitFor(() -> "1".equals(text(main, R.id.tv_service_number)));
		assertEquals("1", text(main, R.id.tv_day));
		assertEquals("云柜小贴士：您有 1 件未取件", text(main, R.id.tv_express_number));

		server.putParcel("13900000801");
		// home_time holds the time of the last refresh in milliseconds.
		long last = SharedPreferencesUtil.getLong(main, "home_time", 0);
		showHomeAgain(main);
		// Shown again within 15 s, the tab does not refresh: home_time is unchanged and the second
		// parcel is not yet counted.
		assertEquals(last, SharedPreferencesUtil.getLong(main, "home_time", 0));
		// Moving the stored time back by 15001 ms puts the last refresh just over 15 s ago, so the
		// next showing refreshes and counts 2 parcels.
		SharedPreferencesUtil.putLong(main, "home_time", last - 15001);
		showHomeAgain(main);
		waitFor(() -> "2".equals(text(main, R.id.tv_service_number)));
		assertEquals("云柜小贴士：您有 2 件未取件", text(main, R.id.tv_express_number));
	}

	@Test
	public void bannerOpensItsPageOrTheSignInScreenByJumpType() {
		logInStored("13900000811");
		UserInfo_Baner web = new UserInfo_Baner();
		web.adUrl = server.baseUrl() + "/EboxCI/page/overtime.html";
		web.jumptype = "1";
		// The new banner is appended after the one the stored user already has. Pager child 0 is
		// therefore expected to open sign-in, and child 1 is this web banner.
		BaseApplication.getUserInfo().getBaner().add(web);
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		ViewGroup pager = main.findViewById(R.id.fh_vp);
		pager.getChildAt(0).performClick();
		assertEquals(SignActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		pager.getChildAt(1).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity_.class.getName(), page.getComponent().getClassName());
		// The page must receive adUrl unchanged as its "url" extra.
		assertEquals(web.adUrl, page.getStringExtra("url"));
	}
}
