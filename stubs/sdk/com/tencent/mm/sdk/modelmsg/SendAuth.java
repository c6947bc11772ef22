// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth: the sign-in request and
// its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat sign-in.
 */
public final class SendAuth {

	private SendAuth() {
	}

	/**
	 * Asks WeChat to sign the user in.
	 */
	public static class Req extends BaseReq {

		public String scope;
		public String state;
	}

	/**
	 * The sign-in answer; code is set only on success (never by the stand-in).
	 */
	public static class Resp extends BaseResp {

		public String code;

		@Override
		public int getType() {
			return 1;
		}
	}
}
