package com.obberel.service.model;

/**
 * 缴费方式
 */
public class FeesPayWayParam {
	/**
	 * 方式名称，按户号缴费的名称含“户号”
	 */
	public String payModeName;
	/**
	 * 方式id
	 */
	public String payModeId;
}
