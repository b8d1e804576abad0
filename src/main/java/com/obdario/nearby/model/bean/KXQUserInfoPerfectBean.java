package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class KXQUserInfoPerfectBean implements Serializable {
    /** Which part of the profile the reward is for (basic_info, more_info, label, signsound, introduce_myself, avatar). */
    private String key;
    private String desc;
    private String url;

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
