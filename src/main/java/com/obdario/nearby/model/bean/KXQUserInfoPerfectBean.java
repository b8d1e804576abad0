package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class KXQUserInfoPerfectBean implements Serializable {
    private String desc;
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
