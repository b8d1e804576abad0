package com.obdario.chat.data;

import java.io.Serializable;
import java.util.List;

public class HistoryMsgBean implements Serializable {
    private String fromid;
    private MsgcontentBean msgcontent;
    private String time;
    private String toid;

    public String getFromid() {
        return fromid;
    }

    public MsgcontentBean getMsgcontent() {
        return msgcontent;
    }

    public String getTime() {
        return time;
    }

    public String getToid() {
        return toid;
    }
}
