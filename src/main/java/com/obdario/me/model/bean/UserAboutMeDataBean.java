/*
 * Models a response that extends BaseBean and has two parts. conf holds text and picture bound
 * values plus a default string, all kept as raw strings. data holds a description and a list of
 * pictures, each with a URL and string dimensions. Both nested classes are Serializable so they
 * can be written with Java serialization. Callers must parse any numbers themselves.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserAboutMeDataBean extends BaseBean {
    private ConfBean conf;
    private DataBean data;

    public ConfBean getConf() {
        return conf;
    }

    public DataBean getData() {
        return data;
    }

    public void setConf(ConfBean conf) {
        this.conf = conf;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String, so counts such as pic_max or text_min arrive unparsed and are null
     * when the response omits them. Callers that parse them must handle null and non-numeric text.
     */
    public static class ConfBean implements Serializable {
        /** "default" is a Java keyword, so the JSON key is mapped explicitly */
        @SerializedName("default")
        private String default_;

        private String pic_max;

        private String pic_min;

        private String text_max;

        private String text_min;

        private String top_tag;

        public String getDefault_() {
            return default_;
        }

        public String getPic_max() {
            return pic_max;
        }

        public String getPic_min() {
            return pic_min;
        }

        public String getText_max() {
            return text_max;
        }

        public String getText_min() {
            return text_min;
        }

        public String getTop_tag() {
            return top_tag;
        }

        public void setDefault_(String default_) {
            this.default_ = default_;
        }

        public void setPic_max(String pic_max) {
            this.pic_max = pic_max;
        }

        public void setPic_min(String pic_min) {
            this.pic_min = pic_min;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public void setText_min(String text_min) {
            this.text_min = text_min;
        }

        public void setTop_tag(String top_tag) {
            this.top_tag = top_tag;
        }
    }

    /**
     * Java serialization of a DataBean also writes its pic list, so each PicData element has to
     * stay Serializable.
     */
    public static class DataBean implements Serializable {

        private String description;

        private List<PicData> pic;

        public String getDescription() {
            return description;
        }

        public List<PicData> getPic() {
            return pic;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPic(List<PicData> pic) {
            this.pic = pic;
        }

        /**
         * width and height are strings, so computing a ratio (for example 300 by 200 giving 1.5)
         * needs both parsed first and a guard against a zero or missing height.
         */
        public static class PicData implements Serializable {
            private String height;
            private String url;
            private String width;

            public String getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }
    }
}
