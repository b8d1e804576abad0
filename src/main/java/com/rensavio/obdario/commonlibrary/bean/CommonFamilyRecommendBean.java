package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The family recommendation pop-up ("popo_info") that a family answer may carry: a title and a
 * text, the families recommended, and a button with its text and the link (tag) it opens.
 */
public class CommonFamilyRecommendBean implements Serializable {
    private String title;
    private String content;
    private String button_text;
    private String tag;
    private List<Family> list;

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

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<Family> getList() {
        return list;
    }

    public void setList(List<Family> list) {
        this.list = list;
    }

    /** A recommended family: id, name, logo, member count and a line about it. */
    public static class Family implements Serializable {
        private String id;
        private String name;
        private String logo;
        private String membercount;
        private String desc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getMembercount() {
            return membercount;
        }

        public void setMembercount(String membercount) {
            this.membercount = membercount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
