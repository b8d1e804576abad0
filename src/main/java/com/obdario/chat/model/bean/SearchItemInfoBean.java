package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchItemInfoBean implements Serializable {
    private String avatar;
    private String nickname;
    private String remark;
    private String searchField;
    private String userid;

    public SearchItemInfoBean() {
    }

    /** A found user; searchField is the text that matched. */
    public SearchItemInfoBean(String userid, String nickname, String remark, String avatar, String searchField) {
        this.userid = userid;
        this.nickname = nickname;
        this.remark = remark;
        this.avatar = avatar;
        this.searchField = searchField;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getSearchField() {
        return searchField;
    }

    public String getUserid() {
        return userid;
    }
}
