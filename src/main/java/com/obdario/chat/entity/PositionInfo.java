package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class PositionInfo implements Serializable {
    private String mapUrl;

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
}
