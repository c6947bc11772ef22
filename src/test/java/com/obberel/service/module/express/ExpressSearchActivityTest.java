/*
 * Tests parcel search. search types text into the box and fires the keyboard's search action, and
 * state reads a row's number and status as one string. A search by parcel number finds the waiting
 * parcel, a search by pickup code finds the picked-up one, and opening that row carries its id. An
 * unknown number shows the no-results prompt. A search of five characters or fewer only raises a
 * toast and starts no request.
 */
package com.obberel.service.module.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExpressSearchActivityTest extends ServerTest {

	private static void search(ExpressSearchActivity_ s, String text) {
		EditText et = s.findViewById(R.id.et_search);
		et.setText(text);
		// onEditorAction with IME_ACTION_SEARCH calls the field's editor action listener, as the
		// keyboard's search key would.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static String state(ExpressSearchActivity_ s, int position) {
		ListView l = ((PullToRefreshListView) s.findViewById(R.id.listView)).getListView();
		View row = l.getAdapter().getView(position, null, l);
		// A fresh row is built from the adapter and read as the number and the status joined by
		// one space.
		return ((TextView) row.findViewById(R.id.isl_num)).getText() + " " + ((TextView) row.findViewById(R.id.isl_state)).getText();
	}

	@Test
	public void findsByParcelNumberOrPickupCode() {
		logInStored("13911110005");
		String waiting = server.putParcel("13911110005");
		String picked = server.putParcel("13911110005");
		server.pickUpParcel(picked);
		ExpressMainActivity_ main = ExpressMainActivityTest.open(null);
		main.findViewById(R.id.iv_rightImages).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ExpressSearchActivity_.class.getName(), next.getComponent().getClassName());
		ExpressSearchActivity_ s = Robolectric.buildActivity(ExpressSearchActivity_.class, next).setup().get();
		ListView l = ((PullToRefreshListView) s.findViewById(R.id.listView)).getListView();
		View prompt = s.findViewById(R.id.lp_prompt);

		search(s, server.parcel(waiting).getString("expcode"));
		// A count of 2 means one result row plus the footer.
		waitFor(() -> l.getCount() == 2);
		assertEquals(server.parcel(waiting).getString("expcode") + " 待取", state(s, 0));
		search(s, server.parcel(picked).getString("checknumber"));
		// The wait checks the status rather than the count, because the count stays 2 from the
		// previous search while the row changes to the picked-up parcel.
		waitFor(() -> state(s, 0).endsWith("已取"));
		assertEquals(View.GONE, prompt.getVisibility());

		l.performItemClick(null, 0, 0);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(ExpressDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(picked, detail.getStringExtra("expid"));

		search(s, "799999999999");
		waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		assertEquals("没有相符的结果~", ((TextView) s.findViewById(R.id.lp_prompt_title)).getText());
		// Only the footer remains, so the earlier result was cleared.
		assertEquals(1, l.getCount());
	}

	@Test
	public void fiveCharactersOrFewerAreNotSearched() {
		logInStored("13911110006");
		ExpressSearchActivity_ s = Robolectric.buildActivity(ExpressSearchActivity_.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the empty search at start: no prompt
		assertEquals(View.GONE, s.findViewById(R.id.lp_prompt).getVisibility());
		search(s, "12345");
		// The toast is read at once without waiting, because the length check runs inside the
		// search action itself.
		assertEquals("运单号必须在5位以上", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no search started
	}
}
