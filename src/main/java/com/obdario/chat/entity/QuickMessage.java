package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class QuickMessage implements Serializable {
    private String content;
    private String id;
    private String type;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

}
