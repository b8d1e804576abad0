package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class KXQUserInfoTagBean implements Serializable {
    private String val;
    private String key;

    public KXQUserInfoTagBean(String key, String val) {
        this.key = key;
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public String getKey() {
        return key;
    }
}
