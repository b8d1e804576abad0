package com.obdario.dynamic.entity;

import java.io.Serializable;
import java.util.List;

public class BlogPosterEntity implements Serializable {
    private List<BlogImageEntity> pictures;
    private Pic_Size picture_size;
    private String id;
    private String avatar;
    private String nickname;
    private String praises;
    private String description;
    private String in_audit;
    private String video_url;

    public List<BlogImageEntity> getPictures() {
        return pictures;
    }

    public Pic_Size getPicture_size() {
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
