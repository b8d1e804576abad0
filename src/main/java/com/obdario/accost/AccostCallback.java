/*
 * Delivers fetched accost info, or an error code and message when the fetch fails.
 */
package com.obdario.accost;

import com.obdario.live.entity.AccostInfo;

public interface AccostCallback {
    void onAccost(AccostInfo accostInfo);
    void onFailed(int errorCode, String errorMsg);
}
