package com.obdario.match.entity;

import java.io.Serializable;

/**
 * Match switches and counters of the signed-in user: whether voice and video matching are on,
 * and the number, title and description shown on each match entry.
 */
public class MatchBean implements Serializable {
    private int match_enable;
    private int video_match_enable;
    private int audio_match_num;
    private String audio_match_title;
    private String audio_match_desc;
    private int video_match_num;
    private String video_match_title;
    private String video_match_desc;

    public void setMatch_enable(int match_enable) {
        this.match_enable = match_enable;
    }

    public void setVideo_match_enable(int video_match_enable) {
        this.video_match_enable = video_match_enable;
    }

    public void setAudio_match_num(int audio_match_num) {
        this.audio_match_num = audio_match_num;
    }

    public void setAudio_match_title(String audio_match_title) {
        this.audio_match_title = audio_match_title;
    }

    public void setAudio_match_desc(String audio_match_desc) {
        this.audio_match_desc = audio_match_desc;
    }

    public void setVideo_match_num(int video_match_num) {
        this.video_match_num = video_match_num;
    }

    public void setVideo_match_title(String video_match_title) {
        this.video_match_title = video_match_title;
    }

    public void setVideo_match_desc(String video_match_desc) {
        this.video_match_desc = video_match_desc;
    }
}
