package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class LoveTreeEntity implements Serializable {
    private String friendid;
    private String subtitle;

    public String getFriendid() {
        return friendid;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
