/*
 * Reports the current timeout and attempt count; retry may throw VolleyError to end retrying.
 */
package com.obberel.lib.volley;

public abstract interface RetryPolicy {
	public abstract int getCurrentTimeout();

	public abstract int getCurrentRetryCount();

	public abstract void retry(VolleyError paramVolleyError)
			throws VolleyError;
}
