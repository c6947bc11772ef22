/*
 * Covers password login, the server's error message, and the WeChat and QQ buttons. It also
 * provides helpers that other user tests import. loggedIn creates a fresh account on the test
 * server, logs in through HttpForServer and waits until BaseApplication holds that user. choose
 * taps a row of the latest bottom-choice dialog.
 */
package com.obberel.service.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.widget.ListView;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.thirdparty.login.LoginUtil;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;
import com.obberel.user.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class LoginActivityTest extends ServerTest {

	/**
	 * Static and never reset, so the numbers keep rising across all tests in one JVM and each
	 * created phone number is unique.
	 */
	private static int accounts;

	/** A new account (password 123456), logged in through the app's login call; returns its phone. */
	public static String loggedIn() {
		return loggedIn(null);
	}

	/** The same with the account's bound phone: tel, "" for none (null: the account itself). */
	public static String loggedIn(String tel) {
		// The counter is incremented before use: the first call gives "1360600" + 1001 =
		// 13606001001, the next 13606001002.
		String phone = "1360600" + (1000 + ++accounts);
		server.addUser(phone, "123456", tel);
		HttpForServer.getInstance().login(phone, "123456", null, null);
		// Both checks are needed, because a user from an earlier log-in may still be stored while
		// this one is in flight.
		waitFor(() -> BaseApplication.getUserInfo() != null && phone.equals(BaseApplication.getUserInfo().getName()));
		return phone;
	}

	/** Taps row position of the DialogBottomChoose on screen and lets its callback run. */
	public static void choose(int position) {
		// This must be called right after the action that opens the dialog, since only the latest
		// dialog is read.
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list);
		// The row view is built through the adapter so the click listener gets a real view; the
		// position also serves as the id.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		// Advances the clock 300 ms so a callback posted with a delay after the tap has run before
		// the caller continues.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private LoginActivity_ logIn(String phone, String password) {
		LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		((SpecialLLWithEditText) activity.findViewById(R.id.login_phone)).setText(phone);
		((SpecialLLWithEditText) activity.findViewById(R.id.login_pwd)).setText(password);
		activity.findViewById(R.id.btn_next).performClick();
		return activity;
	}

	@Test
	public void logsInAndOpensMain() {
		server.addUser("13900000001", "654321");
		LoginActivity_ activity = logIn("13900000001", "654321");
		// Login is asynchronous, so the test waits until an activity has been started before
		// reading it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The token the app kept must equal the one the server issued to this user.
		assertEquals(server.user("13900000001").getString("token"), BaseApplication.getToken());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		server.addUser("13900000002", "654321");
		LoginActivity_ activity = logIn("13900000002", "111111");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// Staying means the login screen is not finishing and no activity was started.
		assertFalse(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNull(next);
	}

	@Test
	public void weChatAndQqSignInAnswerCancelledAndTheAppSaysSo() {
		// LoginUtil keeps the WeChat API of the first application it met; each test has a new one.
		ReflectionHelpers.setStaticField(LoginUtil.class, "instance", null);
		LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		activity.findViewById(R.id.btn_wx).performClick();
		// The WeChat path starts WXEntryActivity through the application, so the application's
		// shadow records it, not the activity's.
		Intent weChat = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), weChat.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, weChat).setup();
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts ensures the QQ check cannot pass on the WeChat toast.
		ShadowToast.reset();
		activity.findViewById(R.id.btn_qq).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
	}
}
