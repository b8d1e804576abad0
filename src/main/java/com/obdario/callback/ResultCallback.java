/*
 * Delivers a numeric tag with an untyped parameter map to one listener.
 */
package com.obdario.callback;

import java.util.Map;

public interface ResultCallback {
	void onResult(int tag, Map paramsMap);
}
