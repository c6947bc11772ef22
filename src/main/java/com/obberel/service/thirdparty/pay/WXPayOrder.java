/*
 * Holds the six values of a server-built WeChat Pay order as private strings with getters and
 * setters. The signature is one of those values: it is stored, not computed or checked here.
 */
package com.obberel.service.thirdparty.pay;

/**
 * WeChat Pay order as the server sends it, already signed; PayUtil copies it into a PayReq. The
 * JSON keys are the property names.
 */
public class WXPayOrder {
	private String appId;
	/**
	 * 商户号
	 */
	private String partnerId;
	/**
	 * 预支付交易会话ID
	 */
	private String prepayId;
	private String nonceStr;
	/**
	 * The timestamp is kept as text as it arrives, not parsed into a number.
	 */
	private String timeStamp;
	private String sign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
