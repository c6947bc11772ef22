/*
 * Tests where the splash screen LoadingActivity_ sends the app for different stored states: a
 * first start, a stored account whose password works or is refused, and a stored account while
 * offline. landsOn starts the splash, advances the looper until the splash starts another screen
 * and returns that screen's class name. stored seeds the account the splash will log in with.
 */
package com.obberel.service.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.base.SharedPreferencesUtil;
import com.obberel.service.module.user.LoginActivity_;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoadingActivityTest extends ServerTest {

	/** Starts the splash as the launcher does and returns the class of the screen it opens. */
	public static String landsOn() {
		Activity splash = Robolectric.buildActivity(LoadingActivity_.class).setup().get();
		// Each pass moves the looper clock 200 ms so the splash's timed steps can run, while
		// waitFor's sleep lets login replies arrive.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartShowsTheGuideThenNoAccountLandsOnLogin() {
		// The two calls share state. The first run shows the guide; the second, still with no
		// account, lands on login, so the first run must leave the guide marked as seen.
		BaseApplication.clearAll();
		assertEquals(GuidActivity_.class.getName(), landsOn());
		assertEquals(LoginActivity_.class.getName(), landsOn());
	}

	/** An account stored as an earlier run leaves it, with the password given. */
	private static void stored(String phone, String password) {
		// The server always holds password 246810. The stored password may differ, which is how
		// the refused case is built.
		server.addUser(phone, "246810");
		BaseApplication.setUserName(phone);
		BaseApplication.setPassword(password);
		// With startUP true and an account stored, the splash skips the guide, as
		// storedAccountLogsInByItselfAndLandsOnMain shows.
		SharedPreferencesUtil.putBoolean(BaseApplication.getApplication(), "startUP", true);
	}

	@Test
	public void storedAccountLogsInByItselfAndLandsOnMain() {
		stored("13606000001", "246810");
		assertEquals(MainActivity_.class.getName(), landsOn());
		// The token the app holds must equal the one the server issued to this user, which shows
		// the login reply was applied.
		assertEquals(server.user("13606000001").getString("token"), BaseApplication.getToken());
	}

	@Test
	public void aStoredPasswordTheServerRefusesLandsOnLogin() {
		stored("13606000003", "000000");
		assertEquals(LoginActivity_.class.getName(), landsOn());
	}

	@Test
	public void offlineWithAStoredAccountLandsOnLogin() {
		stored("13606000004", "246810");
		// Clearing the active network makes the connectivity manager report no connection; the
		// splash then lands on login with the asserted toast.
		shadowOf((ConnectivityManager) BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(LoginActivity_.class.getName(), landsOn());
		assertEquals("您还没有联网", ShadowToast.getTextOfLatestToast());
	}
}
