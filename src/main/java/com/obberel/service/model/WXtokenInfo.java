/*
 * Holds access and refresh tokens, openid, scope and unionid as public strings; expires_in is also
 * text.
 */
package com.obberel.service.model;

public class WXtokenInfo {
	public String access_token;
	public String expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
	public String unionid;
}
