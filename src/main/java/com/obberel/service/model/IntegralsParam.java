package com.obberel.service.model;

/**
 * 积分明细
 */
public class IntegralsParam {
	/**
	 * 时间
	 */
	public String createtime;
	/**
	 * 0收入，1消费
	 */
	public String seqflag;
	/**
	 * 说明
	 */
	public String title;
	/**
	 * 积分数，可带正负号
	 */
	public String integrals;
}
