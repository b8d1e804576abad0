package com.obdario.chat.entity;

import com.obdario.user.model.UserInfo;
import com.obdario.chat.data.HistoryMsgBean;

import java.io.Serializable;
import java.util.List;

public class MsgListBean implements Serializable {
    private String flag_top;
    private HistoryMsgBean msg;
    private String new_num;
    private UserInfo userinfo;

    public String getFlag_top() {
        return flag_top;
    }

    public HistoryMsgBean getMsg() {
        return msg;
    }

    public String getNew_num() {
        return new_num;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }
}
