package com.obdario.find.entity;

/** A user's star-light (xingguang) grade: level, its icon and the points value. */
public class XingguanEntity implements java.io.Serializable {
    private String level;
    private String icon;
    private String value;

    public String getLevel() {
        return level;
    }

    public String getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }
}
