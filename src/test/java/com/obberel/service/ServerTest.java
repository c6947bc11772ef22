/*
 * Shared base for the app's Robolectric tests. It starts one StubServer for the whole JVM and
 * cancels the app's in-flight Volley requests before each test. It also offers helpers to log an
 * account in and to wait on asynchronous work. waitFor is the common loop: it drains the main
 * looper, checks the condition, then sleeps so network threads can deliver replies. logInStored,
 * started and opened are all built on waitFor.
 */
package com.obberel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.volleyutil.RequestManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stand-in server per test JVM, in-process on a free port, with the
 * app's base-URL setting pointing at it before ConstantURL loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	/**
	 * Static, so the server outlives each test class; a later class finds it set and reuses it.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		// @BeforeClass runs for every subclass, so the null check keeps a single server per JVM.
		// Port 0 asks the system for any free port.
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("obberel.base.url", server.baseUrl());
		}
	}

	/**
	 * Cancels the requests an earlier test left in flight on the app's one Volley queue, so that
	 * their replies (a login or a user refresh of another account) reach nothing in this test.
	 */
	@Before
	public void cancelEarlierRequests() {
		// A predicate that accepts every request cancels all of them, whatever their tag.
		RequestManager.mRequestQueue.cancelAll(request -> true);
	}

	/**
	 * Adds a new account (password 123456) and logs it in as the app does at start, from the stored
	 * name and password; returns once the app holds its user.
	 */
	protected static void logInStored(String account) {
		server.addUser(account, "123456");
		BaseApplication.setUserName(account);
		BaseApplication.setPassword("123456");
		// login() takes no arguments here, so it reads the name and password set just above; those
		// two setters must come first.
		HttpForServer.getInstance().login();
		// The name is compared as well, because a user from an earlier test may still be held.
		waitFor(() -> BaseApplication.getUserInfo() != null && account.equals(BaseApplication.getUserInfo().getName()));
	}

	/** Waits until from starts a screen, checks it is of the given class and returns that intent. */
	protected static Intent started(Activity from, Class<?> screen) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen from started, started with that intent. */
	protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** Runs the main looper until the condition holds, while Volley's threads talk to the server. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 30 000 ms of wall-clock time, not looper time. idle() runs only the
		// tasks already due and does not move the looper clock.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and polling goes on until the deadline, instead
				// of giving up early.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met in 30 s");
	}
}
