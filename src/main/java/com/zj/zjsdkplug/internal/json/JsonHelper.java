package com.zj.zjsdkplug.internal.json;

import org.json.JSONException;

public final class JsonHelper {
    private JsonHelper() {
    }

    /** The ad type code a web page passes: a number ("1" rewarded, "2"/"3" interstitial, "9" red packet, "12" mini). */
    public static int parseAdType(String code) throws JSONException {
        try {
            return Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            throw new JSONException("bad ad type: " + code);
        }
    }
}
