package com.rensavio.obdario.commonlibrary.view.emoji;

import java.io.Serializable;

/**
 * An entry of the emoji panel: an emoji (its hex content, bracketed name and type) or, with
 * viewType 0, a section title. formatContent is the text the panel shows for it.
 */
public class RensaVioEmojiData implements Serializable {

    private String content;
    private String name;
    private int type;
    private String title;
    private String formatContent;
    /** 0 for a section title, 1 for an emoji. */
    private int viewType = 1;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFormatContent() {
        return formatContent;
    }

    public void setFormatContent(String formatContent) {
        this.formatContent = formatContent;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /** Entries are the same emoji when content, type and view type agree. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RensaVioEmojiData)) {
            return false;
        }
        RensaVioEmojiData other = (RensaVioEmojiData) o;
        return type == other.type && viewType == other.viewType
                && (content == null ? other.content == null : content.equals(other.content));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * type + viewType) + (content == null ? 0 : content.hashCode());
    }
}
