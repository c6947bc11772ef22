/*
 * Holds one server-built Alipay order. The order parameters are private fields with getters and
 * setters named after their snake_case keys. The server's signature sits in the public sign field,
 * which has no accessors and is read and written directly. Nothing here builds, checks or changes
 * the signature.
 */
package com.obberel.service.thirdparty.pay;

/**
 * Alipay order as the server sends it, already signed; PayUtil turns it into the order string.
 * The JSON keys are the property names.
 */
public class AliPayOrder {
	/**
	 * 签名，由服务器生成
	 */
	public String sign;
	/**
	 * 合作者身份ID
	 */
	private String partner;
	/**
	 * 卖家支付宝账号
	 */
	private String seller_id;
	/**
	 * 商户订单号
	 */
	private String out_trade_no;
	/**
	 * 商品名称
	 */
	private String subject;
	/**
	 * 商品详情
	 */
	private String body;
	/**
	 * 金额
	 */
	private String total_fee;
	/**
	 * 服务器异步通知地址
	 */
	private String notify_url;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * The amount stays text exactly as sent; nothing here parses, rounds or formats it.
	 */
	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
