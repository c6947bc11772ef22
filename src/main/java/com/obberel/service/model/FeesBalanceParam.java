package com.obberel.service.model;

/**
 * 缴费账单. The amount in balance is text, e.g. "12.50".
 */
public class FeesBalanceParam {
	/**
	 * 合同号
	 */
	public String contractNo;
	/**
	 * 账期
	 */
	public String payMentDay;
	/**
	 * 应缴金额
	 */
	public String balance;
}
