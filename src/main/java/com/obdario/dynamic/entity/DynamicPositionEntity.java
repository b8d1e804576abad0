package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * A place a dynamic can be posted from: its name and address as the location search returns
 * them, with the city and province of the user's current location set when it is picked.
 */
public class DynamicPositionEntity implements Serializable {
    private String name;
    private String address;
    private String city;
    private String province;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
