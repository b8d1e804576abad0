package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

/** The rules behind a chat tip (title and rule lines) the server returns for a message. */
public class MsgTipsRuleBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private List<String> content;

        public String getTitle() {
            return title;
        }

        public List<String> getContent() {
            return content;
        }
    }
}
