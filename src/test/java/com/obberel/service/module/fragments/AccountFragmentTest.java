/*
 * Tests the "me" tab of the main screen. meTab logs in a stored user, builds the main screen and
 * checks the me button, then idles the looper so the switch to that tab takes effect. The tests
 * check the name, the certification icons and the points, a points refresh after a server-side
 * sign-in, the rows that open other screens, and the badges that push messages raise. Badges are
 * read from private fields by reflection on the superclass of the screen's or fragment's runtime
 * class.
 */
package com.obberel.service.module.fragments;

import static com.obberel.service.module.receiver.MyReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.account.AboutActivity_;
import com.obberel.service.module.account.CommentsFeedbackActivity_;
import com.obberel.service.module.account.MessageActivity_;
import com.obberel.service.module.account.SettingActivity_;
import com.obberel.service.module.body.ClientServiceActivity_;
import com.obberel.service.utils.BadgeView;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountFragmentTest extends ServerTest {

	private static MainActivity_ meTab(String phone) {
		logInStored(phone);
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_btns)).check(R.id.rb_me);
		// Idling runs the work the tab change posted, so the me fragment's views exist before the
		// test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String opened(Activity from, int view) {
		from.findViewById(view).performClick();
		// getNextStartedActivity takes the intent off the queue; this throws a
		// NullPointerException if the click started nothing.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static BadgeView badge(Object owner, String field) throws Exception {
		// getDeclaredField sees only fields declared on that exact class, so the field is looked
		// up on the runtime class's direct superclass.
		Field f = owner.getClass().getSuperclass().getDeclaredField(field);
		f.setAccessible(true);
		return (BadgeView) f.get(owner);
	}

	private static int icon(View image) {
		// Gives the resource id that the image's drawable was created from, so the image can be
		// compared with an R.drawable id.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsNameCertificationAndPointsAndRefreshesThem() {
		MainActivity_ main = meTab("13900001001");
		assertEquals("13900001001", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(R.drawable.ic_authentication_no, icon(main.findViewById(R.id.iv_authentication_flag)));
		assertEquals(R.drawable.ic_authentication_status1, icon(main.findViewById(R.id.iv_authentication_icon)));
		SpecialLinearLayout points = (SpecialLinearLayout) main.findViewById(R.id.sl_integrals);
		assertEquals("0", points.getRightText());

		// The points are added on the server first, then a separate user request is made, which
		// the points row must show once it answers.
		HttpForServer.getInstance().signInteger(main, null, null);
		waitFor(() -> !"0".equals(server.user("13900001001").getString("integrals")));
		HttpForServer.getInstance().reflushUserRequest(main);
		waitFor(() -> !"0".equals(points.getRightText()));
		assertEquals(server.user("13900001001").getString("integrals"), points.getRightText());
	}

	@Test
	public void rowsOpenTheirScreens() {
		MainActivity_ main = meTab("13900001002");
		assertEquals(ClientServiceActivity_.class.getName(), opened(main, R.id.sl_service_tel));
		assertEquals(CommentsFeedbackActivity_.class.getName(), opened(main, R.id.sl_opinion_feedback));
		assertEquals(SettingActivity_.class.getName(), opened(main, R.id.sl_setting));
		SettingActivity_ setting = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		assertEquals(AboutActivity_.class.getName(), opened(setting, R.id.sll_about));
	}

	@Test
	public void pushRaisesTheBadgesUntilTheirPlaceIsOpened() throws Exception {
		logInStored("13900001003");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// A push of type "1" raises the badge on the me tab to 1.
		push("通知一", "{\"type\":\"1\"}");
		assertTrue(badge(main, "home_Account").isShown());
		assertEquals("1", badge(main, "home_Account").getText().toString());
		((RadioGroup) main.findViewById(R.id.rg_btns)).check(R.id.rb_me);
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the me tab hides that badge.
		assertFalse(badge(main, "home_Account").isShown());

		push("通知二", "{\"type\":\"1\"}");
		Object me = main.getSupportFragmentManager().findFragmentById(R.id.fl);
		// After a second push of type "1", the message badge in the me fragment shows 2.
		BadgeView onIcon = badge(me, "account_Message");
		assertTrue(onIcon.isShown());
		assertEquals("2", onIcon.getText().toString());
		((View) main.findViewById(R.id.scroll_view).getParent()).findViewById(R.id.iv_rightImage).performClick();
		assertFalse(onIcon.isShown());
		assertEquals(MessageActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
