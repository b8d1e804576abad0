package com.rensavio.im.data.msg;

import java.io.Serializable;

/** One message received over SIP: sender, addressee and body. */
public class ObdaRioSipMessage implements Serializable {
    private String from;
    private String to;
    private String body;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
