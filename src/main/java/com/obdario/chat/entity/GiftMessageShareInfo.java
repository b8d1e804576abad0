package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class GiftMessageShareInfo implements Serializable {
    private String appid;
    private String body;
    private String imgurl;
    private String title;
    private String url;

    public String getAppid() {
        return appid;
    }

    public String getBody() {
        return body;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
