package com.obdario.nearby.model;

import java.io.Serializable;

public class MarriageConditionsNearlist implements Serializable {
    private String age;
    private String height;
    private String education;
    private String income;
    private String search_province;
    private String search_city;
    private String notice_message;

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getEducation() {
        return education;
    }

    public String getIncome() {
        return income;
    }

    public String getSearch_province() {
        return search_province;
    }

    public String getSearch_city() {
        return search_city;
    }

    public String getNotice_message() {
        return notice_message;
    }
}
