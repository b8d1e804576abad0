package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class AdMessageBean implements Serializable {
    private String content;
    private List data;
    private int errno;

    public String getContent() {
        return content;
    }

    public List getData() {
        return data;
    }

    public int getErrno() {
        return errno;
    }
}
