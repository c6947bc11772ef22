/*
 * Request whose reply is decoded as a JSON array. The response bytes become a string in the
 * charset named by the headers, and the string is parsed. The result is paired with a cache entry
 * derived from those same headers.
 */
package com.obberel.lib.volley.toolbox;

import com.obberel.lib.volley.NetworkResponse;
import com.obberel.lib.volley.ParseError;
import com.obberel.lib.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends JsonRequest<JSONArray> {
	public JsonArrayRequest(String url, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(0, url, null, listener, errorListener);
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(
			NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONArray(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
