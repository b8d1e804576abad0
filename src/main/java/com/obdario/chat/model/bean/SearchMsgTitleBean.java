package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchMsgTitleBean implements Serializable {
    private String avatar;
    private String msgTitle;

    public SearchMsgTitleBean(String msgTitle, String avatar) {
        this.msgTitle = msgTitle;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsgTitle() {
        return msgTitle;
    }
}
