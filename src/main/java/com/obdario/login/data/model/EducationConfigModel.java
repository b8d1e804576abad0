package com.obdario.login.data.model;

/**
 * Education step of the registration form: the choices per gender, their descriptions and the default.
 */
public class EducationConfigModel {
    private String boy;
    private String boy_desc;
    private String girl;
    private String girl_desc;
    private String default_value;

    public String getBoy() {
        return boy;
    }

    public String getBoy_desc() {
        return boy_desc;
    }

    public String getGirl() {
        return girl;
    }

    public String getGirl_desc() {
        return girl_desc;
    }

    public String getDefault_value() {
        return default_value;
    }
}
