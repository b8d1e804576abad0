package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * One tag of a tag class (label pages).
 */
public class ClazzTagBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
