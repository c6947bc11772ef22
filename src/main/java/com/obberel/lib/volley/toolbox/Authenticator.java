/*
 * Supplies an auth token, which may fail with AuthFailureError, and lets callers invalidate a
 * given token.
 */
package com.obberel.lib.volley.toolbox;

import com.obberel.lib.volley.AuthFailureError;

public abstract interface Authenticator {
	public abstract String getAuthToken() throws AuthFailureError;

	public abstract void invalidateAuthToken(String paramString);
}
