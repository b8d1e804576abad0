/*
 * The result of a sound translation request: it extends CommonTagBean with one DataBean holding
 * the content text, a wait flag and an outdate time.
 */
package com.obdario.chat.data.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class SoundTranslateBean extends CommonTagBean {

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    private DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Compare wait against these constants with equals, since wait is a String that may be
         * null.
         */
        public static final String WAIT_SYNC = "0";
        public static final String WAIT_ASYNC = "1";

        private String content;
        private String wait;//0同步，1异步
        /**
         * outdate_time is kept as a raw string, and no format is fixed here.
         */
        private String outdate_time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getWait() {
            return wait;
        }

        public void setWait(String wait) {
            this.wait = wait;
        }

        public String getOutdate_time() {
            return outdate_time;
        }

        public void setOutdate_time(String outdate_time) {
            this.outdate_time = outdate_time;
        }
    }
}
