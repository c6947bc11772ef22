// Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener.
package com.tencent.tauth;

/**
 * Answer of a QQ sign-in or user-info request.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
