/*
 * Keeps one process-wide cached FeesParam with city and province ids and names, backed by a JSON
 * string in SharedPreferences under the key FeesParam.class.toString(). getFeesParam loads the
 * cache lazily on first use; saveUserInfo writes new JSON and replaces the cache.
 */
package com.obberel.service.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obberel.service.utils.SharedPreferencesUtil;

/**
 * 缴费登记
 */
public class FeesParam {
	/**
	 * 市id
	 */
	public String cityId;
	/**
	 * 市name
	 */
	public String cityName;
	/**
	 * 省id
	 */
	public String provinceId;
	/**
	 * 省name
	 */
	public String provinceName;
	
	/**
	 * Shared cache; it stays null until stored content is found or saved.
	 */
	private static FeesParam feesParam;
	
	public static FeesParam getFeesParam(Context context) {
		if (feesParam==null) {
			// 获取配置信息
			String content = SharedPreferencesUtil.getString(context, FeesParam.class.toString());
			// When nothing is stored, null is returned and the read is tried again on the next
			// call.
			if (!TextUtils.isEmpty(content)) {
				feesParam = JSON.parseObject(content, FeesParam.class);
			}
		}
		return feesParam;
	}
	
	public static void saveUserInfo(Context context, String content) {
		SharedPreferencesUtil.putString(context, FeesParam.class.toString(), content);
		// Parsed right after storing so the cache matches what a later cold start will read.
		feesParam = JSON.parseObject(content, FeesParam.class);
	}
}
