package com.obdario.login.data.model;

/**
 * Nickname step of the registration form: random-name switches and the default names per gender.
 */
public class NicknameConfigModel {
    private String boy;
    private String girl;
    private String is_show_rand;
    private String is_show_rand_boy;
    private String is_show_rand_girl;

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }

    public String getIs_show_rand() {
        return is_show_rand;
    }

    public String getIs_show_rand_boy() {
        return is_show_rand_boy;
    }

    public String getIs_show_rand_girl() {
        return is_show_rand_girl;
    }
}
