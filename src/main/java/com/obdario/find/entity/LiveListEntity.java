package com.obdario.find.entity;

import com.obdario.live.entity.LiveZhouxing;
import java.util.List;

/** One live room of the live list. */
public class LiveListEntity implements java.io.Serializable {
    private String roomid;
    private String roomname;
    private String userid;
    private String username;
    private String nickname;
    private String avatar;
    private String age;
    private String sex;
    private String address;
    private String pic;
    private String bgpic;
    private String activitypic;
    private String playurl;
    private String pull_method;
    private String live_model;
    private String status;
    private String fettle;
    private String usernum;
    private String is_recommend;
    private String recommend_level;
    private String watermark;
    private XingguanEntity xingguang;
    private List<LiveZhouxing> zhouxing;

    public String getRoomid() {
        return roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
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

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getPic() {
        return pic;
    }

    public String getBgpic() {
        return bgpic;
    }

    public String getActivitypic() {
        return activitypic;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getPull_method() {
        return pull_method;
    }

    public String getLive_model() {
        return live_model;
    }

    public String getStatus() {
        return status;
    }

    public String getFettle() {
        return fettle;
    }

    public String getUsernum() {
        return usernum;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public String getRecommend_level() {
        return recommend_level;
    }

    public String getWatermark() {
        return watermark;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }
}
