package com.obdario.nearby.entity;

import java.io.Serializable;

public class GsonObject implements Serializable {
    private Object object;

    public Object getObject() {
        return object;
    }
}
