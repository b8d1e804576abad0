package com.obdario.find.entity;

/** A level-up to animate: type (0 star light, 1 wealth, 2 charm), the new level and its text. */
public class XGTHMLAnimEntity implements java.io.Serializable {
    private int type;
    private String level;
    private String description;

    public int getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }
}
