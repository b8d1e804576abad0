package com.rensavio.obdario.history.model;

import java.io.Serializable;

/** One poster of the love-story list: its picture and size, the two users, comment count and audit state. */
public class ValraRaPosterEntity implements Serializable {

    public String id;
    public String userid;
    public String avatar;
    public String nickname;
    public String to_userid;
    public String to_user_avatar;
    public String to_user_nickname;
    public String pic;
    public String width;
    public String height;
    public String video_url;
    public String description;
    public String comments;
    /** "1" while the poster is being reviewed. */
    public String in_audit;
    /** Detail fields: the pictures (the first is a video's cover), progress text, time line and reward tag. */
    public java.util.List<com.rensavio.obdario.commonlibrary.bean.PhotoBean> pictures;
    public String story_status;
    public String subtitle;
    public String reward;
}
