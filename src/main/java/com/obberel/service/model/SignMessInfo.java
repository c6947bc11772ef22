/*
 * Carries the sign-in state as a bean of text fields. Every value, the counts included, is held as
 * a String just as it arrives. A reader must parse total and totalSign and split recentSignInfo on
 * commas itself.
 */
package com.obberel.service.model;

/**
 * 签到信息
 */
public class SignMessInfo {
	/**
	 * 总积分
	 */
	private String total;
	/**
	 * 累计签到天数
	 */
	private String totalSign;
	/**
	 * 今天，yyyy-MM-dd
	 */
	private String date;
	/**
	 * 最近签到的日期，逗号分隔
	 */
	private String recentSignInfo;
	/**
	 * 0今天未签到
	 */
	private String isSign;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotalSign() {
		return totalSign;
	}

	public void setTotalSign(String totalSign) {
		this.totalSign = totalSign;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRecentSignInfo() {
		return recentSignInfo;
	}

	public void setRecentSignInfo(String recentSignInfo) {
		this.recentSignInfo = recentSignInfo;
	}

	/**
	 * Returns the raw flag; only "0" has a stated meaning, and no value is interpreted here.
	 */
	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}
}
