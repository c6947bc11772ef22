/*
 * Supplies the signing algorithm name and the quoted sign_type pair that PayUtil appends to Alipay
 * order strings.
 */
package com.obberel.service.libs.pay;

public class PayRsa {


    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";


    public static String sign(String content) {
        return null;
    }


    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

}
