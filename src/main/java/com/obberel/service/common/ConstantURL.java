/*
 * Builds every endpoint URL as static text by appending a relative path from
 * ConstantHelperUtil.RequestURL to one base address. All fields are set at class initialisation in
 * declaration order, so BASE_URL exists before the fields that use it, and none of them changes
 * afterwards. The region lookups share one URL and differ only in their parameters.
 */
package com.obberel.service.common;

import com.obberel.service.constant.ConstantHelperUtil;
import com.obberel.service.constant.ConstantHelperUtil.RequestURL;

/**
 * Full URLs of the server calls. The base comes from the system property "obberel.base.url", else
 * from ConstantHelperUtil.URLS[environmentCode]; it is read once, when this class loads, so a test
 * sets the property before its first request.
 */
public class ConstantURL {

	/**
	 * This is a method call, so BASE_URL is not a compile-time constant; other classes read it at
	 * run time instead of inlining it. environmentCode must be a valid index into URLS, or loading
	 * this class fails with ExceptionInInitializerError.
	 */
	public static final String BASE_URL = System.getProperty("obberel.base.url",
			ConstantHelperUtil.URLS[ConstantHelperUtil.environmentCode]);

	/**
	 * No separator is inserted between base and path, so one of the two has to carry the slash.
	 */
	public static final String LOGIN = BASE_URL + RequestURL.LOGIN;
	public static final String USER_REGISTER = BASE_URL + RequestURL.REGISTER;
	public static final String RESET_PWD = BASE_URL + RequestURL.RESET_PWD;
	public static final String UPDATE_PWD = BASE_URL + RequestURL.UPDATE_PWD;
	public static final String VERIFI_CODE = BASE_URL + RequestURL.VERIFI_CODE;
	public static final String SEND_VERIFI_CODE = BASE_URL + RequestURL.SEND_VERIFI_CODE;
	public static final String UPDATE_TEL = BASE_URL + RequestURL.UPDATE_TEL;
	public static final String UPLOAD = BASE_URL + RequestURL.UPLOAD;
	public static final String GET_USER_INFOAPP = BASE_URL + RequestURL.GET_USERINFO_APP;
	public static final String CHANGE_USER_INFO = BASE_URL + RequestURL.UPDATE_USER_INFO;
	public static final String REFLUSH_PAGE = BASE_URL + RequestURL.REFLUSH_PAGE;

	public static final String GET_EXPLIST_APP = BASE_URL + RequestURL.GET_EXPLIST_APP;
	public static final String SEARCH_EXP = BASE_URL + RequestURL.SEARCH_EXP;
	public static final String GET_EXPRESS_DETAIL = BASE_URL + RequestURL.GET_EXPRESS_DETAIL;
	public static final String GET_EXP_COMPANY = BASE_URL + RequestURL.GET_EXP_COMPANY;

	public static final String JUDESIGN_MES = BASE_URL + RequestURL.JUDESIGN_MES;
	public static final String SIGN_ADD = BASE_URL + RequestURL.SIGN_ADD;
	public static final String COMMIT_RELUST = BASE_URL + RequestURL.COMMIT_RELUST;
	public static final String GET_USER_INTEGRALLOG = BASE_URL + RequestURL.GET_USER_INTEGRALLOG;

	public static final String OUFEI_LIST = BASE_URL + RequestURL.OUFEI_LIST;
	public static final String BILL_LIST = BASE_URL + RequestURL.BILL_LIST;
	public static final String PHONE_CHECK = BASE_URL + RequestURL.PHONE_CHECK;
	public static final String GET_PAY_URL = BASE_URL + RequestURL.GET_PAY_URL;

	public static final String FEEDBACK = BASE_URL + RequestURL.FEEDBACK;
	public static final String COMMIT_BOX = BASE_URL + RequestURL.COMMIT_BOX;

	// 省、市、区都走取地址列表，参数（无 / province / city）由 HttpForServer 加
	public static final String GET_REGION = BASE_URL + RequestURL.GET_REGION;
	/**
	 * These three are aliases of GET_REGION, not separate endpoints; changing GET_REGION changes
	 * all four.
	 */
	public static final String GET_ALL_PROVINCE = GET_REGION;
	public static final String GET_CITY = GET_REGION;
	public static final String GET_AREA = GET_REGION;
}
