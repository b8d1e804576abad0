package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities, for the place pickers.
 */
public class Province implements Serializable {
    private static final long serialVersionUID = 1L;
    public String state = "";
    public List<String> cities = new ArrayList<>();
    private String province = "";
    private ArrayList<String> cityArray = new ArrayList<>();
    private boolean threeLevelEnable;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public ArrayList<String> getCityArray() {
        return cityArray;
    }

    public void setCityArray(ArrayList<String> cityArray) {
        this.cityArray = cityArray;
    }

    public boolean isThreeLevelEnable() {
        return threeLevelEnable;
    }

    public void setThreeLevelEnable(boolean threeLevelEnable) {
        this.threeLevelEnable = threeLevelEnable;
    }
}
