package com.obdario.chat.entity;

import com.obdario.user.model.RemarkWithIconEntity;

import java.io.Serializable;
import java.util.List;

public class LikeMeBean implements Serializable {
    private String avatar;
    private String favorited_status;
    private String nickname;
    private List<RemarkWithIconEntity> remark_with_icon;
    private String userid;

    public String getAvatar() {
        return avatar;
    }

    public String getFavorited_status() {
        return favorited_status;
    }

    public void setFavorited_status(String favorited_status) {
        this.favorited_status = favorited_status;
    }

    public String getNickname() {
        return nickname;
    }

    public List<RemarkWithIconEntity> getRemark_with_icon() {
        return remark_with_icon;
    }

    public String getUserid() {
        return userid;
    }
}
