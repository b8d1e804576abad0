package com.obdario.chat.data.bean;

import java.io.Serializable;
import java.util.List;

public class VideoRealUrlResult implements Serializable {
    private int position;
    private String realUrl;
    private String url;

    public int getPosition() {
        return position;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
