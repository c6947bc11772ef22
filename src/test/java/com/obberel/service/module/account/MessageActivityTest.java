/*
 * Checks the message screen. Its pager has three tabs, all, system and activity, each a list
 * filled from the ObbeRelCache store that pushed messages land in. onPage reaches a view inside a
 * tab's fragment. list unwraps that tab's pull-to-refresh list. titles joins the titles of the
 * non-footer rows in list order. Tests push messages through the MyReceiverTest helpers and idle
 * the main looper so loads finish. They then check row order, where a click leads, unread counts,
 * date labels and the empty-tab state.
 */
package com.obberel.service.module.account;

import static com.obberel.service.module.receiver.MyReceiverTest.page;
import static com.obberel.service.module.receiver.MyReceiverTest.parcel;
import static com.obberel.service.module.receiver.MyReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.common.ObbeRelCache;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.MyMessageInfo;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.module.express.ExpressDetailActivity_;
import com.obberel.user.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends ServerTest {

	/** A view of the pager's page. */
	static View onPage(MessageActivity_ screen, int page, int id) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// getView() is non-null only once the page's fragment has been created and laid out, which
		// is why callers idle the looper after switching tabs before calling this.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
	}

	static ListView list(MessageActivity_ screen, int page) {
		return ((PullToRefreshListView) onPage(screen, page, R.id.search_lv)).getListView();
	}

	static String titles(ListView list) {
		StringBuilder titles = new StringBuilder();
		// Footer views come after the data rows in the list's count, so subtracting them leaves
		// only messages. For example, three messages plus one footer gives a count of 4, and the
		// loop covers positions 0 to 2.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			titles.append(((MyMessageInfo) list.getItemAtPosition(i)).getTitle()).append(' ');
		}
		return titles.toString().trim();
	}

	@Test
	public void listsEachMessageUnderItsTabAndOpensWhatItNames() {
		push("快件", parcel("100001"));
		push("活动", page("http://127.0.0.1/act.html"));
		push("系统", "{\"type\":\"1\"}");
		MessageActivity_ screen = Robolectric.buildActivity(MessageActivity_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The messages were pushed as parcel, activity, system, and the all tab lists them newest
		// first, so the order is reversed.
		assertEquals("系统 活动 快件", titles(list(screen, 0)));
		screen.findViewById(R.id.rb_system_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The system tab holds both the system message and the parcel message, and leaves out the
		// activity message.
		assertEquals("系统 快件", titles(list(screen, 1)));
		screen.findViewById(R.id.rb_activity_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView activities = list(screen, 2);
		assertEquals("活动", titles(activities));

		// Opening the only activity row starts the web screen with the pushed page as its url
		// extra. It also marks that message read, leaving two of the three unread.
		activities.performItemClick(null, 0, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://127.0.0.1/act.html", opened.getStringExtra("url"));
		assertEquals(2, ObbeRelCache.getInstance().getUnreadCount());

		screen.findViewById(R.id.rb_all_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Position 2 on the all tab is the oldest message, the parcel one. It opens the parcel
		// detail with its express id and drops the unread count to one.
		list(screen, 0).performItemClick(null, 2, 0);
		opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(ExpressDetailActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals("100001", opened.getStringExtra("expid"));
		assertEquals(1, ObbeRelCache.getInstance().getUnreadCount());
	}

	@Test
	public void aMessageOfYesterdayOrTheDayBeforeSaysSo() {
		for (int daysAgo = 2; daysAgo >= 1; daysAgo--) {
			MyMessageInfo info = new MyMessageInfo();
			info.setId(daysAgo);
			info.setTitle("系统");
			info.setType("1");
			// currentTime is set to two days and then one day before now, formatted as a date
			// only; 86400000 ms is one day, so daysAgo = 2 subtracts 172800000 ms.
			info.setCurrentTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
			// The expected labels keep only the hour and minute of dateTime, while the day word
			// matches how far currentTime lies before today.
			info.setDateTime("2026年12月1日 08:30");
			ObbeRelCache.getInstance().put(info);
		}
		MessageActivity_ screen = Robolectric.buildActivity(MessageActivity_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = list(screen, 0);
		// Row 0 is the entry stored last, one day ago, and row 1 the one from two days ago.
		assertEquals("昨天  08:30", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_datetime)).getText().toString());
		assertEquals("前天  08:30", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_datetime)).getText().toString());
	}

	@Test
	public void emptyTabSaysSoAndHidesTheEditButton() {
		push("系统", "{\"type\":\"1\"}");
		MessageActivity_ screen = Robolectric.buildActivity(MessageActivity_.class).setup().get();
		screen.findViewById(R.id.rb_activity_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only a system message exists, so the activity tab shows its empty prompt and the edit
		// button is hidden. The all tab has a row, so switching back shows the button again.
		assertEquals("还没有最新活动消息~", ((TextView) onPage(screen, 2, R.id.lp_prompt_title)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_rightText).getVisibility());
		screen.findViewById(R.id.rb_all_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_rightText).getVisibility());
	}
}
