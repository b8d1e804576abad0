package com.zj.zjdsp.internal.error;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

/** The DSP SDK's own errors. */
public final class ErrorCode {
    public static final ZjDspAdError NO_DATA = new ZjDspAdError(40001, "no ad data returned");
    public static final ZjDspAdError EMPTY_LIST = new ZjDspAdError(40002, "no usable ad in the response");
    public static final ZjDspAdError NO_AD_DATA = new ZjDspAdError(40003, "no ad loaded");
    public static final ZjDspAdError MISSING_CONTAINER = new ZjDspAdError(40004, "no container to show the ad in");
    public static final ZjDspAdError NETWORK = new ZjDspAdError(40005, "ad request failed");
    public static final ZjDspAdError TIMEOUT = new ZjDspAdError(40006, "ad request timed out");

    private ErrorCode() {
    }
}
