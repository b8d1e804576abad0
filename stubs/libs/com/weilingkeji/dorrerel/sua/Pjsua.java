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
}
