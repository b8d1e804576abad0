package com.obdario.chat.entity;

import java.io.Serializable;

/** One button of the chat's "more" menu: its id (what it does) and its label. */
public class MediaMenuInfo implements Serializable {
    public int m_MidiaId;
    public String name;

    public MediaMenuInfo(int id, String name) {
        this.m_MidiaId = id;
        this.name = name;
    }
}
