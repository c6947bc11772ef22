/*
 * Holds one parcel record as public string fields, each starting as "" so an unset field reads as
 * empty rather than null, with a getter and setter for every field.
 */
package com.obberel.service.model;

public class MailInfoParam {
    /**
     * The fields are public, so writing a field directly has the same effect as calling its
     * setter; neither path validates or converts anything.
     */
    public String exp_code = "";//快递编码

	public String postmanname = "";//信道名称

	public String postmantel = "";//信道电话

	public String expcompayname = "";//快递公司名称

	public String organname = "";//企业名称

	public String receiver_name = "";//收件人姓名

	public String receiver_tel = "";//收件人电话

	/**
	 * Status, the timeout flag and all times are kept as raw text; this class parses none of them.
	 */
	public String exp_status = "";//快递状态

	public String devicename = "";//设备名称

	public String address = "";//设备地址

	public String timeout_time = "";//操作时间

	public String checknumber = "";//取件验证码

	/**
	 * Held as a string rather than a boolean, so callers must compare the text themselves.
	 */
	public String is_timeout = "";//是否超时

	public String stored_time = "";//暂存时间剩余时间

	public String receive_time = "";//接收时间

	/**
	 * 得到快递编码
	 */
	public String getExp_code() {
		return exp_code;
	}

	/**
	 * 设置快递编码
	 */
	public void setExp_code(String exp_code) {
		// Stores the value exactly as given, and a null replaces the "" default; the same holds
		// for every setter here.
		this.exp_code = exp_code;
	}

	/**
	 * 得到信道名称
	 */
	public String getPostmanname() {
		return postmanname;
	}

	/**
	 * 设置信道名称
	 */
	public void setPostmanname(String postmanname) {
		this.postmanname = postmanname;
	}

	/**
	 * 得到信道电话
	 */
	public String getPostmantel() {
		return postmantel;
	}

	/**
	 * 设置信道电话
	 */
	public void setPostmantel(String postmantel) {
		this.postmantel = postmantel;
	}

	/**
	 * 得到快递公司名称
	 */
	public String getExpcompayname() {
		return expcompayname;
	}

	/**
	 * 设置快递公司名称
	 */
	public void setExpcompayname(String expcompayname) {
		this.expcompayname = expcompayname;
	}

	/**
	 * 得到企业名称
	 */
	public String getOrganname() {
		return organname;
	}

	/**
	 * 设置企业名称
	 */
	public void setOrganname(String organname) {
		this.organname = organname;
	}

	/**
	 * 得到收件人姓名
	 */
	public String getReceiver_name() {
		return receiver_name;
	}

	/**
	 * 设置收件人姓名
	 */
	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	/**
	 * 得到收件人电话
	 */
	public String getReceiver_tel() {
		return receiver_tel;
	}

	/**
	 * 设置收件人电话
	 */
	public void setReceiver_tel(String receiver_tel) {
		this.receiver_tel = receiver_tel;
	}

	/**
	 * 得到快递状态
	 */
	public String getExp_status() {
		return exp_status;
	}

	/**
	 * 设置快递状态
	 */
	public void setExp_status(String exp_status) {
		this.exp_status = exp_status;
	}

	/**
	 * 得到设备名称
	 */
	public String getDevicename() {
		return devicename;
	}

	/**
	 * 设置设备名称
	 */
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	/**
	 * 得到设备地址
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 设置设备地址
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 得到操作时间
	 */
	public String getTimeout_time() {
		return timeout_time;
	}

	/**
	 * 设置操作时间
	 */
	public void setTimeout_time(String timeout_time) {
		this.timeout_time = timeout_time;
	}

	/**
	 * 得到取件验证码
	 */
	public String getChecknumber() {
		return checknumber;
	}

	/**
	 * 设置取件验证码
	 */
	public void setChecknumber(String checknumber) {
		this.checknumber = checknumber;
	}

	/**
	 * 得到是否超时
	 */
	public String getIs_timeout() {
		return is_timeout;
	}

	/**
	 * 设置是否超时
	 */
	public void setIs_timeout(String is_timeout) {
		this.is_timeout = is_timeout;
	}

	/**
	 * 得到暂存时间剩余时间
	 */
	public String getStored_time() {
		return stored_time;
	}

	/**
	 * 设置暂存时间剩余时间
	 */
	public void setStored_time(String stored_time) {
		this.stored_time = stored_time;
	}

	/**
	 * 得到接收时间
	 */
	public String getReceive_time() {
		return receive_time;
	}

	/**
	 * 设置接收时间
	 */
	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}
}
