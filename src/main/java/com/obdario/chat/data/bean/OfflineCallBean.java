package com.obdario.chat.data.bean;

import java.io.Serializable;
import java.util.List;

public class OfflineCallBean implements Serializable {
    private String callid;
    private String from_uid;
    private String valid_time;

    public String getCallid() {
        return callid;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getValid_time() {
        return valid_time;
    }
}
