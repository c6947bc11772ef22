/*
 * Collects text and file fields in two insertion-ordered maps that MultipartRequest reads
 * directly. Putting a key again replaces its value while keeping its original position. A null
 * text value is stored here but left out of the body.
 */
package com.obberel.service.volleyutil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text and file fields of one multipart/form-data request.
 */
public class MultipartRequestParams {

	private Map<String, String> stringParams = new LinkedHashMap<String, String>();
	private Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		stringParams.put(key, value);
	}

	public void put(String key, File file) {
		fileParams.put(key, file);
	}

	public Map<String, String> getStringParams() {
		return stringParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
