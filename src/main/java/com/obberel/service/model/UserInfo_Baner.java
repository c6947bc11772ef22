/*
 * Public-field record for one banner item: image address, target address, jump flag and note.
 */
package com.obberel.service.model;

public class UserInfo_Baner {
	/**
	 * banner图地址
	 */
	public String picUrl;
	/**
	 * banner图跳转地址
	 */
	public String adUrl;
	/**
	 * banner图标志，1替他寄
	 */
	public String jumptype;
	/**
	 * 所属公司的支付宝账号
	 */
	public String note;
}
