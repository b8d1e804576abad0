package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class RedPacket implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
