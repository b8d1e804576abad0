package com.obdario.live.entity;

/** A weekly-star badge of a user. */
public class LiveZhouxing implements java.io.Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
