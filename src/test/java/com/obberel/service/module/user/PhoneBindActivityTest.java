/*
 * Follows one account from having no bound phone to having one. The home mail icon prompts
 * binding. The binding screen sends a code, takes it together with a new password, and on success
 * opens the main screen again. Server state is then read back for the bound phone and the MD5 of
 * the password. Finally the same home icons open their own screens.
 */
package com.obberel.service.module.user;

import static com.obberel.service.module.user.LoginActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.obberel.service.ServerTest;
import com.obberel.service.libs.common.CryptUtil;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.body.SignActivity_;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.module.express.ExpressMainActivity_;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhoneBindActivityTest extends ServerTest {

	@Test
	public void theHomePromptOpensBindingWhichKeepsThePasswordAndTheBoundPhoneOpensTheHomeEntries() {
		// An empty bound phone is what makes the home mail icon show the binding prompt.
		String account = loggedIn("");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.iv_home_mail).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		PhoneBindActivity_ bind = opened(main, PhoneBindActivity_.class);
		((EditText) bind.findViewById(R.id.set_phone)).setText("13606003001");
		bind.findViewById(R.id.btn_send).performClick();
		waitFor(() -> "已发送验证码到手机13606003001".equals(ShadowToast.getTextOfLatestToast()));
		((SpecialLLWithEditText) bind.findViewById(R.id.set_invitation_code)).setText(server.lastSmsCode("13606003001"));
		((SpecialLLWithEditText) bind.findViewById(R.id.et_password)).setText("246810");
		bind.findViewById(R.id.btn_next).performClick();
		MainActivity_ home = opened(bind, MainActivity_.class);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13606003001", server.user(account).getString("tel"));
		// The server keeps the MD5 string from CryptUtil, so the test compares against the hash of
		// "246810", not the plain text.
		assertEquals(CryptUtil.string2MD5("246810"), server.user(account).getString("password"));
		// With a phone bound, the mail icon opens ExpressMainActivity_ instead of the prompt.
		home.findViewById(R.id.iv_home_mail).performClick();
		started(home, ExpressMainActivity_.class);
		home.findViewById(R.id.iv_pan).performClick();
		started(home, WebActivity_.class);
		home.findViewById(R.id.iv_rightImage).performClick();
		started(home, SignActivity_.class);
	}
}
