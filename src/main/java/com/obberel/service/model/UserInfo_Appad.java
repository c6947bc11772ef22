/*
 * Holds the one activity-page address nested in a user-info reply, with a getter and setter.
 */
package com.obberel.service.model;

/**
 * 活动页面地址 (UserInfo.appad)
 */
public class UserInfo_Appad {
	/**
	 * 幸运大转盘
	 */
	private String luckdraw;

	public String getLuckdraw() {
		return luckdraw;
	}

	public void setLuckdraw(String luckdraw) {
		this.luckdraw = luckdraw;
	}
}
