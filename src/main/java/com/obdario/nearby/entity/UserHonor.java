package com.obdario.nearby.entity;

import java.io.Serializable;

public class UserHonor implements Serializable {
    private String level;
    private String value;
    private String name;
    private String level_text;

    public String getLevel() {
        return level;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getLevel_text() {
        return level_text;
    }
}
