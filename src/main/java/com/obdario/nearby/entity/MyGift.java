package com.obdario.nearby.entity;

import java.io.Serializable;

public class MyGift implements Serializable {
    private String image;
    private String num;
    private String name;

    public String getImage() {
        return image;
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }
}
