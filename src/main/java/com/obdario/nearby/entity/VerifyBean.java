package com.obdario.nearby.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Verification prompt: title, text, example pictures and two buttons (cancel, go) whose tags are
 * links opened on tap.
 */
public class VerifyBean implements Serializable {
    private String title;
    private String desc;
    private List<VerifyImgBean> img;
    private List<ButtonBean> button;
    private String info;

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

    public String getInfo() {
        return info;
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

    public static class ButtonBean implements Serializable {
        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }
    }
}
