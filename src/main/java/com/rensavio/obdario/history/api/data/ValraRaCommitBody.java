package com.rensavio.obdario.history.api.data;

import java.io.Serializable;
import java.util.List;

public class ValraRaCommitBody implements Serializable {
    private String video_url;
    private String story_status;
    private int width;
    private int height;
    private String video_time;
    private String description;
    private List<String> urlList;
    private int rotation;
    private int bitrate;
    private String picture;
    private String to_userid;

    public String getVideo_url() {
        return video_url;
    }

    public String getStory_status() {
        return story_status;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public int getRotation() {
        return rotation;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getPicture() {
        return picture;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setStory_status(String story_status) {
        this.story_status = story_status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
