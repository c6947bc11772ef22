/*
 * Holds the outcome of a request, built through the success and error factories. It carries either
 * a parsed result with an optional cache entry, or a VolleyError. Listener and ErrorListener are
 * the callbacks for each side.
 */
package com.obberel.lib.volley;

public class Response<T> {
	public final T result;
	public final Cache.Entry cacheEntry;
	public final VolleyError error;
	public boolean intermediate = false;

	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		return new Response(result, cacheEntry);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response(error);
	}

	public Response(T result) {
		this.result = result;
		this.cacheEntry = null;
		this.error = null;
	}

	private Response(T result, Cache.Entry cacheEntry) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = null;
	}

	private Response(VolleyError error) {
		this.result = null;
		this.cacheEntry = null;
		this.error = error;
	}

	public boolean isSuccess() {
		// Success depends only on the error being absent, so a success carrying a null result
		// still counts as successful.
		return this.error == null;
	}

	public static abstract interface Listener<T> {
		public abstract void onResponse(T paramT);
	}

	public static abstract interface ErrorListener {
		public abstract void onErrorResponse(VolleyError paramVolleyError);
	}
}
