/*
 * Base class for request callbacks; subclasses override only the outcomes they need. The
 * three-argument failure method is the one the request layer calls. By default it narrows to the
 * one-argument form and drops the tag and code.
 */
package com.obberel.service.constant;

/**
 * Callback of RequestTaskManager. Every method does nothing until overridden; a failure comes in
 * through onFailure(Object, String, String), which hands on to onFailure(Object) unless that one
 * is overridden.
 */
public class MyRequestHandler {

	/**
	 * @param result the data part of the reply (JSON text), or null
	 * @param tag the tag the request was made with
	 */
	public void onSuccess(Object result, String tag) {
	}

	/**
	 * @param errorMsg the message to show
	 */
	public void onFailure(Object errorMsg) {
	}

	/**
	 * @param errorMsg the message to show
	 * @param tag the tag the request was made with
	 * @param errorCode the server's status, or -10000/-10001/-10002 as ResponseListener counts
	 *            a network error, an empty reply and a parse error
	 */
	public void onFailure(Object errorMsg, String tag, String errorCode) {
		// If a subclass overrides this three-argument form, the one-argument method is no longer
		// reached unless the override calls super.
		onFailure(errorMsg);
	}
}
