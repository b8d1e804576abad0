package com.rensavio.im.data.msg;

import java.io.Serializable;
import java.util.List;

public class ObdaRioSipMessage implements Serializable {
    private String body;
    private String from;
    private String to;

    public String getBody() {
        return body;
    }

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
}
