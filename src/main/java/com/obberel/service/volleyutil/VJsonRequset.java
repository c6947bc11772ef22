/*
 * A Volley request that delivers the reply as a String. The form body given at construction is
 * sent as UTF-8 bytes, the reply bytes are decoded by the charset named in Content-Type, and
 * deliverResponse hands the text to the success listener on Volley's delivery thread. In the
 * shorter constructors one ResponseListener serves as both the success and the error listener, and
 * the three-argument constructor always uses POST.
 */
package com.obberel.service.volleyutil;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A request whose body, if any, is a form text sent as UTF-8 bytes, and whose reply is read as text
 * in the charset the reply's header names.
 */
public class VJsonRequset extends Request<String> {

	private static final String CHARSET = "UTF-8";

	private final Response.Listener<String> listener;
	private final String body;

	public VJsonRequset(int method, String url, String body,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		// Volley's cache keys a reply by URL alone, and holds back a request while another to the
		// same URL is in flight; the app's POSTs differ by body, so each goes to the network.
		setShouldCache(false);
		this.listener = listener;
		this.body = body;
	}

	public VJsonRequset(int method, String url, String body, ResponseListener listener) {
		this(method, url, body, listener, listener);
	}

	public VJsonRequset(String url, String body, ResponseListener listener) {
		this(Method.POST, url, body, listener, listener);
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + CHARSET;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (body == null) {
			// A null body makes Volley send no body, as for a GET.
			return null;
		}
		try {
			return body.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// When Content-Type names no charset, Volley's parser falls back to ISO-8859-1.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform's default charset.
			parsed = new String(response.data);
		}
		// Cache headers are still parsed, but with caching switched off in the constructor the
		// entry is never stored.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
