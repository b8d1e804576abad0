// Stand-in for the ZJ ad SDK's ZjAdError (an error code and message).
package com.zj.zjsdk.ad;

public class ZjAdError {
    /** The code of this stand-in's errors: no (loaded) ad for the request. */
    public static final int NO_AD = 999999;

    private final int errorCode;
    private final String errorMsg;

    public ZjAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "ZjAdError{" + errorCode + ", " + errorMsg + "}";
    }
}
