package com.obdario.live.entity;

/** Tips dialog the server asks for before a gift is sent: status "0" shows it. */
public class DialogInfo implements java.io.Serializable {
    private String status;
    private String text;
    private String tag;
    private String button_ok;
    private String button_cancel;

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public String getButton_ok() {
        return button_ok;
    }

    public String getButton_cancel() {
        return button_cancel;
    }
}
