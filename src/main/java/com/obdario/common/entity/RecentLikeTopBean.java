package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

/** The "who likes me" banner at the top of the messages: avatars, title, subtitle, and a button opening a link. */
public class RecentLikeTopBean implements Serializable {
    private List<String> avatar_list;
    private String title;
    private String subtitle;
    private String button_text;
    private String tag;

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getTag() {
        return tag;
    }
}
