/*
 * Drives the life-fees flow end to end against the test server. The first test clears the saved
 * city, picks a province and then a city through two stacked chooser screens, and picks a water
 * company. It then types the account code of a bill the server issues and tries to pay by the web
 * page and by WeChat. Child screens are built from the intents the app starts, and their results
 * are handed back by hand, innermost child first. The second test saves a city without service and
 * checks that no project tile appears.
 */
package com.obberel.service.module.body;

import static com.obberel.service.module.body.PayPhoneActivityTest.answerWeChat;
import static com.obberel.service.module.body.PayPhoneActivityTest.fromHome;
import static com.obberel.service.module.body.PayPhoneActivityTest.installWeChat;
import static com.obberel.service.module.body.PayPhoneActivityTest.next;
import static com.obberel.service.module.body.PayPhoneActivityTest.orders;
import static com.obberel.service.module.body.PayPhoneActivityTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obberel.service.ServerTest;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.FeesParam;
import com.obberel.user.app.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LifeFeesActivityTest extends ServerTest {

	/**
	 * Builds the screen from the next intent the app started, so call it only right after the step
	 * that starts that screen; next also asserts that the started class is this one.
	 */
	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, next(screen)).setup().get();
	}

	/** Hands the screen that started the child the result the child set. */
	static void returnTo(Activity parent, Activity child) {
		// The child's own starting intent is the key the parent's shadow uses to find the request,
		// so this works only for a child that the parent started for a result.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void pick(View list, int position) {
		// A PullToRefreshListView is unwrapped to its inner ListView; any other view must itself
		// be a ListView, or the cast throws.
		ListView l = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getListView() : (ListView) list;
		// Footer rows are not counted, so the list must hold more data rows than position; for
		// example, position 0 needs at least one real row besides the footer.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() - l.getFooterViewsCount() > position);
		// A null view and id 0 are enough for performItemClick to call the list's item click
		// listener with this position.
		l.performItemClick(null, position, 0);
	}

	private static void payBy(Activity bill, String way) {
		// Tapping the first bill row opens a dialog that lists the payment ways; every row whose
		// adapter item equals way is clicked, and nothing is clicked if none matches.
		pick(bill.findViewById(R.id.lv_fb), 0);
		ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list);
		for (int i = 0; i < ways.getCount(); i++) {
			if (way.equals(ways.getAdapter().getItem(i))) {
				ways.performItemClick(null, i, 0);
			}
		}
	}

	@Test
	public void aBillIsListedAndStaysUnpaidOnTheWebPageAndInWeChat() throws Exception {
		FeesParam.saveUserInfo(RuntimeEnvironment.getApplication(), "{}"); // no city chosen yet
		// fromHome logs in through the real login screen and taps the people tile on the home tab;
		// the fees screen is built from the intent that tap started.
		LifeFeesActivity_ fees = Robolectric.buildActivity(LifeFeesActivity_.class, fromHome("13900000911", R.id.rl_home_people)).setup().get();
		// With no city saved, the fees screen starts the chooser by itself; picking a province in
		// that chooser starts a second chooser for its cities.
		FeesChooseCityActivity_ provinces = start(FeesChooseCityActivity_.class);
		pick(provinces.findViewById(R.id.cc_lv), 0);
		FeesChooseCityActivity_ cities = start(FeesChooseCityActivity_.class);
		pick(cities.findViewById(R.id.cc_lv), 0);
		// The city chooser's result goes to the province chooser first, and only then does the
		// province chooser's result reach the fees screen, which then shows the chosen city.
		returnTo(provinces, cities);
		returnTo(fees, provinces);
		assertEquals("南京", ((TextView) fees.findViewById(R.id.tv_rightText)).getText().toString());
		// The water tile shows only after the projects for the chosen city have loaded.
		waitFor(() -> fees.findViewById(R.id.lf_wather).getVisibility() == View.VISIBLE);

		fees.findViewById(R.id.lf_wather).performClick();
		FeesAddActivity_ add = start(FeesAddActivity_.class);
		add.findViewById(R.id.fa_add_company).performClick();
		FeesCompanyActivity_ company = start(FeesCompanyActivity_.class);
		pick(company.findViewById(R.id.lv_fc), 0);
		returnTo(add, company);
		// The server issues a bill for this company code and account code and returns its contract
		// number, which both orders below must carry.
		String contractNo = server.issueBill("v3201w", "0100200", "86.50");
		((EditText) add.findViewById(R.id.fa_add_code)).setText("0100200");
		add.findViewById(R.id.fa_next).performClick();
		FeesBillActivity_ bill = start(FeesBillActivity_.class);

		// Paying by Alipay creates an order and starts the web pay screen with a URL that carries
		// that order's number; pressing back on it raises a failure toast and returns a result to
		// the bill screen.
		payBy(bill, "支付宝");
		Intent web = next(WebPayActivity_.class);
		// At this point the user has exactly one order, the one just made for the Alipay attempt.
		String orderNo = orders("13900000911").get(0).getString("orderNo");
		assertEquals(server.baseUrl() + "/EboxCI/pay/page.do?orderNo=" + orderNo, web.getStringExtra("pay_url"));
		WebPayActivity_ page = Robolectric.buildActivity(WebPayActivity_.class, web).setup().get();
		page.onBackPressed();
		toastIs("支付失败");
		returnTo(bill, page);

		// WeChat must be installed before the second attempt, so that the pay-way dialog can use
		// it.
		installWeChat(bill);
		payBy(bill, "微信");
		answerWeChat();
		toastIs("微信支付取消");
		List<JSONObject> orders = orders("13900000911");
		// One order per attempt, so two orders, in the order they were made.
		assertEquals(2, orders.size());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// reduce((a, b) -> b) keeps the last weixin_pay broadcast, which belongs to the second
		// order; get() throws if no such broadcast was sent.
		Intent weChat = sent.stream().filter(i -> "weixin_pay".equals(i.getAction())).reduce((a, b) -> b).get();
		assertEquals(orders.get(1).getString("orderNo"), weChat.getStringExtra("prepayId"));
		for (JSONObject o : orders) {
			assertEquals("unpaid", o.getString("status"));
			assertEquals(contractNo, o.getJSONObject("params").getString("contractNo"));
		}
	}

	@Test
	public void aCityWithoutServiceOffersNoProject() {
		// A city is already saved here, so the fees screen does not start the chooser.
		FeesParam.saveUserInfo(RuntimeEnvironment.getApplication(),
				"{\"provinceId\":\"33\",\"provinceName\":\"浙江\",\"cityId\":\"3301\",\"cityName\":\"杭州\"}");
		// Built with no intent, unlike the first test, which entered through the home tab.
		LifeFeesActivity_ fees = Robolectric.buildActivity(LifeFeesActivity_.class).setup().get();
		TextView prompt = fees.findViewById(R.id.lp_prompt_title);
		waitFor(() -> prompt.getText().toString().equals("当前城市生活缴费还没开通\n点击右上角可切换城市"));
		// The project lookup for this city gives nothing to offer, so the water tile stays gone.
		assertEquals(View.GONE, fees.findViewById(R.id.lf_wather).getVisibility());
	}
}
