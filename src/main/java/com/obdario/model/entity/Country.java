package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A country and its provinces, for the place pickers.
 */
public class Country implements Serializable {
    private static final long serialVersionUID = 1L;
    private String country = "";
    private ArrayList<Province> provinceArray = new ArrayList<>();

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<Province> getProvinceArray() {
        return provinceArray;
    }

    public void setProvinceArray(ArrayList<Province> provinceArray) {
        this.provinceArray = provinceArray;
    }
}
