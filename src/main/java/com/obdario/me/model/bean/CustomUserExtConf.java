package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * The custom-label entry of the label page (title and type of the class the user may write labels into).
 */
public class CustomUserExtConf implements Serializable {
    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
