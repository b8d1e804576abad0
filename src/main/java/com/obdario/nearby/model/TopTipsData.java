package com.obdario.nearby.model;

import java.io.Serializable;

public class TopTipsData implements Serializable {
    private String desc;
    private String button_desc;
    private String pic;
    private String tag;

    public String getDesc() {
        return desc;
    }

    public String getButton_desc() {
        return button_desc;
    }

    public String getPic() {
        return pic;
    }

    public String getTag() {
        return tag;
    }
}
