package com.obdario.nearby.entity;

import java.io.Serializable;

public class NearTitleEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
