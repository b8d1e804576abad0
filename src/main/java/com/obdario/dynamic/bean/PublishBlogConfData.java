/*
 * Describes the options for publishing a post: a server time string and one PublishBlogData entry
 * per post type. Each entry carries the labels, defaults and minimum and maximum limits for
 * composing that type, plus the tags a user may attach. Every limit and flag is a String rather
 * than a number, so a reader must parse it and handle null or empty values itself.
 * BlogTag.selected is the only field with a default value, false.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc     : 发帖相关信息类
 * </pre>
 */

public class PublishBlogConfData extends BaseBean {

    /**
     * data : List<PublishBlogData>
     * serverTime : 1525405454
     */

    private String serverTime;
    /**
     * One config per post type, kept in the order the setter was given; nothing here enforces
     * unique blog_type values.
     */
    private List<PublishBlogData> data;

    public List<PublishBlogData> getData() {
        return data;
    }

    /**
     * Kept as text; parse it with Long.parseLong before using it as a number, since a non-numeric
     * or empty value throws NumberFormatException.
     */
    public String getServerTime() {
        return serverTime;
    }

    public void setData(List<PublishBlogData> data) {
        this.data = data;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Serializable so one post-type config can be handed on as a whole; the BlogTag elements of
     * its list are Serializable too.
     */
    public static class PublishBlogData implements Serializable {
        /**
         * blog_type : text
         * name : 文字帖
         * title : 发文字
         * icon :
         * title_text_max : 100
         * default_title : 来自喵星人
         * default_text :
         * text_min : 15
         * text_max :
         * pic_min : 0
         * pic_max :
         * input_min_tips :
         * show_anonymous_button : 1
         * blog_tag : [{"blog_tag_id":"8","dateline":"","title":"分享","selected":false},{"blog_tag_id":"6","dateline":"","title":"徒步","selected":false},{"blog_tag_id":"4","dateline":"","title":"自拍","selected":false},{"blog_tag_id":"5","dateline":"","title":"会友","selected":false},{"blog_tag_id":"7","dateline":"","title":"旅游","selected":false},{"blog_tag_id":"1","dateline":"","title":"约吗","selected":false},{"blog_tag_id":"2","dateline":"","title":"情感","selected":false},{"blog_tag_id":"3","dateline":"","title":"随笔","selected":false}]
         */

        private String blog_type;
        private String name;
        private String title;
        private String icon;
        /**
         * Limits like this one arrive as strings: Integer.parseInt("100") gives 100, while an
         * empty string throws NumberFormatException, so test for emptiness first.
         */
        private String title_text_max;
        private String default_title;
        private String default_text;
        /**
         * text_min and text_max bound the body and pic_min and pic_max the picture count; nothing
         * here checks that a minimum is not above its maximum.
         */
        private String text_min;
        private String text_max;
        private String pic_min;
        private String pic_max;
        private String input_min_tips;
        /**
         * A flag held as a string such as "1", not a boolean, so compare it as text or parse it.
         */
        private String show_anonymous_button;
        /**
         * Tags offered for this post type; null if the field was never set.
         */
        private List<BlogTag> blog_tag;

        /**
         * Returns the held list itself, so calling setSelected on an element changes this config
         * object too.
         */
        public List<BlogTag> getBlog_tag() {
            return blog_tag;
        }

        public String getBlog_type() {
            return blog_type;
        }

        public String getDefault_text() {
            return default_text;
        }

        public String getDefault_title() {
            return default_title;
        }

        public String getIcon() {
            return icon;
        }

        public String getInput_min_tips() {
            return input_min_tips;
        }

        public String getName() {
            return name;
        }

        public String getPic_max() {
            return pic_max;
        }

        public String getPic_min() {
            return pic_min;
        }

        public String getShow_anonymous_button() {
            return show_anonymous_button;
        }

        public String getText_max() {
            return text_max;
        }

        public String getText_min() {
            return text_min;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_text_max() {
            return title_text_max;
        }

        public void setBlog_tag(List<BlogTag> blog_tag) {
            this.blog_tag = blog_tag;
        }

        public void setBlog_type(String blog_type) {
            this.blog_type = blog_type;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public void setDefault_title(String default_title) {
            this.default_title = default_title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setInput_min_tips(String input_min_tips) {
            this.input_min_tips = input_min_tips;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic_max(String pic_max) {
            this.pic_max = pic_max;
        }

        public void setPic_min(String pic_min) {
            this.pic_min = pic_min;
        }

        public void setShow_anonymous_button(String show_anonymous_button) {
            this.show_anonymous_button = show_anonymous_button;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public void setText_min(String text_min) {
            this.text_min = text_min;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_text_max(String title_text_max) {
            this.title_text_max = title_text_max;
        }

        /**
         * One selectable tag; blog_tag_id identifies it and title is the text shown for it.
         */
        public static class BlogTag implements Serializable {
            /**
             * blog_tag_id : 8
             * dateline :
             * title : 分享
             * selected : false
             */

            private String blog_tag_id;
            private String dateline;
            private String title;
            /**
             * Starts false for every new tag, so a tag stays unselected until setSelected(true) is
             * called.
             */
            private boolean selected = false;

            public String getBlog_tag_id() {
                return blog_tag_id;
            }

            public String getDateline() {
                return dateline;
            }

            public String getTitle() {
                return title;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setBlog_tag_id(String blog_tag_id) {
                this.blog_tag_id = blog_tag_id;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
