package com.obdario.user.model;

import java.io.Serializable;

/**
 * Settings of the floating gift bubble: whether its popup shows ("1") and for how many seconds.
 */
public class BubbleGiftBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String show_popup = "0";
    private String tips_time = "0";

    public String getShow_popup() {
        return show_popup;
    }

    public void setShow_popup(String show_popup) {
        this.show_popup = show_popup;
    }

    public String getTips_time() {
        return tips_time;
    }

    public void setTips_time(String tips_time) {
        this.tips_time = tips_time;
    }
}
