// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp; the error codes keep the
// SDK's values.
package com.tencent.mm.sdk.modelbase;

/**
 * An answer handed to IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {

	/**
	 * Values of errCode.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;

	/**
	 * The command this answers: 1 sign-in, 5 pay.
	 */
	public abstract int getType();
}
