package com.obdario.common.entity;

import java.io.Serializable;

/** A university of the school list: its id, name and the field (area) it is listed under. */
public class UniversityBean implements Serializable {
    private String id;
    private String name;
    private String field;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getField() {
        return field;
    }
}
