/*
 * Holds the addresses of the privacy, policy, filing and standards web pages, each built from a
 * fixed host prefix and the domain returned by NetApi.getBaseDomain().
 */
package com.obdario.common;

import com.obdario.model.net.NetApi;

public interface WebUrls {


    /**
     * Interface fields are implicitly static final, so the domain is read once when the interface
     * is initialized; a later change of the base domain does not update these strings.
     */
    String privacyUrl = "http://user." + NetApi.getBaseDomain() + "/privacy.php";    //隐私协议
    String privacySdkUrl = "http://user." + NetApi.getBaseDomain() + "/privacy_sdk.php";
    String privacyInformationUrl = "http://user." + NetApi.getBaseDomain() + "/privacy_information.php";
    String policyUrl =  "http://user." + NetApi.getBaseDomain() + "/policy.php";
    String appFilingUrl =  "http://user." + NetApi.getBaseDomain() + "/app_filing.php?show_web_error=0"; //APP备案
    String standardsUrl =  "http://user." + NetApi.getBaseDomain() + "/standards.php?show_web_error=0";
}
