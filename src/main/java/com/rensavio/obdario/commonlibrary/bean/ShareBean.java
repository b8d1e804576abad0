package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * Share data of a detail page: the target app, title, text, image and link.
 */
public class ShareBean implements Serializable {

    private String appid;
    private String title;
    private String body;
    private String imgurl;
    private String url;

    public String getAppid() {
        return appid;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }
}
