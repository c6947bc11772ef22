/*
 * Feeds JPush custom-message broadcasts to the app's receiver and checks the results. The message
 * is stored in ObbeRelCache, a notification is posted on the "push" channel, and tapping it opens
 * the parcel detail or the web page named in the extras. push idles the main looper, so the
 * receiver has finished when it returns. tap returns the activity the notification started. A push
 * whose extras are null or not JSON leaves neither a stored message nor a notification.
 */
package com.obberel.service.module.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obberel.service.ServerTest;
import com.obberel.service.common.ObbeRelCache;
import com.obberel.service.model.MyMessageInfo;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.module.express.ExpressDetailActivity_;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyReceiverTest extends ServerTest {

	/** Sends what JPush broadcasts for a custom message; extra is the JSON of its extras, or null. */
	public static void push(String title, String extra) {
		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		push.putExtra("cn.jpush.android.TITLE", title);
		push.putExtra("cn.jpush.android.MESSAGE", title + "内容");
		push.putExtra("cn.jpush.android.EXTRA", extra);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The extras of a push naming a parcel (type 0) or a page (type 2). */
	public static String parcel(String expId) {
		// The inner extras are a JSON string inside the outer JSON, hence the doubled escaping.
		// parcel("100007") yields {"type":"0","extras":"{\"id\":\"100007\",\"name\":\"SF1\"}"}.
		// expId is inserted as is, so it must contain no quotes or backslashes.
		return "{\"type\":\"0\",\"extras\":\"{\\\"id\\\":\\\"" + expId + "\\\",\\\"name\\\":\\\"SF1\\\"}\"}";
	}

	public static String page(String url) {
		// Uses the same nesting as parcel, with type 2 and a single url field.
		return "{\"type\":\"2\",\"extras\":\"{\\\"url\\\":\\\"" + url + "\\\"}\"}";
	}

	private static List<Notification> notifications() {
		Application app = RuntimeEnvironment.getApplication();
		// Lists every notification posted through the shadowed NotificationManager.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Taps the notification with this title, as the user would, and returns the screen it starts. */
	public static Intent tap(String title) throws Exception {
		for (Notification n : notifications()) {
			// Every notification with a matching title is sent, but only the first activity
			// started afterwards is returned.
			if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
				n.contentIntent.send();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the entry, so a later tap sees the next start. It
		// returns null if nothing started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pushIsStoredAndItsNotificationOpensTheParcelOrPage() throws Exception {
		push("快件到了", parcel("100007"));
		List<MyMessageInfo> stored = ObbeRelCache.getInstance().getListByPage("0", 0, 10);
		assertEquals(1, stored.size());
		assertEquals("快件到了", stored.get(0).getTitle());
		assertEquals("100007", stored.get(0).getExpid());
		// One unread message before the tap; the tap below brings the count to 0.
		assertEquals(1, ObbeRelCache.getInstance().getUnreadCount());

		// Target 33 refuses a PendingIntent that is neither mutable nor immutable.
		assertTrue(notifications().get(0).contentIntent.isImmutable());
		assertEquals("push", notifications().get(0).getChannelId());
		Intent opened = tap("快件到了");
		assertEquals(ExpressDetailActivity_.class.getName(), opened.getComponent().getClassName());
		// The expid extra carries the id from inside the nested extras.
		assertEquals("100007", opened.getStringExtra("expid"));
		assertEquals(0, ObbeRelCache.getInstance().getUnreadCount());

		push("活动", page("http://127.0.0.1/a.html"));
		opened = tap("活动");
		assertEquals(WebActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://127.0.0.1/a.html", opened.getStringExtra("url"));
	}

	@Test
	public void pushWithoutExtrasOrWithBadExtrasIsDropped() {
		push("无附加", null);
		// A null extra and malformed JSON are both expected to be dropped without an exception
		// reaching the test.
		push("坏附加", "{not json");
		assertEquals(0, ObbeRelCache.getInstance().getListByPage("0", 0, 10).size());
		assertEquals(0, notifications().size());
	}
}
