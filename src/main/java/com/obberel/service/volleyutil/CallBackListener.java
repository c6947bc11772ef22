/*
 * A one-method callback; implementations must accept null content.
 */
package com.obberel.service.volleyutil;

/**
 * Receives the data part of a successful reply: JSON text, or null when the reply has no data.
 */
public interface CallBackListener {

	void onResult(String content);
}
