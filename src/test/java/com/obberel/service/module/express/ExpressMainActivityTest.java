/*
 * Tests the parcel list screen, which has two tabs: 0 for waiting parcels and 1 for picked-up
 * ones, each a pull-to-refresh list in a pager fragment. The helpers find a tab's list by its
 * pager fragment tag, count rows without the loading footer, and build row views from the adapter.
 * They also detect the empty prompt, scroll to the end to fetch the next page, and pick a month in
 * the pop-up. The tests cover entering from the home tab, month filtering and reloading after
 * server changes, and paging ten parcels at a time. Each test uses its own phone number, so
 * parcels never mix.
 */
package com.obberel.service.module.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.module.MainActivity_;
import com.obberel.user.app.R;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExpressMainActivityTest extends ServerTest {

	static ExpressMainActivity_ open(Intent intent) {
		ExpressMainActivity_ a = Robolectric.buildActivity(ExpressMainActivity_.class, intent).setup().get();
		// Advancing the main looper's clock runs the delayed load; without it no request starts
		// and both lists stay empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the lists load 500 ms after start
		return a;
	}

	/** The list of tab 0 (waiting) or 1 (picked up). */
	static PullToRefreshListView list(ExpressMainActivity_ a, int tab) {
		// "android:switcher:<pager id>:<position>" is the tag that FragmentPagerAdapter gives its
		// fragments; the lookup yields null, and getView then throws, if that tab was never
		// created.
		View v = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
		return (PullToRefreshListView) v.findViewById(R.id.cc_lv);
	}

	static int rows(ExpressMainActivity_ a, int tab) {
		// One footer row is assumed, so an empty list gives 0.
		return list(a, tab).getListView().getCount() - 1; // less the footer
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(ExpressMainActivity_ a, int tab, int position) {
		ListView l = list(a, tab).getListView();
		// A null convertView makes the adapter build a fresh row, so the row can be read whether
		// or not it is on screen.
		return l.getAdapter().getView(position, null, l);
	}

	static boolean prompt(ExpressMainActivity_ a, int tab) {
		// The prompt is a sibling of the list under the same parent, and it counts only when it is
		// visible and its title reads "无记录".
		View v = ((View) list(a, tab).getParent()).findViewById(R.id.lp_prompt);
		return v.getVisibility() == View.VISIBLE && "无记录".equals(text(v, R.id.lp_prompt_title));
	}

	/** Scrolls the list to its end, as a finger would: the last row shows and the scroll stops. */
	static void scrollToEnd(PullToRefreshListView p) {
		ListView l = p.getListView();
		// The count includes the footer, so count minus 2 is the last data row; for example, 10
		// rows plus the footer give 11, and row 9 is selected.
		l.setSelection(l.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Reporting the scroll as idle with the last row shown is what makes the list ask for its
		// next page.
		p.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Picks entry i of the month pop-up (0 "默认", then this month and the two before). */
	static void chooseMonth(ExpressMainActivity_ a, int i) {
		a.findViewById(R.id.ll_month).performClick();
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		((ListView) w.getContentView().findViewById(R.id.lv)).performItemClick(null, i, i);
		assertFalse(w.isShowing());
	}

	@Test
	public void homeMailShowsWaitingAndPickedUpParcels() {
		logInStored("13911110001");
		String picked = server.putParcel("13911110001");
		server.pickUpParcel(picked);
		// A timeout time in the past makes this waiting parcel show the timed-out label rather
		// than the waiting one.
		server.putParcel("13911110001", Collections.singletonMap("timeouttime", "2020-01-01 00:00:00"));
		String waiting = server.putParcel("13911110001");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.iv_home_mail).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ExpressMainActivity_.class.getName(), next.getComponent().getClassName());
		ExpressMainActivity_ a = open(next);
		// Two waiting parcels, one of them timed out, and one picked-up parcel.
		waitFor(() -> rows(a, 0) == 2 && rows(a, 1) == 1);

		LocalDate today = LocalDate.now();
		// Row 0 of tab 0 is the parcel stored last, so the newest waiting parcel comes first.
		View row = row(a, 0, 0);
		assertEquals(server.parcel(waiting).getString("expcode"), text(row, R.id.tv_number_value));
		// %tm gives the two-digit month, %<td reuses the same date for the two-digit day, and a
		// space follows, so the result reads MM.dd with a trailing space.
		assertEquals(String.format("%tm.%<td ", today), text(row, R.id.tv_month));
		// getDayOfWeek counts Monday as 1 and Sunday as 7, so subtracting 1 indexes the string
		// from Monday's character to Sunday's.
		assertEquals("星期" + "一二三四五六天".charAt(today.getDayOfWeek().getValue() - 1), text(row, R.id.tv_week));
		assertEquals("待取", text(row, R.id.tv_time));
		assertEquals(server.parcel(waiting).getString("checknumber"), text(row, R.id.tv_tel_value));
		assertEquals("超时", text(row(a, 0, 1), R.id.tv_time));
		row = row(a, 1, 0);
		assertEquals(server.parcel(picked).getString("expcode"), text(row, R.id.tv_number_value));
		// For picked-up parcels, the column that shows the check number for waiting parcels shows
		// the courier's name.
		assertEquals("顺丰速运", text(row, R.id.tv_tel_value));

		ListView l = list(a, 1).getListView();
		l.performItemClick(row, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ExpressDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(picked, detail.getStringExtra("expid"));
		// The detail intent carries the parcel id and status "2", the picked-up tab's status.
		assertEquals("2", detail.getStringExtra("expStatus"));
	}

	@Test
	public void monthFiltersBothListsAndReloadShowsServerChanges() {
		logInStored("13911110003");
		// Stored on the first day of last month, this parcel is the only one that entry 2, last
		// month, shows.
		String old = server.putParcel("13911110003", Collections.singletonMap("storedtime",
				LocalDate.now().minusMonths(1).withDayOfMonth(1) + " 09:00:00"));
		server.putParcel("13911110003");
		server.pickUpParcel(server.putParcel("13911110003"));
		ExpressMainActivity_ a = open(null);
		waitFor(() -> rows(a, 0) == 2 && rows(a, 1) == 1);

		chooseMonth(a, 2);
		assertEquals(LocalDate.now().minusMonths(1).getMonthValue() + "月", ((TextView) a.findViewById(R.id.tv_month)).getText());
		// Last month holds only the old waiting parcel, so the picked-up tab shows the empty
		// prompt.
		waitFor(() -> rows(a, 0) == 1 && prompt(a, 1));
		assertEquals(server.parcel(old).getString("expcode"), text(row(a, 0, 0), R.id.tv_number_value));

		server.pickUpParcel(old);
		server.putParcel("13911110003");
		// Changing the month reloads both lists from the server, so they now hold the changes just
		// made there: one more waiting parcel, and the old parcel among the picked-up ones.
		chooseMonth(a, 0);
		assertEquals("默认", ((TextView) a.findViewById(R.id.tv_month)).getText());
		waitFor(() -> rows(a, 0) == 2 && rows(a, 1) == 2 && !prompt(a, 1));
		// The old parcel is second in the picked-up tab, behind the parcel picked up at the start.
		assertEquals(server.parcel(old).getString("expcode"), text(row(a, 1, 1), R.id.tv_number_value));
	}

	@Test
	public void pagesOfTenLoadAsTheListScrolls() {
		logInStored("13911110004");
		// Twelve parcels give a first page of 10 and a second page of 2.
		for (int i = 0; i < 12; i++) {
			server.putParcel("13911110004");
		}
		ExpressMainActivity_ a = open(null);
		waitFor(() -> rows(a, 0) == 10 && prompt(a, 1));
		scrollToEnd(list(a, 0));
		waitFor(() -> rows(a, 0) == 12);
		scrollToEnd(list(a, 0)); // page 2 comes back empty
		View loading = list(a, 0).getFooterLoadingLayout().findViewById(R.id.pull_to_load_footer_progressbar);
		// The third scroll must wait until the empty load has finished, or it would only repeat
		// that load.
		waitFor(() -> loading.getVisibility() != View.VISIBLE);
		scrollToEnd(list(a, 0));
		// Once a page comes back empty, scrolling to the end leaves the footer's no-more hint.
		assertEquals("无更多内容", text(list(a, 0).getFooterLoadingLayout(), R.id.pull_to_load_footer_hint_textview));

		chooseMonth(a, 1); // this month: the same twelve, from page 0 again
		waitFor(() -> rows(a, 0) == 10);
		scrollToEnd(list(a, 0));
		waitFor(() -> rows(a, 0) == 12);
	}
}
