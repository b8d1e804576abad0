package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One exchange choice of the rose exchange list.
 */
public class ExchangeListDataBean implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
