package com.obdario.ranking.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** An entry of a room's ranking (contribution, love pairs); item type 1 is a love pair, 0 a single user. */
public class RankingUserEntity implements MultiItemEntity, java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    private String age;
    private String desc;
    private String charm_level;
    private String tuhao_level;
    private String nobility_level;
    private String ranking_invisible;
    private String from_userid;
    private String from_nickname;
    private String from_avatar;
    private String to_userid;
    private String to_nickname;
    private String to_avatar;
    private int itemType;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getDesc() {
        return desc;
    }

    public String getCharm_level() {
        return charm_level;
    }

    public String getTuhao_level() {
        return tuhao_level;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
