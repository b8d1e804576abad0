/*
 * Carries one invite result for the dynamic feed: an int time, an md5 string and a nested message.
 * The message pairs its text content with a FromEntity and a ToEntity, each a tag code plus its
 * display text. All classes are plain holders with no logic, so any field left unset stays null or
 * zero.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Function: 动态对话
 */
public class DynamicInviteResult extends BaseBean {
    /**
     * time :
     * md5 :
     * message : {"content":"嗨~ ","from":{"tag":"20","tag_text":"男"},"to":{"tag":"","tag_text":""}}
     */

    private int time;
    /**
     * Stored and returned exactly as given; nothing here computes it or checks it against the
     * message.
     */
    private String md5;
    /**
     * May be null when no message was set, so check it before reading content, from or to.
     */
    private InviteMessage message;

    public String getMd5() {
        return md5;
    }

    public InviteMessage getMessage() {
        return message;
    }

    public int getTime() {
        return time;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMessage(InviteMessage message) {
        this.message = message;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Serializable, as are both tag holders it references, so the whole message can be written out
     * as one object graph.
     */
    public static class InviteMessage implements Serializable {
        /** content : 嗨~
         * from : {"tag":"20","tag_text":"男"}
         * to : {"tag":"","tag_text":""}
         */

        private String content;
        private FromEntity from;
        private ToEntity to;

        public String getContent() {
            return content;
        }

        public FromEntity getFrom() {
            return from;
        }

        public ToEntity getTo() {
            return to;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFrom(FromEntity from) {
            this.from = from;
        }

        public void setTo(ToEntity to) {
            this.to = to;
        }
    }

    /**
     * Has the same two fields as FromEntity yet is a separate type, so the two cannot be used in
     * place of each other.
     */
    public static class ToEntity implements Serializable {
        /**
         * tag :
         * tag_text :
         */
        private String tag;
        private String tag_text;

        public String getTag() {
            return tag;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }
    }

    /**
     * Sender side: tag holds a code as a string and tag_text its readable label; neither is
     * validated or kept in step with the other.
     */
    public static class FromEntity implements Serializable {
        /**
         * tag : 20
         * tag_text : 男
         */
        private String tag;
        private String tag_text;

        public String getTag() {
            return tag;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }
    }
}
