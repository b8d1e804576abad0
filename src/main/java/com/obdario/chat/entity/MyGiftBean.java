package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class MyGiftBean implements Serializable {
    private String data;
    private String show_giftwall;

    public String getData() {
        return data;
    }

    public String getShow_giftwall() {
        return show_giftwall;
    }
}
