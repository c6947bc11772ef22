package com.obberel.service.model;

/**
 * 网页支付参数：url followed by parms is the pay page address.
 */
public class AliPayParam {
	public String url;
	/**
	 * Query part, e.g. "?orderNo=…", appended to url as it is.
	 */
	public String parms;
}
