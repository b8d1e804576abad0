package com.obdario.chat.entity;

import com.obdario.nearby.entity.MyGift;

import java.io.Serializable;
import java.util.List;

public class MyGiftBean implements Serializable {
    private List<MyGift> data;
    private String show_giftwall;

    public List<MyGift> getData() {
        return data;
    }

    public String getShow_giftwall() {
        return show_giftwall;
    }
}
