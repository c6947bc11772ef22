/*
 * A VolleyError that may carry the NetworkResponse the server returned.
 */
package com.obberel.lib.volley;

public class ServerError extends VolleyError {
	public ServerError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	public ServerError() {
	}
}
