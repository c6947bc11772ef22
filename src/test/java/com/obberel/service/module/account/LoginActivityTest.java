/*
 * Shared login helpers for other account tests, plus a walk through registration. logIn sends the
 * login request straight through PublicRequestUtils. It then waits until the app's stored token
 * equals the server's token for that user, so callers can rely on a logged-in state afterwards.
 * type fills the inner field of the custom input rows, and toastAfterClick returns the toast that
 * one button press raises. The registration test moves from the phone screen to the code screen to
 * the password screen, each opened from what the previous screen started.
 */
package com.obberel.service.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.PublicRequestUtils;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.module.MainActivity_;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

	/** Logs phone in through the older stack, as account.LoginActivity does, and waits for the stored token. */
	static void logIn(String phone, String password) {
		new PublicRequestUtils(new RequestTaskManager(), RuntimeEnvironment.getApplication()).loginRequest(phone, password, false);
		// The request completes asynchronously, and the stored token matching the server's copy is
		// the only sign of completion the helper uses.
		waitFor(() -> server.user(phone).getString("token").equals(BaseApplication.getToken()));
	}

	/** Types into the input of a SpecialLLWithEditText or SpecialLLToggleButton row. */
	static void type(Activity activity, int row, String text) {
		((EditText) activity.findViewById(row).findViewById(R.id.et_value)).setText(text);
	}

	static String toastAfterClick(Activity activity, int button) {
		// Resetting first makes the wait below see a toast raised by this click, not one left over
		// from an earlier step.
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registersAPhoneThroughCodeAndTwicePasswordThenLogsIn() {
		server.addUser("13911200011", "123456");
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		login.findViewById(R.id.imm_register).performClick();
		InputPhoneNumberActivity_ phone = opened(login, InputPhoneNumberActivity_.class);
		type(phone, R.id.set_phone, "13911200011");
		// The number was added to the server just above, so the first attempt is refused with the
		// already-registered toast and the flow stays on this screen.
		assertEquals("该手机号已注册", toastAfterClick(phone, R.id.btn_next));
		type(phone, R.id.set_phone, "13911200012");
		phone.findViewById(R.id.btn_next).performClick();
		InputVerificationCodeActivity_ code = opened(phone, InputVerificationCodeActivity_.class);
		((EditText) code.findViewById(R.id.et_value)).setText(server.lastSmsCode("13911200012"));
		code.findViewById(R.id.btn_next).performClick();
		InputPasswordActivity_ pwd = opened(code, InputPasswordActivity_.class);
		type(pwd, R.id.set_pwd, "246810");
		type(pwd, R.id.set_confirm_pwd, "246811");
		// The confirmation differs from the password by one digit, which gives the mismatch toast
		// and keeps the flow on this screen.
		assertEquals("两次密码不一致", toastAfterClick(pwd, R.id.next_step));
		type(pwd, R.id.set_confirm_pwd, "246810");
		pwd.findViewById(R.id.next_step).performClick();
		// The flow ends on the main screen, and the token stored afterwards belongs to the newly
		// registered number.
		started(login, MainActivity_.class);
		assertEquals(server.user("13911200012").getString("token"), BaseApplication.getToken());
	}
}
