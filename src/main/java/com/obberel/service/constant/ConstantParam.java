package com.obberel.service.constant;

/**
 ** 客户端常用参数
 */
public class ConstantParam {
	// app是业务或者用户
	public static String AppRole = "1";

	// 专车 用户身份
	public static String USER_TYPE_USER = "2";// 专车用户身份用户2

	/**
	 * Evaluation status values are strings, so they must be compared as text.
	 */
	public static String EXPSTATUSONE = "1";// 待评价
	public static String EXPSTATUSTWO = "2";// 已评价
}
