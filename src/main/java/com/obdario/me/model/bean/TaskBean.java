package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * A task entry of the "me" menu.
 */
public class TaskBean implements Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
