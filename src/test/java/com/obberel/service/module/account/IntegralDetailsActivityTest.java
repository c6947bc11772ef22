/*
 * Checks the points-detail screen against the test server. winDraws logs a stored account in and
 * records lucky-draw wins, so the server holds point entries for it. Each test then builds the
 * screen and polls the list adapter until the expected rows arrive. rows removes the footer
 * wrapper so that counts cover data rows only. row reads a text field from one row, and choose
 * picks an entry from the popup filter that opens from the title.
 */
package com.obberel.service.module.account;

import static com.obberel.service.module.fragments.ObberelFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.fragments.ObberelFragmentTest;
import com.obberel.user.app.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntegralDetailsActivityTest extends ServerTest {

	/** Logs account in and wins draws of 1..n points, as the wheel page reports them. */
	private static void winDraws(String account, int n) throws IOException {
		logInStored(account);
		for (int i = 1; i <= n; i++) {
			// Each call is one draw worth i points, so n = 11 leaves entries +1 through +11;
			// listed newest first, row 0 shows +11 and row 10 shows +1.
			ObberelFragmentTest.call("luckdraw/setLuckDraw.do?drawNum=" + i);
		}
	}

	/** The rows the list shows, without its footer. */
	private static ListAdapter rows(IntegralDetailsActivity_ a) {
		// The list wraps its adapter in a HeaderViewListAdapter because of the footer, and
		// unwrapping it makes an empty result count 0 rather than 1.
		return ((HeaderViewListAdapter) ((PullToRefreshListView) a.findViewById(R.id.search_lv)).getListView().getAdapter()).getWrappedAdapter();
	}

	private static String row(IntegralDetailsActivity_ a, int i, int id) {
		return ((TextView) rows(a).getView(i, null, null).findViewById(id)).getText().toString();
	}

	private static void choose(IntegralDetailsActivity_ a, int id) {
		a.findViewById(R.id.tv_Title).performClick();
		// The title tap is what shows the filter popup, so this must come after the click;
		// Robolectric keeps the last shown popup on the application shadow.
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id).performClick();
	}

	@Test
	public void pagesOfTenFromTheMeTab() throws IOException {
		winDraws("13900000804", 11);
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.rb_me).performClick();
		// The Me tab builds its content asynchronously, and polling until the row exists avoids
		// clicking a null view.
		waitFor(() -> main.findViewById(R.id.sl_integrals) != null);
		main.findViewById(R.id.sl_integrals).performClick();
		// The click only records an intent, so the activity is built from that intent to run the
		// screen as the app would.
		IntegralDetailsActivity_ a = Robolectric.buildActivity(IntegralDetailsActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The first page holds 10 of the 11 entries, which shows that pages are ten rows long.
		waitFor(() -> rows(a).getCount() == 10);
		assertEquals("+11", row(a, 0, R.id.ib_state));
		assertEquals("幸运大转盘", row(a, 0, R.id.ib_title));
		assertEquals("收入", row(a, 0, R.id.ib_form));
		// Calls the pull-up handler directly instead of simulating the gesture; the next page
		// brings in the one remaining entry.
		a.onPullUpToLoadMore((PullToRefreshListView) a.findViewById(R.id.search_lv));
		waitFor(() -> rows(a).getCount() == 11);
		assertEquals("+1", row(a, 10, R.id.ib_state));
	}

	@Test
	public void filtersSpentAndEarned() throws IOException {
		winDraws("13900000814", 2);
		IntegralDetailsActivity_ a = Robolectric.buildActivity(IntegralDetailsActivity_.class).setup().get();
		waitFor(() -> rows(a).getCount() == 2);
		// Two wins are income only, so the spending filter has to empty the list and show the
		// empty prompt.
		choose(a, R.id.ll_choose_to);
		assertEquals("支出明细", text(a, R.id.tv_Title));
		waitFor(() -> rows(a).getCount() == 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lp_prompt).getVisibility());
		assertEquals("亲，你还没有支出明细哦！", text(a, R.id.lp_prompt_title));
		choose(a, R.id.ll_choose_get);
		assertEquals("收入明细", text(a, R.id.tv_Title));
		waitFor(() -> rows(a).getCount() == 2);
		// Once the income filter brings rows back, the empty prompt is hidden again.
		assertEquals(View.GONE, a.findViewById(R.id.lp_prompt).getVisibility());
	}
}
