package com.obdario.common.entity;

import java.io.Serializable;

/** Title, text and button label of a one-button tips dialog. */
public class OneBtnTipsBean implements Serializable {

    private String title;
    private String content;
    private String btnContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBtnContent() {
        return btnContent;
    }
}
