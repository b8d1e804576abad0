package com.zj.zjsdkplug.internal.bidding;

/** A loaded source of the API v2 loaders that bids; {@code T} is the ad it hands out. */
public interface BiddingAd<T> {
    int getBidEcpm();

    int getSdkEcpm();

    void notifyBidResult(boolean win, int highestEcpm, int realEcpm, int otherEcpm, int lossReason);
}
