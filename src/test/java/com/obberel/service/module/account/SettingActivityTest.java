/*
 * Checks the settings screen against the user-module login flow. One test changes the password and
 * logs in again with the new one. The other logs out and checks that the stored login state is
 * gone and that the next app start routes to login. landsOn reports which screen a fresh start
 * opens. loggedIn and choose come from the user-module login tests.
 */
package com.obberel.service.module.account;

import static com.obberel.service.module.LoadingActivityTest.landsOn;
import static com.obberel.service.module.user.LoginActivityTest.choose;
import static com.obberel.service.module.user.LoginActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.model.UserBaseInfo;
import com.obberel.service.module.GuidActivity_;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.user.LoginActivity_;
import com.obberel.service.module.user.ModifyPwdActivity_;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends ServerTest {

	@Test
	public void changedPasswordLogsInAgain() {
		loggedIn();
		SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		settings.findViewById(R.id.sll_modify_pwd).performClick();
		ModifyPwdActivity_ modify = opened(settings, ModifyPwdActivity_.class);
		((EditText) modify.findViewById(R.id.set_oldPassword).findViewById(R.id.et_value)).setText("123456");
		((EditText) modify.findViewById(R.id.set_newPassword).findViewById(R.id.et_value)).setText("654321");
		modify.findViewById(R.id.btn_confirm).performClick();
		LoginActivity_ login = opened(modify, LoginActivity_.class);
		// The success toast is checked after login opens, since it is raised as the modify screen
		// hands over to login.
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		((SpecialLLWithEditText) login.findViewById(R.id.login_pwd)).setText("654321");
		// Only the password is set before logging in, so the login screen keeps the phone of the
		// user who changed it.
		login.findViewById(R.id.btn_next).performClick();
		opened(login, MainActivity_.class);
	}

	@Test
	public void logOutClearsTheLoginAndTheNextStartShowsLogin() {
		// Starting from a cleared state, a fresh start lands on the guide screen; this is the
		// baseline that the final check must differ from.
		BaseApplication.clearAll();
		assertEquals(GuidActivity_.class.getName(), landsOn());
		loggedIn();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// The home tab's refresh stores its counters when its reply lands; log out after that.
		waitFor(() -> main.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains(UserBaseInfo.class.getName()));
		SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		settings.findViewById(R.id.btn_exit).performClick();
		// The exit button asks for confirmation, and index 0 is the option that goes ahead, as the
		// checks that follow show.
		choose(0);
		LoginActivity_ login = opened(settings, LoginActivity_.class);
		// The phone field comes up empty, so logging out doesn't carry the number over to the
		// login screen.
		assertEquals("", ((SpecialLLWithEditText) login.findViewById(R.id.login_phone)).getText());
		// Both the main screen and settings finish, so going back from login can't return to a
		// logged-in screen.
		assertTrue(main.isFinishing() && settings.isFinishing());
		assertNull(BaseApplication.getToken());
		assertNull(BaseApplication.getUserInfo());
		assertNull(BaseApplication.getUserBaseInfo());
		// Only startUP survives in user_info, so the counters stored by the home tab were removed
		// as well. This is why the test waits for them before logging out: a late reply could
		// otherwise write them back.
		assertEquals(Collections.singleton("startUP"), settings.getSharedPreferences("user_info", Context.MODE_PRIVATE).getAll().keySet());
		// With startUP kept and no token, a fresh start opens login instead of the guide screen.
		assertEquals(LoginActivity_.class.getName(), landsOn());
	}
}
