package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class MessageExt implements Serializable {
    private int image_type;

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    private String webp;
    private String webp_name;

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }
}
