package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ActivityEntity implements Serializable {
    private Body body;
    private String title;
    private String type;

    public Body getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public static class Body implements Serializable {
        private String desc;

        public String getDesc() {
            return desc;
        }

        private String href;

        public String getHref() {
            return href;
        }

        private String img;

        public String getImg() {
            return img;
        }

    }
}
