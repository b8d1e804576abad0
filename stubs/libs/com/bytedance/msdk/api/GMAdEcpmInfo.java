// Stand-in for GroMore (ByteDance mediation SDK) GMAdEcpmInfo (price info of a shown ad).
package com.bytedance.msdk.api;

public interface GMAdEcpmInfo {
    String getAdNetworkRitId();

    int getReqBiddingType();

    /** The eCPM (in cents, as a decimal string) the ad was shown at. */
    String getPreEcpm();

}
