package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One guard relation (who guards whom): the other user, the guard's name, type, honour and progress.
 */
public class WatchEntity implements Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private String age;
    private String gender;
    private String description;
    private String friendly;
    private String is_angel;
    private String percent;
    private String tips_message;
    private String watch_honor;
    private String watch_name;
    private String watch_type;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getDescription() {
        return description;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public String getPercent() {
        return percent;
    }

    public String getTips_message() {
        return tips_message;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public String getWatch_type() {
        return watch_type;
    }
}
