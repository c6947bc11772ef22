/*
 * Supplies the sign_type parameter that PayUtil appends after the Alipay order signature.
 */
package com.obberel.service.thirdparty.pay;

public class PayRsa {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	public static String sign(String content) {
		return null; 
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
