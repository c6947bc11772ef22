/*
 * A VolleyError subtype with no extra state, told apart only by its type.
 */
package com.obberel.lib.volley;

public class TimeoutError extends VolleyError {
}
