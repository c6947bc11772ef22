// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: the served Alipay SDK has no
// pay(String), and there is no Alipay app here, so pay() returns at once with answer, by default
// "user cancelled" (resultStatus 6001: not paid). Only a test sets answer to something else.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Runs an Alipay payment.
 */
public class PayTask {

	/**
	 * What pay() returns (for tests).
	 */
	public static String answer = "resultStatus={6001};memo={用户取消};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * orderInfo is never read, so any string gets answer.
	 */
	public String pay(String orderInfo) {
		return answer;
	}
}
