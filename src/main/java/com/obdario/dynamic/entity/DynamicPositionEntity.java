package com.obdario.dynamic.entity;

import java.io.Serializable;

public class DynamicPositionEntity implements Serializable {
    private String city;
    private String province;

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
