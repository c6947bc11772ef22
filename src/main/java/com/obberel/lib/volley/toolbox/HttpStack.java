/*
 * Executes a request together with an extra map of strings and returns the Apache HttpResponse.
 * I/O failures surface as IOException and authentication failures as AuthFailureError.
 */
package com.obberel.lib.volley.toolbox;

import com.obberel.lib.volley.AuthFailureError;
import com.obberel.lib.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public abstract interface HttpStack {
	public abstract HttpResponse performRequest(Request<?> paramRequest,
			Map<String, String> paramMap) throws IOException,
			AuthFailureError;
}
