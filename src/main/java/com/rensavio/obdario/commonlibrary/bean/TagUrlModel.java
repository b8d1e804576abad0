package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A text with a link, read from tagged text such as {@code <a href="url">content</a>}.
 */
public class TagUrlModel implements Serializable {

    private String url;
    private String content;

    public TagUrlModel(String url, String content) {
        this.url = url;
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
