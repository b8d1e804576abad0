package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A country and its provinces, for the place pickers.
 */
public class Country implements Serializable {
    private static final long serialVersionUID = 1L;
    private String country = "";
    private List<Province> provinceArray = new ArrayList<>();

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<Province> getProvinceArray() {
        return provinceArray;
    }

    public void setProvinceArray(List<Province> provinceArray) {
        this.provinceArray = provinceArray;
    }
}
