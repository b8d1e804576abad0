// Stand-in for Sigmob (WindAd SDK) WindAdError.
package com.sigmob.windad;

public class WindAdError {
    /** Sigmob's "no ad to fill" code. */
    public static final int ERROR_AD_NOT_FILL = 600100;

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
