/*
 * Launches the splash screen under Robolectric against the shared StubServer and waits until the
 * splash starts its next screen. It then builds that screen from the same intent and prints the
 * visible texts of both screens. Before launching, run may seed a stored account from system
 * properties. print and texts walk each window's view tree depth-first. The main looper is
 * advanced by hand throughout, because Robolectric runs posted work only when told to.
 */
package com.obberel.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberel.service.base.BaseApplication;
import com.obberel.service.base.SharedPreferencesUtil;
import com.obberel.service.module.LoadingActivity_;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Runs the app in its host, Robolectric, against the stand-in server (README: "The app in its
 * host"); not one of the tests, so the default run leaves it out. It starts LoadingActivity_ as
 * the launcher does, follows it to the screen it lands on and prints the texts that screen shows.
 * With -Dapp.account and -Dapp.password the account is stored as after an earlier run, so the
 * splash logs it in by itself; without them it is the first start.
 */
public class AppHost extends ServerTest {

	@Test
	public void run() throws ClassNotFoundException {
		String account = System.getProperty("app.account");
		// Without app.account nothing is stored, so the splash sees a first start. Given only the
		// account, the password defaults to empty. Setting startUP together with the account
		// mirrors stored() in LoadingActivityTest.
		if (account != null) {
			BaseApplication.setUserName(account);
			BaseApplication.setPassword(System.getProperty("app.password", ""));
			SharedPreferencesUtil.putBoolean(BaseApplication.getApplication(), "startUP", true);
		}
		Activity splash = Robolectric.buildActivity(LoadingActivity_.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		System.out.println("stand-in server: " + server.baseUrl());
		print(splash);
		// The splash may wait on a timer or a login reply. Each pass moves the looper clock 200
		// ms, and waitFor also sleeps 20 ms of real time so Volley's threads can answer. This
		// repeats until an intent appears, and fails after 30 s.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The target class is read from the intent's component name, so any landing screen works
		// without the caller naming it.
		Class<? extends Activity> landed = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(landed, next).setup().get();
		// One more second of looper time lets the new screen's posted work and replies settle
		// before its texts are printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		print(screen);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		texts(screen.getWindow().getDecorView());
	}

	private static void texts(View view) {
		// Hidden subtrees are skipped whole, so a hidden container's children are never printed
		// even if they hold text.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		} else if (view instanceof ViewPager) {
			System.out.println("   [" + ((ViewPager) view).getAdapter().getCount() + " pages]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
