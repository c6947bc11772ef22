/*
 * Holds the two explanation-page addresses nested in a user-info reply as plain strings, with
 * getters and setters and no checks on them.
 */
package com.obberel.service.model;

/**
 * 说明页面地址 (UserInfo.explain)
 */
public class UserInfo_Explain {
	/**
	 * 上传说明
	 */
	private String upload;
	/**
	 * 超期计算规则
	 */
	private String overtime;

	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	public String getOvertime() {
		return overtime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}
}
