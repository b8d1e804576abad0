package com.obdario.find.entity;

/** A star-light / charm level-up to animate: type, new level and its text. */
public class XGTHMLAnimEntity implements java.io.Serializable {
    private String type;
    private String level;
    private String description;

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }
}
