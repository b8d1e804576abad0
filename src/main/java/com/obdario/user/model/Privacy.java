package com.obdario.user.model;

import java.io.Serializable;

/**
 * One privacy switch of a user (e.g. "show_income"): its id, name and status ("1" on).
 */
public class Privacy implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id = "";
    private String name = "";
    private String status = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
