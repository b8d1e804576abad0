package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class KeyValueData implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
