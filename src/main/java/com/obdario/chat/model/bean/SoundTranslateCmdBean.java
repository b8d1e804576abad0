package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class SoundTranslateCmdBean implements Serializable {
    private String mid;
    private String msg_content;
    private String status;
    private String userid;

    public String getMid() {
        return mid;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }
}
