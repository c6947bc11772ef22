/*
 * Covers the user info screen: renaming through the nickname dialog, renaming with no stored user,
 * an expired token sending the user to login, and the avatar opening the album picker. renamed
 * builds a fresh screen, types into the dialog and confirms. The server call is asynchronous, so
 * callers wait for the resulting toast or screen.
 */
package com.obberel.service.module.user;

import static com.obberel.service.module.user.LoginActivityTest.choose;
import static com.obberel.service.module.user.LoginActivityTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.libs.photopicker.activity.TakePhoneToolActivity;
import com.obberel.service.libs.photopicker.widget.PopupWindows;
import com.obberel.service.model.UserInfo;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivityTest extends ServerTest {

	private static UserInfoActivity_ renamed(String nickname) {
		UserInfoActivity_ info = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
		info.findViewById(R.id.et_nickName).performClick();
		// The latest dialog is the one the nickname tap just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_content)).setText(nickname);
		dialog.findViewById(R.id.btn_sure).performClick();
		return info;
	}

	@Test
	public void theNewNicknameIsKept() {
		String phone = loggedIn();
		renamed("小云");
		waitFor(() -> "修改昵称成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小云", server.user(phone).getString("nickname"));
		UserInfoActivity_ again = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
		// A fresh screen must show the new name, so the change was kept on the device as well as
		// on the server.
		assertEquals("小云", ((TextView) again.findViewById(R.id.et_nickName)).getText().toString());
	}

	@Test
	public void withNoStoredUserTheNewNicknameIsStillKept() {
		String phone = loggedIn();
		// Even with the stored user cleared, the rename still reaches the server for this account.
		BaseApplication.setUserInfo((UserInfo) null);
		renamed("小云");
		waitFor(() -> "修改昵称成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小云", server.user(phone).getString("nickname"));
	}

	@Test
	public void anExpiredSessionClearsTheTokenAndOpensLogin() {
		loggedIn();
		// A token the server never issued makes the next call answer as an expired session.
		BaseApplication.setToken("0123456789abcdef");
		UserInfoActivity_ info = renamed("过期");
		opened(info, LoginActivity_.class);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// The expired session also clears the stored token.
		assertNull(BaseApplication.getToken());
	}

	@Test
	public void theAvatarOpensThePictureChoice() {
		loggedIn();
		UserInfoActivity_ info = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
		info.findViewById(R.id.iv_uploadPic).performClick();
		choose(1);
		ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(TakePhoneToolActivity.class.getName(), album.intent.getComponent().getClassName());
		// Row 1 starts TakePhoneToolActivity for a result under PopupWindows.REQUEST_CODE.
		assertEquals(PopupWindows.REQUEST_CODE, album.requestCode);
	}
}
