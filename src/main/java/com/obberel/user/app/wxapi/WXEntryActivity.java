/*
 * Receives WeChat login callbacks through the SDK handle from LoginUtil, which dispatches the
 * launching intent to onResp. On success the auth code goes to HttpForServer.getToken along with
 * the handler. Message 10024 then requests the user info, and 10025 shows a toast with the stored
 * token info and closes the activity. A cancel or a denial shows a toast and closes; other codes
 * leave it open.
 */
package com.obberel.user.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.thirdparty.login.LoginUtil;
import com.obberel.service.utils.ToastUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// 微信登录成功 失败都在这接收
	private IWXAPI api;
	
	/**
	 * Shared with the server calls, which post their what codes back here to continue the login
	 * chain on the creating thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 10024: token received, 10025: user info received
			if (msg.what == 10024) {
				HttpForServer.getInstance().getWXUserInfo(WXEntryActivity.this, handler);
			} else if (msg.what == 10025) {
				ToastUtil.show("获取用户信息成功" + BaseApplication.getWXTokenInfo());
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = LoginUtil.getInstance().getIWXAPI(this);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest callback intent; handleIntent then
		// dispatches it again to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 微信回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 获得了code
			String code = ((SendAuth.Resp) resp).code;
			HttpForServer.getInstance().getToken(code, this, handler);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "用户取消";
			finish();
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "用户拒绝";
			finish();
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

}
