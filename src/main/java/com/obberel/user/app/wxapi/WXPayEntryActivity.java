/*
 * Receives WeChat payment callbacks and forwards the outcome as a "weixin_pay" broadcast limited
 * to this app's package, then closes. For pay responses (type 5) it adds the prepayId and a result
 * code mapped from the SDK error code. Any other response type is broadcast with no extras.
 * Receivers of the action read the "result" and "prepayId" extras.
 */
package com.obberel.user.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.obberel.service.thirdparty.login.LoginUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = LoginUtil.getInstance().getIWXAPI(this);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	private PayResp payResp;

	@Override
	public void onResp(BaseResp resp) {
		payResp = (PayResp) resp;
		// result: 1 success, 2 fail, 3 cancel
		int result;
		Intent intent = new Intent("weixin_pay");
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		// 5: pay response
		if (resp.getType() == 5) {
			Log.e("resp.errCode", resp.errCode + "");
			Log.e("resp.errCode", "payResp.errCode=" + payResp.errCode);
			intent.putExtra("prepayId", payResp.prepayId);
			// Example mapping: ERR_OK gives 1 and ERR_USER_CANCEL gives 3. Auth denied,
			// unsupported, common and sent-failed errors give 2. Any other code gives 3, the same
			// as a cancel.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 授权被拒绝 拒绝支付
				result = 2;
				intent.putExtra("result", result);
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				// 不支持的错误
				result = 2;
				intent.putExtra("result", result);
				break;
			case BaseResp.ErrCode.ERR_OK:
				// 支付成功
				result = 1;
				intent.putExtra("result", result);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户点击取消按钮（指取消微信支付）
				result = 3;
				intent.putExtra("result", result);
				break;
			case BaseResp.ErrCode.ERR_COMM:
				// 一般错误（指支付失败）
				result = 2;
				intent.putExtra("result", result);
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				// 发送失败
				result = 2;
				intent.putExtra("result", result);
				break;
			default:
				// 其他异常
				result = 3;
				intent.putExtra("result", result);
				break;
			}
		}
		// Runs for every response type, and finish follows so the activity does not stay on
		// screen.
		sendBroadcast(intent);
		finish();
	}
}
