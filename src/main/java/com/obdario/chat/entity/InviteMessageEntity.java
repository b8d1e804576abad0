package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class InviteMessageEntity implements Serializable {
    private String content;
    private String tag;
    private String tag_text;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }
}
