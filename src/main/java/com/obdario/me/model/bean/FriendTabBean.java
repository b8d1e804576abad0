package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * One tab of the friends screens: its title and its name (intimacy, friend, focus, fans, recent_contacts).
 */
public class FriendTabBean implements Serializable {
    private String title;
    private String name;

    public FriendTabBean(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
