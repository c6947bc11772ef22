/*
 * A lazily created singleton that holds the WeChat and QQ SDK handles used for third-party login.
 * loginWX sends a SendAuth request through the shared IWXAPI, and the reply arrives through the
 * WeChat SDK outside this class. loginQQ starts QQ login with the public listener. On a non-empty
 * JSON result, that listener stores the openid, token and expiry on the Tencent instance and then
 * requests the QQ profile. Each public method calls getIWXAPI or getTencent first, so wxapi and
 * tencent exist before they are used.
 */
package com.obberel.service.thirdparty.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obberel.service.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
	private static LoginUtil instance;
	private Context context;
	private IWXAPI wxapi = null;
	private Tencent tencent = null;

	public static LoginUtil getInstance() {
		if (instance == null) {
			instance = new LoginUtil();
		}
		return instance;
	}

	public IWXAPI getIWXAPI(Context context) {
		// Created and registered once, so any Context passed on later calls is ignored.
		if (wxapi == null) {
			wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
			wxapi.registerApp("YOUR_WX_APP_ID");
		}
		return wxapi;
	}

	public void loginWX(Context context) {
		final SendAuth.Req req = new SendAuth.Req();
		// The state value comes back in the WeChat response, so the receiver can match the reply
		// to this request.
		req.scope = "snsapi_userinfo";
		req.state = "carjob_wx_login";
		getIWXAPI(context).sendReq(req);
	}

	public Tencent getTencent(Context context) {
		if (tencent == null) {
			// The application context is used, so the long-lived singleton does not hold onto an
			// activity.
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		}
		return tencent;
	}

	public void logout(Context context) {
		getTencent(context);
		tencent.logout(context);
	}

	public void loginQQ(Activity activity) {
		getTencent(activity);
		// If a session is already valid, no login starts and the listener is not called.
		if (!tencent.isSessionValid()) {
			tencent.login(activity, "all", listener);
		}
	}

	public IUiListener listener = new BaseUiListener() {

		@Override
		protected void doComplete(JSONObject values) {

			ToastUtil.show("登录成功");
			Log.i("login", "QQ login complete");
			String openId = null;
			String expires_in = null;
			String accessToken = null;
			try {
				// getString throws when a key is missing, and any field not yet read stays null
				// but is still passed to setOpenId and setAccessToken.
				openId = values.getString("openid");
				expires_in = values.getString("expires_in");
				accessToken = values.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tencent.setOpenId(openId);
			tencent.setAccessToken(accessToken, expires_in);
			QQToken qqToken = tencent.getQQToken();
			UserInfo info = new UserInfo(context, qqToken);
			// This listener overrides onComplete itself, so the empty-response checks in
			// BaseUiListener do not apply to the profile reply.
			info.getUserInfo(new BaseUiListener() {
				@Override
				public void onComplete(Object response) {
					ToastUtil.show("获取用户信息成功" + response.toString());
					Log.i("login", "用户信息" + response.toString());
				}
			});
		}

	};

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null response and an empty JSON object both end with a failure toast, and
			// doComplete is skipped.
			if (null == response) {
				ToastUtil.show("返回为空登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				ToastUtil.show("返回为空登录失败");
				return;
			}
			doComplete(jsonResponse);
		}

		/**
		 * Does nothing by default, so subclasses override it to act on a valid login result.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			ToastUtil.show("" + e.errorMessage);
		}

		@Override
		public void onCancel() {
			ToastUtil.show("用户取消");
		}
	}
}
