package com.rensavio.im.data.avc;

import java.io.Serializable;
import java.util.List;

public class AVChatExtData implements Serializable {
    private String msgRoomId;
    private String roomId;
    private int state;
    private long timeOut;
    private String toToken;
    private String token;

    public String getMsgRoomId() {
        return msgRoomId;
    }

    public void setMsgRoomId(String msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getState() {
        return state;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getToToken() {
        return toToken;
    }

    public String getToken() {
        return token;
    }
}
