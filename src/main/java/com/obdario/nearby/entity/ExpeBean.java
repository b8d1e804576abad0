/*
 * Serializable holder for an image url and a late_times value, both kept as strings; there is no
 * constructor logic, so both start as null.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class ExpeBean implements Serializable {

    private String img_url;
    private String late_times;

    public String getImg_url() {
        return img_url;
    }

    public String getLate_times() {
        return late_times;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLate_times(String late_times) {
        this.late_times = late_times;
    }
}
