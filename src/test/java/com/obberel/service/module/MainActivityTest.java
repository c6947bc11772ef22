/*
 * Tests MainActivity_ after a login done by LoginActivityTest.loggedIn. Its bottom tabs add
 * fragments to the container fl once and afterwards only show or hide them. Its receiver for
 * jphsh_send is gone after destroy, and two back presses end the process. shown is the common
 * check that exactly one child of the container is visible.
 */
package com.obberel.service.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obberel.service.ServerTest;
import com.obberel.service.module.user.LoginActivityTest;
import com.obberel.user.app.R;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {

	private MainActivity_ main() {
		LoginActivityTest.loggedIn();
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	/** The one tab view shown in the fragment container. */
	private static View shown(ViewGroup tabs) {
		View shown = null;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				// A second visible child fails here, so every call also checks that two tabs are
				// never shown at once.
				assertEquals(null, shown);
				shown = tabs.getChildAt(i);
			}
		}
		return shown;
	}

	@Test
	public void tabsSwitchAndKeepTheirState() {
		MainActivity_ main = main();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fl);
		View home = shown(tabs);
		assertNotNull(home.findViewById(R.id.fh_vp));
		// rb_me is chosen twice and must reuse its fragment, so the three distinct tabs give
		// exactly three children.
		for (int tab : new int[] { R.id.rb_me, R.id.rb_orangeclubMeeting, R.id.rb_me }) {
			main.findViewById(tab).performClick();
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(3, tabs.getChildCount());
		assertNotNull(shown(tabs).findViewById(R.id.scroll_view));
		main.findViewById(R.id.rb_newOrangeClub).performClick();
		shadowOf(getMainLooper()).idle();
		// assertSame proves the home tab's view object was kept, not rebuilt, when its tab came
		// back.
		assertSame(home, shown(tabs));
	}

	@Test
	public void aDestroyedMainScreenLeavesNoBadgeReceiver() {
		LoginActivityTest.loggedIn();
		Robolectric.buildActivity(MainActivity_.class).setup().destroy();
		// Robolectric's application shadow lists the registered receivers; none may match this
		// action after destroy.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("jphsh_send")));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		MainActivity_ main = main();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second back press within two seconds calls System.exit. A security manager whose
		// checkExit throws turns that call into a catchable exception, and its empty
		// checkPermission allows everything else. The previous manager is restored in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			fail("the app did not exit");
		} catch (SecurityException e) {
			// The message carries the exit status, so the app must call exit with -1.
			assertEquals("exit -1", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The exception stopped the handler at exit, so finish must have been called before it.
		assertTrue(main.isFinishing());
	}
}
