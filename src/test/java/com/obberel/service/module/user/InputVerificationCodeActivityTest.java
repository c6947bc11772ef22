/*
 * Walks the phone-code flow behind two login-screen links. Registration and password reset share
 * one path: enter the phone, send a code, type the code the server recorded, then set a password.
 * codeThenPassword returns the password screen after its final tap, and each test checks where
 * that tap led: registration logs in and opens certification, and a reset finishes the screen so
 * the new password logs in. The agreement link is checked on its own.
 */
package com.obberel.service.module.user;

import static com.obberel.service.module.user.UserCertificationActivityTest.fillIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InputVerificationCodeActivityTest extends ServerTest {

	/** From the login screen's link: phone, the code the server sent, then the password screen. */
	private InputPasswordActivity_ codeThenPassword(int link, String phone, String password) {
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		// link is tv_rightText for registration or forget_pwd for a reset. Both open the same code
		// screen.
		login.findViewById(link).performClick();
		InputVerificationCodeActivity_ code = opened(login, InputVerificationCodeActivity_.class);
		((EditText) code.findViewById(R.id.set_phone)).setText(phone);
		code.findViewById(R.id.btn_send).performClick();
		// Sending is asynchronous. Waiting for the confirmation toast ensures the server has
		// recorded the code before lastSmsCode reads it.
		waitFor(() -> ("已发送验证码到手机" + phone).equals(ShadowToast.getTextOfLatestToast()));
		((SpecialLLWithEditText) code.findViewById(R.id.set_invitation_code)).setText(server.lastSmsCode(phone));
		code.findViewById(R.id.btn_next).performClick();
		InputPasswordActivity_ pwd = opened(code, InputPasswordActivity_.class);
		((EditText) pwd.findViewById(R.id.set_pwd).findViewById(R.id.et_value)).setText(password);
		// The outcome is asynchronous and depends on the link, so each caller waits for or checks
		// the result itself.
		pwd.findViewById(R.id.btn_next).performClick();
		return pwd;
	}

	@Test
	public void registerLogsInAndTheCertificationThatOpensUploads() throws IOException {
		InputPasswordActivity_ pwd = codeThenPassword(R.id.tv_rightText, "13606002001", "135790");
		UserCertificationActivity_ cert = opened(pwd, UserCertificationActivity_.class);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Once certification has opened, nothing further was started from the password screen.
		assertNull(shadowOf(pwd).peekNextStartedActivity());
		fillIn(cert);
		cert.findViewById(R.id.btn_submit).performClick();
		waitFor(cert::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// After the upload, the server holds the account's certification status as "0".
		assertEquals("0", server.user("13606002001").getString("certificationstatus"));
	}

	@Test
	public void forgotPasswordSetsANewOneThatLogsIn() {
		// The account starts with password 111111, which the reset replaces.
		server.addUser("13606002002", "111111");
		InputPasswordActivity_ pwd = codeThenPassword(R.id.forget_pwd, "13606002002", "222222");
		waitFor(pwd::isFinishing);
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		((SpecialLLWithEditText) login.findViewById(R.id.login_pwd)).setText("222222");
		login.findViewById(R.id.btn_next).performClick();
		opened(login, MainActivity_.class);
	}

	@Test
	public void theAgreementLinkOpensTheAgreement() {
		InputVerificationCodeActivity_ code = Robolectric.buildActivity(InputVerificationCodeActivity_.class).setup().get();
		code.findViewById(R.id.tv_webTips).performClick();
		WebActivity_ web = opened(code, WebActivity_.class);
		assertEquals("注册协议", ((TextView) web.findViewById(R.id.tv_Title)).getText().toString());
	}
}
