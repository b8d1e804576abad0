package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * One car brand of the car verification (id, name, logo, first letter).
 */
public class CarBrandData implements Serializable {
    private String id;
    private String name;
    private String image;
    private String letter;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLetter() {
        return letter;
    }
}
