package com.rensavio.obdario.module.match.bean;

import java.io.Serializable;

public class MatchQuickMessageBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
