/*
 * Tests the lucky-wheel web page. draw opens it from the home tab and calls the page's "android"
 * JavaScript bridge directly with a point count, as the page's script would. A draw of 10 shows a
 * points notice and adds 10 both on the server and in the stored user info. A draw of 0 shows a
 * thanks notice and adds nothing. A page opened with type "2" registers no bridge at all.
 */
package com.obberel.service.module.body;

import static com.obberel.service.module.body.PayPhoneActivityTest.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.fragments.ObberelFragmentTest;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebActivityTest extends ServerTest {

	/** Opens the wheel from the home tab and draws num as the page's script would. */
	private static WebView draw(String account, String num) {
		MainActivity_ main = ObberelFragmentTest.home(account);
		main.findViewById(R.id.iv_pan).performClick();
		WebActivity_ web = Robolectric.buildActivity(WebActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		WebView page = web.findViewById(R.id.wv_commonWebView);
		((WebActivity.JsInteration) shadowOf(page).getJavascriptInterface("android")).runAndroidMethod(num);
		return page;
	}

	@Test
	public void luckyWheelReportsTheDrawAndAddsThePoints() {
		WebView page = draw("13900000803", "10");
		// The page loaded is the luckdraw address taken from the logged-in user's app settings.
		assertEquals(BaseApplication.getUserInfo().getAppad().getLuckdraw(), shadowOf(page).getLastLoadedUrl());
		assertEquals("亲，你获取了10积分", notice());
		assertEquals("10", server.user("13900000803").getString("integrals"));
		// The drawn points show up in the cached user info as well as on the server.
		assertEquals("10", BaseApplication.getUserInfo().getIntegrals());
	}

	@Test
	public void aBlankDrawThanksAndOtherPagesGetNoBridge() {
		draw("13900000813", "0");
		assertEquals("亲，感谢你的参与", notice());
		assertEquals("0", server.user("13900000813").getString("integrals"));

		// The intent is built with type "2" and a rules page URL, unlike the wheel tile, so the
		// screen sets up no bridge.
		Intent other = WebActivity_.intent(BaseApplication.getApplication()).url(server.baseUrl() + "/EboxCI/page/overtime.html").type("2").title("超期计算规则").get();
		WebActivity_ web = Robolectric.buildActivity(WebActivity_.class, other).setup().get();
		assertNull(shadowOf((WebView) web.findViewById(R.id.wv_commonWebView)).getJavascriptInterface("android"));
	}
}
