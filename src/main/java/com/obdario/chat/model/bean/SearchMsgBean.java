package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchMsgBean implements Serializable {
    private String avatar;
    private String createTime;
    private String fromUserid;
    private String msg;
    private String nickname;
    private String remarkName;
    private String searchField;
    private String userid;
    private String _id;

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getSearchField() {
        return searchField;
    }

    public String getUserid() {
        return userid;
    }

    public String get_id() {
        return _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
