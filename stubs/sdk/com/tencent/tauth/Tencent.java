// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent: there is no QQ app to sign in with,
// so the session is never valid and login() answers "cancelled": the listener's onCancel(), posted
// on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * QQ sign-in.
 */
public class Tencent {

	private final QQToken token = new QQToken();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	public void logout(Context context) {
	}

	/**
	 * Both setters keep nothing, so isSessionValid() stays false, whereas the SDK treats a set,
	 * unexpired token as a valid session.
	 */
	public void setOpenId(String openId) {
	}

	public void setAccessToken(String accessToken, String expiresIn) {
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * Does nothing: login() never starts a screen, so no result belongs to it.
	 */
	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
	}
}
