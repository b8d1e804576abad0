package com.obdario.callback;

import java.util.Map;

/**
 * Each event carries the caller's int tag so one listener can tell requests apart.
 */
public interface ResultListener {
	void onStart2(int tag, Map<String, Object> paramsMap);

	void onProgress(int tag, Map<String, Object> paramsMap);

	void onFailure2(int tag,
			Map<String, Object> paramsMap);

	void onSuccess22(int tag,
			Map<String, Object> paramsMap);

	/** A task's result by tag; optional. */
	default void onResult(int tag, Map<String, Object> paramsMap) {
	}

	/** A task's result by tag; optional. */
	default void onTaskResult(int tag, Map<String, Object> paramsMap) {
	}
}
