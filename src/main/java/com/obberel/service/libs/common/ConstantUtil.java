/*
 * Aliases the shared base address, read at run time from ConstantURL, so both names always hold
 * the same text.
 */
package com.obberel.service.libs.common;

import com.obberel.service.common.ConstantURL;

/**
 * The server's base address under the older screens' name.
 */
public class ConstantUtil {

	public static final String URL = ConstantURL.BASE_URL;
}
