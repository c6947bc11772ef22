/*
 * Covers identity certification started from the user info screen. The user fills in name, ID
 * number and sex, picks a photo through a faked album result, and uploads. Once the server
 * approves, the same row opens the read-only show screen. fillIn is also used by
 * InputVerificationCodeActivityTest after registration, and it relies on LoginActivityTest.choose
 * for both bottom dialogs. Approval becomes visible only after a fresh log-in refreshes the stored
 * user.
 */
package com.obberel.service.module.user;

import static com.obberel.service.module.user.LoginActivityTest.choose;
import static com.obberel.service.module.user.LoginActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.module.body.ImagePagerActivity_;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserCertificationActivityTest extends ServerTest {

	/** Types name and ID number, picks 女 and a photo from the album; returns the photo. */
	static File fillIn(UserCertificationActivity_ cert) throws IOException {
		((SpecialLLWithEditText) cert.findViewById(R.id.set_name)).setText("王小云");
		((SpecialLLWithEditText) cert.findViewById(R.id.set_id_card)).setText("11010519491231002X");
		cert.findViewById(R.id.sll_sex).performClick();
		// Row 1 is the sex the server later stores as "1".
		choose(1);
		cert.findViewById(R.id.tv_uploadPic).performClick();
		// Row 1 of the picture choice starts the album for a result, which is answered below.
		choose(1);
		// The photopicker answers as TakePhoneToolActivity does: the album's paths under picPaths.
		File photo = new File(cert.getCacheDir(), "id.png");
		// Files.copy without options fails if id.png already exists. The source path is relative
		// to the working directory, so tests must run from the module root.
		Files.copy(Paths.get("src/main/res/drawable/ic_add_pic.png"), photo.toPath());
		Intent picked = new Intent().putStringArrayListExtra("picPaths", new ArrayList<>(Arrays.asList(photo.getPath())));
		// The result is delivered for the exact intent the activity started, so its request code
		// is the one the activity expects.
		shadowOf(cert).receiveResult(shadowOf(cert).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		return photo;
	}

	@Test
	public void certificationIsUploadedAndShownOncePassed() throws IOException {
		String phone = loggedIn();
		UserInfoActivity_ info = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
		info.findViewById(R.id.sll_certification).performClick();
		UserCertificationActivity_ cert = opened(info, UserCertificationActivity_.class);
		cert.findViewById(R.id.tv_uploadHint).performClick();
		assertEquals("上传说明", ((TextView) opened(cert, WebActivity_.class).findViewById(R.id.tv_Title)).getText().toString());
		File photo = fillIn(cert);
		// Tapping the picked picture previews it in ImagePagerActivity_.
		cert.findViewById(R.id.iv_uploadPic).performClick();
		opened(cert, ImagePagerActivity_.class);
		cert.findViewById(R.id.btn_submit).performClick();
		waitFor(cert::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The upload refreshes the user; its reply lands before the next log-in replaces the token.
		waitFor(() -> "0".equals(BaseApplication.getUserInfo().getCertificationstatus()));
		JSONObject kept = server.user(phone);
		assertEquals(Arrays.asList("0", "王小云", "11010519491231002X", "1"), Arrays.asList(kept.getString("certificationstatus"),
				kept.getString("description"), kept.getString("id_number"), kept.getString("sex")));
		// imagepath is relative to the server root. Matching byte counts show the whole file
		// arrived.
		try (InputStream image = new URL(server.baseUrl() + "/" + kept.getString("imagepath")).openStream()) {
			assertEquals(photo.length(), image.readAllBytes().length);
		}
		server.reviewCertification(phone, true);
		// Logging in again fetches the user with the approved status "1".
		HttpForServer.getInstance().login(false, null, null);
		waitFor(() -> BaseApplication.getUserInfo() != null && "1".equals(BaseApplication.getUserInfo().getCertificationstatus()));
		// A new info screen reads the updated status and routes the same row to the show screen.
		info = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
		info.findViewById(R.id.sll_certification).performClick();
		UserCertificationShowActivity_ show = opened(info, UserCertificationShowActivity_.class);
		// The show screen fills its fields asynchronously, so the test waits for the name.
		waitFor(() -> ((TextView) show.findViewById(R.id.tv_name)).getText().toString().equals("王小云"));
		assertEquals("11010519491231002X", ((TextView) show.findViewById(R.id.tv_id_card)).getText().toString());
	}
}
