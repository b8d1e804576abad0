package com.obdario.nearby.entity;

import java.io.Serializable;

public class NearbyBannerBean implements Serializable {
    private String position;
    private String pic;

    public String getPosition() {
        return position;
    }

    public String getPic() {
        return pic;
    }
}
