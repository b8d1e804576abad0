package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/** The server's answer with a changed user agreement to show again (title and HTML content). */
public class AgreementBean extends BaseBean {
    private Agreement data;

    public Agreement getData() {
        return data;
    }

    public void setData(Agreement data) {
        this.data = data;
    }

    public static class Agreement implements Serializable {
        private String title;
        private String content;
        /** Version of the privacy terms this agreement carries; recorded as read on accept. */
        private String user_privacy_version;

        public String getUser_privacy_version() {
            return user_privacy_version;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
