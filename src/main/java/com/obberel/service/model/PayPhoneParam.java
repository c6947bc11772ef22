package com.obberel.service.model;

/**
 * 手机充值检查结果
 */
public class PayPhoneParam {
	/**
	 * 1可充值
	 */
	public String retcode;
	/**
	 * 归属地运营商
	 */
	public String game_area;
	/**
	 * 充值价格
	 */
	public String inprice;
}
