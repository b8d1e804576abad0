// Stand-in for GroMore (ByteDance mediation SDK) GMAdEcpmInfo (price info of a shown ad).
package com.bytedance.msdk.api;

public interface GMAdEcpmInfo {
    String getAdNetworkRitId();

    int getReqBiddingType();

}
