package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One exchange choice of the rose exchange list.
 */
public class ExchangeListDataBean implements Serializable {
    private String id;
    private String title;
    /** The title of the confirmation shown before this exchange. */
    private String title_tips;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_tips() {
        return title_tips;
    }
}
