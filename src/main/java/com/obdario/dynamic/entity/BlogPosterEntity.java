package com.obdario.dynamic.entity;

import java.io.Serializable;

public class BlogPosterEntity implements Serializable {
    private String pictures;
    private String picture_size;
    private String id;
    private String avatar;
    private String nickname;
    private String praises;
    private String description;
    private String in_audit;
    private String video_url;

    public String getPictures() {
        return pictures;
    }

    public String getPicture_size() {
        return picture_size;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPraises() {
        return praises;
    }

    public String getDescription() {
        return description;
    }

    public String getIn_audit() {
        return in_audit;
    }

    public String getVideo_url() {
        return video_url;
    }
}
