package com.obdario.model.entity;

import java.io.Serializable;

/**
 * A section title of the rewards (fuli) list.
 */
public class KXQFuliTitleBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
