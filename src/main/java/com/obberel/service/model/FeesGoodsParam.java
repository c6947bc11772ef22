package com.obberel.service.model;

/**
 * 缴费商品
 */
public class FeesGoodsParam {
	/**
	 * 商品id
	 */
	public String productId;
}
