package com.rensavio.im.data.msg;

import java.io.Serializable;

/** The SIP channel's login state (online or not) as reported to its observers. */
public class ObdaRioSipStatus implements Serializable {
    public final boolean online;

    public ObdaRioSipStatus(boolean online) {
        this.online = online;
    }
}
