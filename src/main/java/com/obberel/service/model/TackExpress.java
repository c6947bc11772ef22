/*
 * Bean describing one parcel: its id and code, receiver phone, status, check number, timeout,
 * stored and received times, error and timeout flags, company name, and place and courier details.
 * Every value is a String, so statuses, flags and times arrive as text and callers interpret them.
 * Eleven fields are private with getter/setter pairs; address, deviceName, postmanName and
 * postmanTel are public and also have accessors, so they can be set either way with the same
 * effect.
 */
package com.obberel.service.model;

public class TackExpress {
	private String expId;
	private String expcode;
	private String receivertel;
	/**
	 * Status is kept as text; its allowed values are set by whatever fills this object.
	 */
	private String expstatus;
	private String checknumber;
	/**
	 * Times are stored as raw strings; no parsing or ordering check happens in this class.
	 */
	private String timeouttime;
	private String storedtime;
	private String receivetime;
	/**
	 * A flag held as a string, not a boolean, so its values are whatever text the source supplies.
	 */
	private String iserrorexp;
	/**
	 * Its accessors are getIsTimeout/setIsTimeout, so bean introspection names this property
	 * isTimeout.
	 */
	private String isTimeout;
	/**
	 * Accessors getExpCompayName/setExpCompayName match this field name exactly.
	 */
	private String expCompayName;
	/**
	 * Public yet also reachable through getAddress/setAddress; both paths read and write the same
	 * field.
	 */
	public String address;
	public String deviceName;

	/**
	 * 投递员
	 */
	public String postmanName;
	/**
	 * 投递员的电话
	 */
	public String postmanTel;

	public String getExpId() {
		return expId;
	}

	public void setExpId(String expId) {
		this.expId = expId;
	}

	public String getExpcode() {
		return expcode;
	}

	public void setExpcode(String expcode) {
		this.expcode = expcode;
	}

	public String getReceivertel() {
		return receivertel;
	}

	public void setReceivertel(String receivertel) {
		this.receivertel = receivertel;
	}

	public String getExpstatus() {
		return expstatus;
	}

	public void setExpstatus(String expstatus) {
		this.expstatus = expstatus;
	}

	public String getChecknumber() {
		return checknumber;
	}

	public void setChecknumber(String checknumber) {
		this.checknumber = checknumber;
	}

	public String getTimeouttime() {
		return timeouttime;
	}

	public void setTimeouttime(String timeouttime) {
		this.timeouttime = timeouttime;
	}

	public String getStoredtime() {
		return storedtime;
	}

	public void setStoredtime(String storedtime) {
		this.storedtime = storedtime;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

	public String getIserrorexp() {
		return iserrorexp;
	}

	public void setIserrorexp(String iserrorexp) {
		this.iserrorexp = iserrorexp;
	}

	public String getIsTimeout() {
		return isTimeout;
	}

	public void setIsTimeout(String isTimeout) {
		this.isTimeout = isTimeout;
	}

	public String getExpCompayName() {
		return expCompayName;
	}

	public void setExpCompayName(String expCompayName) {
		this.expCompayName = expCompayName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getPostmanName() {
		return postmanName;
	}

	public void setPostmanName(String postmanName) {
		this.postmanName = postmanName;
	}

	public String getPostmanTel() {
		return postmanTel;
	}

	public void setPostmanTel(String postmanTel) {
		this.postmanTel = postmanTel;
	}

}
