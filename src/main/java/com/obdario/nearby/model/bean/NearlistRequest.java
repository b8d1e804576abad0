package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class NearlistRequest implements Serializable {
    private boolean localRefresh;

    public boolean isLocalRefresh() {
        return localRefresh;
    }
}
