package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** A gif search answer (a server answer, so its task can deliver it): the gifs found for keyword. */
public class ChatGifBean extends BaseBean implements Serializable {
    private List<ChatGifDataBean> data;
    private String keyword;

    public List<ChatGifDataBean> getData() {
        return data;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public static class ChatGifDataBean implements Serializable {
        private Origin origin;
        private Still still;
        private Thumb thumb;

        public Origin getOrigin() {
            return origin;
        }

        public Still getStill() {
            return still;
        }

        public Thumb getThumb() {
            return thumb;
        }

        public static class Origin implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

        }

        public static class Still implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

        }

        public static class Thumb implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

        }

    }
}

