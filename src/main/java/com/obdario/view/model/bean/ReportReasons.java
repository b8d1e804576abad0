/*
 * Groups report reasons by what is being reported: user profile, avatar, conversation and mood
 * posts, each as a list of key/value pairs. The class only stores and returns the four lists.
 * Getters hand back the stored list itself, and a list that was never set stays null.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 举报原因
 */
public class ReportReasons implements Serializable {
    private List<ReportReason> userinfo;//用户信息
    private List<ReportReason> image;//用户头像
    private List<ReportReason> message;//会话
    private List<ReportReason> blog;//心情动态

    public List<ReportReason> getBlog() {
        return blog;
    }

    public List<ReportReason> getImage() {
        return image;
    }

    public List<ReportReason> getMessage() {
        return message;
    }

    public List<ReportReason> getUserinfo() {
        return userinfo;
    }

    public void setBlog(List<ReportReason> blog) {
        this.blog = blog;
    }

    public void setImage(List<ReportReason> image) {
        this.image = image;
    }

    public void setMessage(List<ReportReason> message) {
        this.message = message;
    }

    public void setUserinfo(List<ReportReason> userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * One reason as a pair of strings, key and value, stored exactly as given with no checks.
     */
    public static class ReportReason implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
