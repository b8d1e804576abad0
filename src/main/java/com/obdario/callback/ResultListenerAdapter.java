/*
 * Gives empty onStart2, onProgress and onFailure2, so start, progress and failure steps end
 * silently unless a subclass overrides another alias.
 */
package com.obdario.callback;

import java.util.Map;

public abstract class ResultListenerAdapter implements ResultListener {
	@Override
	public void onStart2(int tag, Map<String, Object> paramsMap) {
	}

	@Override
	public void onProgress(int tag, Map<String, Object> paramsMap) {
	}

	@Override
	public void onFailure2(int tag,
			Map<String, Object> paramsMap) {
	}
}
