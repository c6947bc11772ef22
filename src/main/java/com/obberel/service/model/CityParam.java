package com.obberel.service.model;

/**
 * 生活缴费城市. pinyin and pinyinInitial are not in the reply; the city list fills them in for
 * sorting and the letter bar.
 */
public class CityParam {
	/**
	 * 市id
	 */
	public String cityId;
	/**
	 * 市名称
	 */
	public String cityName;
	public String pinyin;
	public String pinyinInitial;
}
