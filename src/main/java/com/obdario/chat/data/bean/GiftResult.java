package com.obdario.chat.data.bean;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.List;

public class GiftResult implements Serializable {
    public String content;
    public Gift data;
    public String errno;
}
