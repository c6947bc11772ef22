// Stand-in for the Tencent QQ SDK's com.tencent.connect.UserInfo: with no QQ session there is no
// user info, so getUserInfo() answers "cancelled" (onCancel(), posted on the main thread), as the
// stand-in sign-in does.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * The signed-in QQ user's profile.
 */
public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}
}
