package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/** The unsent blog post draft: text, picture list (JSON), video and voice. */
public class DynamicDraftEntity extends DBEntity {
    private Long _id;
    private String dynamicDesc;
    private String picPathJson;
    private String videoPath;
    private String voicePath;
    private long voiceTime;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDynamicDesc() {
        return dynamicDesc;
    }

    public void setDynamicDesc(String dynamicDesc) {
        this.dynamicDesc = dynamicDesc;
    }

    public String getPicPathJson() {
        return picPathJson;
    }

    public void setPicPathJson(String picPathJson) {
        this.picPathJson = picPathJson;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }
}
