/*
 * Checks the password-change screen, reached through route code 10021 of
 * ActivityToActivity.toActivity and launched from a plain host activity. Each test first adds a
 * user to the test server and logs in with the LoginActivityTest helpers. This matters because the
 * change checks the old password against the signed-in user.
 */
package com.obberel.service.module.account;

import static com.obberel.service.module.account.LoginActivityTest.logIn;
import static com.obberel.service.module.account.LoginActivityTest.toastAfterClick;
import static com.obberel.service.module.account.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obberel.service.ServerTest;
import com.obberel.service.constant.ActivityToActivity;
import com.obberel.service.module.MainActivity_;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyPwdActivityTest extends ServerTest {

	private ModifyPwdActivity_ openThrough10021() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityToActivity.toActivity(host, 10021);
		// The route code only makes host start an activity, so the modify screen is taken from
		// what host launched.
		return opened(host, ModifyPwdActivity_.class);
	}

	@Test
	public void code10021ChangesThePasswordThenLogsInAgain() {
		server.addUser("13911200001", "111111");
		logIn("13911200001", "111111");
		ModifyPwdActivity_ modify = openThrough10021();
		type(modify, R.id.set_oldPassword, "111111");
		type(modify, R.id.set_newPassword, "222222");
		modify.findViewById(R.id.btn_confirm).performClick();
		// A successful change leads back to login. Only the new password is typed, so the phone
		// field is already filled there, and the old password no longer applies.
		LoginActivity_ login = opened(modify, LoginActivity_.class);
		type(login, R.id.login_pwd, "222222");
		login.findViewById(R.id.btn_next).performClick();
		started(login, MainActivity_.class);
	}

	@Test
	public void refusesTheSamePasswordAndAWrongOldOne() {
		server.addUser("13911200002", "111111");
		logIn("13911200002", "111111");
		ModifyPwdActivity_ modify = openThrough10021();
		type(modify, R.id.set_oldPassword, "111111");
		type(modify, R.id.set_newPassword, "111111");
		// Using the old password as the new one is refused before anything else is checked.
		assertEquals("新密码不可以与原密码相同", toastAfterClick(modify, R.id.btn_confirm));
		type(modify, R.id.set_oldPassword, "333333");
		type(modify, R.id.set_newPassword, "222222");
		// A correct-looking change with an old password that doesn't match the user's is refused
		// with its own toast.
		assertEquals("原密码错误", toastAfterClick(modify, R.id.btn_confirm));
	}
}
