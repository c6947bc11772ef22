/*
 * Checks the user info screen opened by route code 10020. The nickname is edited through a text
 * dialog and the sex through a list dialog. Each change is confirmed on the test server and on
 * screen.
 */
package com.obberel.service.module.account;

import static com.obberel.service.module.account.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.constant.ActivityToActivity;
import com.obberel.service.widget.DialogCheck;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserInfoActivityTest extends ServerTest {

	@Test
	public void code10020EditsNicknameAndSex() {
		server.addUser("13911200021", "123456");
		logIn("13911200021", "123456");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityToActivity.toActivity(host, 10020);
		UserInfoActivity_ info = opened(host, UserInfoActivity_.class);
		SpecialLinearLayout sex = info.findViewById(R.id.sll_sex);
		// A user newly added on the server shows the first sex choice.
		assertEquals("男", sex.getRightText());
		info.findViewById(R.id.et_nickName).performClick();
		// DialogCheck keeps its text field in a static, so the test fills it without searching the
		// open dialog.
		DialogCheck.edContent.setText("小云");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "小云".equals(server.user("13911200021").getString("nickname")));
		sex.performClick();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list);
		// Item 1 stores sex "1" on the server, and the row then shows the second choice's label.
		choices.performItemClick(null, 1, 1);
		waitFor(() -> "1".equals(server.user("13911200021").getString("sex")));
		waitFor(() -> "女".equals(sex.getRightText()));
		// The nickname shown on screen survives the sex change and the reload that follows it.
		assertEquals("小云", ((TextView) info.findViewById(R.id.et_nickName)).getText().toString());
	}
}
