/*
 * Keeps form fields in insertion order and renders them on demand. A key put twice keeps its first
 * position with the last value.
 */
package com.obberel.service.volleyutil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of one request. toString() is the form body: "k=v&k2=v2", URL-encoded in UTF-8,
 * leaving out the fields whose value is null.
 */
public class RequestParams {

	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		// An int is stored as decimal text, so 5 becomes "5".
		params.put(key, String.valueOf(value));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				// An ampersand goes only between written fields, so skipped nulls leave no stray
				// separator. For example, a="1", b=null, c="x y" gives "a=1&c=x+y", since
				// URLEncoder writes a space as "+".
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
