package com.obberel.service.model;

/**
 * One entry of the parcel month filter: "default" (all) or a month "yyyy-MM", and whether it is
 * the chosen one. Its name clashes with java.util.Date, so callers import it by name.
 */
public class Date {
	private String dateName;
	private boolean check;

	public Date(String dateName, boolean check) {
		this.dateName = dateName;
		this.check = check;
	}

	public String getDateName() {
		return dateName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
