package com.obberel.service.model;

/**
 * One day of the sign-in strip: the date and whether it was signed.
 */
public class DateInfo {
	/**
	 * yyyy-MM-dd
	 */
	private String date;
	private boolean sign;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}
}
