// Stand-in for the weilingkeji PJSUA wrapper (the SIP user agent). It only keeps whether the user
// is registered; SipManager sets that when it logs in or out.
package com.weilingkeji.dorrerel.sua;

public class Pjsua {
    private volatile boolean registered;

    public boolean isUserRegistered() {
        return registered;
    }

    public void setUserRegistered(boolean registered) {
        this.registered = registered;
    }

    private volatile java.util.List<String> rtpProxies = new java.util.ArrayList<>();

    /** The RTP proxies the server lists for calls. */
    public void rtppUpdate(java.util.List<String> proxies) {
        rtpProxies = new java.util.ArrayList<>(proxies);
    }

    public java.util.List<String> getRtpProxies() {
        return rtpProxies;
    }
}
