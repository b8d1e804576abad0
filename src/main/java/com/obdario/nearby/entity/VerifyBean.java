package com.obdario.nearby.entity;

import java.io.Serializable;
import java.util.List;

public class VerifyBean implements Serializable {
    private String title;
    private String desc;
    private List<VerifyImgBean> img;
    private List<ButtonBean> button;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<VerifyImgBean> getImg() {
        return img;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public static class ButtonBean implements Serializable {
    }

    public static class VerifyImgBean implements Serializable {
        private String url;
        private String desc;

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
