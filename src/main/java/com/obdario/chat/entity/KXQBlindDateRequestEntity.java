package com.obdario.chat.entity;

import com.obdario.user.model.RemarkWithIconEntity;

import java.io.Serializable;
import java.util.List;

public class KXQBlindDateRequestEntity implements Serializable {
    private String accost_id;
    private String age;
    private String avatar;
    private String avatar_verify;
    private String dateline;
    private int expire_times;
    private String gender;
    private String height;
    private String job;
    private String location;
    private String nickname;
    private String real_verify;
    private List<RemarkWithIconEntity> remark_with_icon;
    private String start_time;
    private String status;
    private long time;
    private String userid;
    private String vip;
    private String weight;

    public String getAccost_id() {
        return accost_id;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getDateline() {
        return dateline;
    }

    public int getExpire_times() {
        return expire_times;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getJob() {
        return job;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReal_verify() {
        return real_verify;
    }

    public List<RemarkWithIconEntity> getRemark_with_icon() {
        return remark_with_icon;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getUserid() {
        return userid;
    }

    public String getVip() {
        return vip;
    }

    public String getWeight() {
        return weight;
    }
}
