package com.obdario.me.model.bean.kt;

import java.io.Serializable;

/**
 * One uploaded picture of a verification request (its URL).
 */
public class PicUrlData implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
