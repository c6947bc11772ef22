package com.obberel.service.libs.common;

/**
 * Keys of outside services.
 */
public class Constant {

	/** WeChat app id (placeholder, as in thirdparty/login/LoginUtil). */
	public static final String SHARE_APP_KEY = "YOUR_WX_APP_ID";
}
