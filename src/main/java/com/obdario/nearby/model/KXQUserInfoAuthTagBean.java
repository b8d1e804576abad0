package com.obdario.nearby.model;

import java.io.Serializable;

public class KXQUserInfoAuthTagBean implements Serializable {
    private String is_show;
    private String url;
    private String tag;

    public String getIs_show() {
        return is_show;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }
}
