package com.ixlevo.classic.callback;

/**
 * The error code is passed as a string, not an int.
 */
public interface ErrorCallback {
	void onError(String errorCode);
}
