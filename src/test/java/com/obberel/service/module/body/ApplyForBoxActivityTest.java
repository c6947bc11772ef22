/*
 * Checks the box application form. grey compares the next button's current background color with
 * btndefault to tell whether the form counts as complete. chooseDistrict runs the city chooser
 * itself: it builds ChooseCityActivity_ from the form's for-result intent, taps a province, and
 * waits for the DialogCity list. It then taps an area in the first city's grid and returns the
 * result that the test feeds back to the form. The success test checks the application the test
 * server recorded, and the other test checks the refusal toasts in order.
 */
package com.obberel.service.module.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obberel.service.ServerTest;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.module.account.ChooseCityActivity_;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplyForBoxActivityTest extends ServerTest {

	private static void type(Activity a, int id, String text) {
		((SpecialLLWithEditText) a.findViewById(id)).setText(text);
	}

	private static boolean grey(Activity a) {
		// getCurrent returns the drawable for the button's present state, so the color reflects
		// enabled or disabled as it is right now.
		GradientDrawable d = (GradientDrawable) a.findViewById(R.id.af_next).getBackground().getCurrent();
		return d.getColor().getDefaultColor() == a.getResources().getColor(R.color.btndefault);
	}

	/** Picks province p, then the first city's area a, as a person taps them; returns the result. */
	private static Intent chooseDistrict(Intent start, int p, int a) {
		ChooseCityActivity_ city = Robolectric.buildActivity(ChooseCityActivity_.class, start).setup().get();
		ListView provinces = ((PullToRefreshListView) city.findViewById(R.id.cc_lv)).getListView();
		waitFor(() -> provinces.getCount() > 1); // more than the footer
		provinces.performItemClick(null, p, p);
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogCity));
		ExpandableListView cities = (ExpandableListView) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof DialogCity).findFirst().get().findViewById(R.id.lcc_lv);
		// Waits until the first city group has its single child, the area grid, before building
		// that child view.
		waitFor(() -> cities.getExpandableListAdapter().getChildrenCount(0) == 1);
		// Builds the first city's child row through the adapter to reach its area grid, rather
		// than looking for it among laid-out views.
		View grid = cities.getExpandableListAdapter().getChildView(0, 0, true, null, cities);
		GridView areas = (GridView) grid.findViewById(R.id.icg_gv);
		areas.performItemClick(null, a, a);
		// Picking an area finishes the chooser with RESULT_OK at once; no further tap is needed.
		assertTrue(city.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		return shadowOf(city).getResultIntent();
	}

	@Test
	public void sendsTheApplicationAndConfirms() {
		logInStored("13900001101");
		ApplyForBoxActivity_ apply = Robolectric.buildActivity(ApplyForBoxActivity_.class).setup().get();
		assertTrue(grey(apply));
		type(apply, R.id.af_name, "幸福里");
		apply.findViewById(R.id.af_address).performClick();
		Intent start = shadowOf(apply).getNextStartedActivityForResult().intent;
		// Province 1 and area 1 give the district whose address text and id 320106 are checked
		// below.
		shadowOf(apply).receiveResult(start, Activity.RESULT_OK, chooseDistrict(start, 1, 1));
		assertEquals("江苏省 南京市 鼓楼区", ((SpecialLinearLayout) apply.findViewById(R.id.af_address)).getRightText());
		type(apply, R.id.af_address_info, "中山路8号");
		type(apply, R.id.af_wuye, "万家物业");
		// The button is still grey because the phone number is missing.
		assertTrue(grey(apply));
		// Focus is placed on the phone row's inner field before typing, as a person's tap would
		// do, and the button turns active after that.
		shadowOf(apply).setCurrentFocus(apply.findViewById(R.id.af_phone).findViewById(R.id.et_value));
		type(apply, R.id.af_phone, "13912345678");
		assertFalse(grey(apply));

		apply.findViewById(R.id.af_next).performClick();
		waitFor(() -> "申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(apply.isFinishing());
		JSONArray all = server.boxApplications();
		JSONObject sent = all.getJSONObject(all.size() - 1);
		assertEquals("13900001101", sent.getString("user"));
		assertEquals("幸福里", sent.getString("community"));
		assertEquals("320106", sent.getString("addressId"));
		assertEquals("江苏省 南京市 鼓楼区 中山路8号", sent.getString("address"));
		assertEquals("万家物业", sent.getString("company"));
		assertEquals("13912345678", sent.getString("mobile"));
		// The comment field is never filled, and the recorded application holds 空 for it.
		assertEquals("空", sent.getString("comment"));
	}

	@Test
	public void refusesAnIncompleteFormOrABadPhone() {
		ApplyForBoxActivity_ apply = Robolectric.buildActivity(ApplyForBoxActivity_.class).setup().get();
		type(apply, R.id.af_name, "幸福里");
		type(apply, R.id.af_address_info, "中山路8号");
		// This is ten digits, one short of an eleven-digit mobile number.
		type(apply, R.id.af_phone, "1391234567");
		assertTrue(grey(apply));
		apply.findViewById(R.id.af_next).performClick();
		// Without a district the form is incomplete, and that refusal comes before any check of
		// the phone.
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

		// Feeds back a result carrying the extras the chooser returns, three names and an id,
		// without running the chooser.
		Intent district = new Intent().putExtra("name1", "江苏省").putExtra("name2", "南京市").putExtra("name3", "玄武区")
				.putExtra("id", "320102");
		apply.findViewById(R.id.af_address).performClick();
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, district);
		apply.findViewById(R.id.af_next).performClick();
		// With the form now complete, the ten-digit phone is what gets refused.
		assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
	}
}
