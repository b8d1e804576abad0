package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class MsgHistoryBean implements Serializable {
    private String data;
    private MsgDataBean realData;
    private String userId;

    public String getData() {
        return data;
    }

    public MsgDataBean getRealData() {
        return realData;
    }

    public void setRealData(MsgDataBean realData) {
        this.realData = realData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
