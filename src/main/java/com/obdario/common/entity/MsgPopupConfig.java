package com.obdario.common.entity;

import java.io.Serializable;

/**
 * Server settings of the in-app message popup ("1" = on): whether it pops up, shows details and a
 * reply box, how long it stays (seconds), and its general text.
 */
public class MsgPopupConfig implements Serializable {
    private String config_val;
    private String general_text;
    private String show_config;
    private String show_detail;
    private String show_popup;
    private String show_reply;
    private String stay_time;

    public String getConfig_val() {
        return config_val;
    }

    public String getGeneral_text() {
        return general_text;
    }

    public String getShow_config() {
        return show_config;
    }

    public String getShow_detail() {
        return show_detail;
    }

    public String getShow_popup() {
        return show_popup;
    }

    public String getShow_reply() {
        return show_reply;
    }

    public String getStay_time() {
        return stay_time;
    }
}
