package com.obdario.common.model.bean;

import java.io.Serializable;

/** An animation file the server lists: its key, file name and download state ("1": on the device). */
public class SvgaListBean implements Serializable {
    private String key;
    private String name;
    private String url;
    private String status;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
