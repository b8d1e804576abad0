package com.obdario.chat.data;

import com.obdario.live.entity.UserExt;
import java.io.Serializable;
import java.util.List;

public class MsgcontentBean implements Serializable {
    private String accostText;
    private String cmd;
    private ConnectBean data;
    private String filelength;
    private String is_chatters;
    private int is_read;
    private String lat;
    private String lon;
    private String message;
    private String msgID;
    private String msgType;
    private String nickname;
    private UserExt userExt;

    public String getAccostText() {
        return accostText;
    }

    public String getCmd() {
        return cmd;
    }

    public ConnectBean getData() {
        return data;
    }

    public String getFilelength() {
        return filelength;
    }

    public String getIs_chatters() {
        return is_chatters;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public UserExt getUserExt() {
        return userExt;
    }
}
