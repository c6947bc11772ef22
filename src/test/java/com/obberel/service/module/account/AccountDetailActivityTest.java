/*
 * Logs a new account in through account.LoginActivityTest.logIn and checks the account detail
 * rows. right reads each SpecialLinearLayout's right-hand text. For a user never certified, the
 * name and certification rows show their pending texts and the phone row shows the account.
 * Tapping the certification row must start UserCertificationActivity_.
 */
package com.obberel.service.module.account;

import static com.obberel.service.module.account.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;

import com.obberel.service.ServerTest;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountDetailActivityTest extends ServerTest {

	private static String right(AccountDetailActivity_ a, int row) {
		return ((SpecialLinearLayout) a.findViewById(row)).getRightText();
	}

	@Test
	public void showsCertificationStateAndPhone() {
		server.addUser("13911200041", "123456");
		// The user is added to the server first, so the login succeeds.
		logIn("13911200041", "123456");
		AccountDetailActivity_ detail = Robolectric.buildActivity(AccountDetailActivity_.class).setup().get();
		assertEquals("待认证", right(detail, R.id.sll_nickName));
		assertEquals("立即认证", right(detail, R.id.sll_certification));
		assertEquals("13911200041", right(detail, R.id.sll_phoneNumber));
		detail.findViewById(R.id.sll_certification).performClick();
		// started fails unless the next started screen is of this class.
		started(detail, UserCertificationActivity_.class);
	}
}
