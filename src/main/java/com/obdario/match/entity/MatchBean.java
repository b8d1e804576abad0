package com.obdario.match.entity;

import java.io.Serializable;

public class MatchBean implements Serializable {
    private int match_enable;
    private int video_match_enable;
    private String match_num;
    private String title;
    private String desc;

    public void setMatch_enable(int match_enable) {
        this.match_enable = match_enable;
    }

    public void setVideo_match_enable(int video_match_enable) {
        this.video_match_enable = video_match_enable;
    }

    public String getMatch_num() {
        return match_num;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
