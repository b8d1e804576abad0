package com.obdario.live.entity;

/** A prohibited-content tip of a live room. */
public class LiveProhibitEntity implements java.io.Serializable {
    private String text;

    public String getText() {
        return text;
    }
}
