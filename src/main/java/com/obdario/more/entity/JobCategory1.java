package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A job category with its sub-categories.
 */
public class JobCategory1 implements Serializable {
    private String id;
    private String name;
    private List<String> items;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getItems() {
        return items;
    }
}
