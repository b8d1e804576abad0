package com.obdario.match.entity;

import java.io.Serializable;

public class VideoMatchCfgBean implements Serializable {
    private String mode;

    public String getMode() {
        return mode;
    }
}
