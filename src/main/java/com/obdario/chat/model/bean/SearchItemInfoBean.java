package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchItemInfoBean implements Serializable {
    private String avatar;
    private String nickname;
    private String remark;
    private String searchField;
    private String userid;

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
