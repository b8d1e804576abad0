package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * A custom label class: its type, title and the longest label a user may write.
 */
public class CustomLabel implements Serializable {
    private int type;
    private String title;
    private int max_custom_length;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getMax_custom_length() {
        return max_custom_length;
    }
}
