package com.zj.zjdsp.ad.assist;

/** Why an ad that bid was not shown: who won (network id) at which eCPM. */
public class AdExposureFailedReason {
    public int winEcpm;
    public int adnId;
}
