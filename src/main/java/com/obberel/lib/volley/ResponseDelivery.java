/*
 * Hands a request's parsed response or error back to its caller; one postResponse overload also
 * takes a Runnable.
 */
package com.obberel.lib.volley;

public abstract interface ResponseDelivery {
	public abstract void postResponse(Request<?> paramRequest,
			Response<?> paramResponse);

	public abstract void postResponse(Request<?> paramRequest,
			Response<?> paramResponse, Runnable paramRunnable);

	public abstract void postError(Request<?> paramRequest,
			VolleyError paramVolleyError);
}
