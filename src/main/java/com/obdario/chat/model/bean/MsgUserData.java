package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class MsgUserData implements Serializable {
    private String msgId;
    private String userId;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
