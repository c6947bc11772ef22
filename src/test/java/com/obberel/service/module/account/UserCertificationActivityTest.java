/*
 * Runs the real-name certification flow end to end. From the user info screen a user fills in a
 * name and ID number, picks a photo through the image source dialog, and submits. The state row
 * then reads as under review. After the test server approves the review and the user logs in
 * again, the row reads certified and opens the read-only view with the submitted details.
 */
package com.obberel.service.module.account;

import static com.obberel.service.module.account.LoginActivityTest.logIn;
import static com.obberel.service.module.account.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserCertificationActivityTest extends ServerTest {

	@Test
	public void uploadsACertificationAndShowsItOncePassed() throws Exception {
		String phone = "13911200031";
		server.addUser(phone, "123456");
		logIn(phone, "123456");
		UserInfoActivity_ info = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
		// The same row object is read throughout the test, so its label tracks each refresh of the
		// info screen.
		SpecialLinearLayout state = info.findViewById(R.id.sll_certification);
		state.performClick();
		UserCertificationActivity_ cert = opened(info, UserCertificationActivity_.class);
		type(cert, R.id.set_name, "张三");
		type(cert, R.id.set_id_card, "11010519491231002X");
		cert.findViewById(R.id.iv_uploadPic).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list)).performItemClick(null, 1, 1);
		// Advancing the main looper 300 ms lets the deferred launch of the picker run; without
		// this, no started intent would be found.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent picker = shadowOf(cert).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("card", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// Answers the picker the way the screen expects: a picPaths list holding one real
		// temporary file, so the upload finds a file at that path.
		shadowOf(cert).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("picPaths", new ArrayList<>(List.of(photo.getPath()))));
		cert.findViewById(R.id.btn_submit).performClick();
		// Submitting finishes the form and the info row switches to the under-review label.
		waitFor(() -> cert.isFinishing() && "审核中".equals(state.getRightText()));
		server.reviewCertification(phone, true);
		// Logging in again refreshes the user data the info screen reads; the row changes to
		// certified only after this.
		logIn(phone, "123456");
		waitFor(() -> "已认证".equals(state.getRightText()));
		state.performClick();
		UserCertificationShowActivity_ show = opened(info, UserCertificationShowActivity_.class);
		waitFor(() -> "张三".equals(((TextView) show.findViewById(R.id.tv_name)).getText().toString()));
		// The show screen fills its fields asynchronously, so the ID number is checked only after
		// the name has appeared.
		assertEquals("11010519491231002X", ((TextView) show.findViewById(R.id.tv_id_card)).getText().toString());
	}
}
