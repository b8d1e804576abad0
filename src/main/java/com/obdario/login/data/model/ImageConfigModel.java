package com.obdario.login.data.model;

/**
 * Avatar step of the registration form: the sample picture for each gender.
 */
public class ImageConfigModel {
    private String boy;
    private String girl;

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }
}
