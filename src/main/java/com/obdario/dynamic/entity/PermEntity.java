package com.obdario.dynamic.entity;

import java.io.Serializable;

/** The user's dynamic permissions as the server sends them. */
public class PermEntity implements Serializable {
    private Perm blog_publish;

    public Perm getBlog_publish() {
        return blog_publish;
    }

    /** One permission: "0" not allowed (url then explains why). */
    public static class Perm implements Serializable {
        private String perm;
        private String url;

        public String getPerm() {
            return perm;
        }

        public String getUrl() {
            return url;
        }
    }
}
