/*
 * Plain data holder for one province in the bill-payment list, with public fields read and written
 * directly.
 */
package com.obberel.service.model;

/**
 * 生活缴费省份. pinyin and pinyinInitial are not in the reply; the province list fills them in for
 * sorting and the letter bar.
 */
public class ProvinceParam {
	/**
	 * 省id
	 */
	public String provinceId;
	/**
	 * 省名称
	 */
	public String provinceName;
	public String pinyin;
	public String pinyinInitial;
}
