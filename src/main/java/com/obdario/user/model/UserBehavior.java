/*
 * Serializable holder with plain getters and setters for a target user id, a draft, reply content
 * and name, and three int values. It declares Cloneable but adds no copy logic of its own.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class UserBehavior implements Serializable, Cloneable{
    /**
     * Reply content and name start as empty strings, while toUserId and draft start as null.
     */
    private String  replyContent  = "",
                    replyName     = "";
    private String  toUserId;
    private String draft;
    /**
     * The three ints stay 0 until they are set, and the class places no range on them.
     */
    private int     isReply,
                    replyType,
                    inputWay;       //输入方式

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getReplyContent() {

        return replyContent;
    }

    public String getReplyName() {
        return replyName;
    }
    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public int getInputWay() {
        return inputWay;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getReplyType() {
        return replyType;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setInputWay(int inputWay) {
        this.inputWay = inputWay;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }


}
