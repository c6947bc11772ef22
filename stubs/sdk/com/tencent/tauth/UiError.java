// Stand-in for the Tencent QQ SDK's com.tencent.tauth.UiError (the stand-in Tencent never makes
// one; the app only reads it in its listener).
package com.tencent.tauth;

/**
 * A failed QQ request.
 */
public class UiError {

	public String errorMessage;
}
