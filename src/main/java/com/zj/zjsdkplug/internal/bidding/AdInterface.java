package com.zj.zjsdkplug.internal.bidding;

/** An ad that takes part in bidding: its price and the auction result. */
public interface AdInterface {
    int getBidEcpm();

    String getAdId();

    default int getEcpm() {
        return -2;
    }

    default int queryEcpm() {
        return getEcpm();
    }

    default void updateBidResult(boolean win, int secondPrice, int winEcpm, int lossReason, int adnId) {
    }

    default void reportBidResult(boolean win, int secondPrice, int winEcpm, int lossReason, int adnId) {
        updateBidResult(win, secondPrice, winEcpm, lossReason, adnId);
    }
}
