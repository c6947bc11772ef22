// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: there is no WeChat app
// here, so every request is answered at once with errCode answerErrCode (ERR_USER_CANCEL: not paid,
// sign-in cancelled). sendReq(PayReq) starts <package>.wxapi.WXPayEntryActivity and
// sendReq(SendAuth.Req) starts <package>.wxapi.WXEntryActivity, from the application context with
// FLAG_ACTIVITY_NEW_TASK, as WeChat would; handleIntent turns that intent into onResp(PayResp, type
// 5, prepayId of the request) or onResp(SendAuth.Resp, type 1, code null). Only a test sets
// answerErrCode to something else (it applies to later sendReq calls).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes {@link IWXAPI}s.
 */
public class WXAPIFactory {

	/**
	 * The errCode of every answer (for tests).
	 */
	public static int answerErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	private static final String EXTRA_TYPE = "wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "wxapi_err_code";
	private static final String EXTRA_PREPAY_ID = "wxapi_prepay_id";

	/**
	 * appId and checkSignature are ignored, where the SDK keeps the app id and checks WeChat's
	 * signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext());
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context.getApplicationContext());
	}

	private static class Api implements IWXAPI {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			if (req instanceof PayReq) {
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_TYPE, 5);
				intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
			} else if (req instanceof SendAuth.Req) {
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(EXTRA_TYPE, 1);
			} else {
				return false;
			}
			intent.putExtra(EXTRA_ERR_CODE, answerErrCode);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The intent names the app's own entry activity, so an app without it gets
			// ActivityNotFoundException here rather than a WeChat screen.
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			BaseResp resp;
			int type = intent.getIntExtra(EXTRA_TYPE, 0);
			if (type == 5) {
				PayResp payResp = new PayResp();
				payResp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				resp = payResp;
			} else if (type == 1) {
				resp = new SendAuth.Resp();
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}
	}
}
