package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class ChatBoxResultBean implements Serializable {
    private String message;
    private String new_msgid;
    private int num_from;
    private int num_to;
    private String userid_from;
    private String userid_to;

    public String getMessage() {
        return message;
    }

    public String getNew_msgid() {
        return new_msgid;
    }

    public int getNum_from() {
        return num_from;
    }

    public int getNum_to() {
        return num_to;
    }

    public String getUserid_from() {
        return userid_from;
    }

    public String getUserid_to() {
        return userid_to;
    }
}
