/*
 * Single entry point that executes a request and returns its network response, or throws
 * VolleyError.
 */
package com.obberel.lib.volley;

public abstract interface Network
{
  public abstract NetworkResponse performRequest(Request<?> paramRequest)
    throws VolleyError;
}
