package com.obdario.callback;

/**
 * Errors arrive as plain text, not as a Throwable.
 */
public interface ActionCallback {

	void onStart();

	void onSuccess(String resultStr);

	void onError(String exception);

	/** The view finished loading; optional. */
	default void onLoadFinish() {
	}
}
