/*
 * Holds, for one chat partner, the chosen input mode, an unsent draft, and a pending reply's flag,
 * type, name and content. These are mutable fields of a DBEntity subclass, reached only through
 * getters and setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * 用来存储点击IM列表当前用户提交的数据
 * 每次进入会话根据存储数据改变输入框模式（语音/文本）
 */
public class UserBehaviorEntity extends DBEntity
{
    /**
     * This is a boxed Long that stays null until assigned, and the no-argument constructor leaves
     * it null.
     */
    private Long _id;

    /**
     * 去聊天的用户的ID
     */
    private String toUserId;

    /**
     * 用户选择输入方式
     */
    private int inputWay = 0;

    /**
     * 用户输入的草稿
     */
    private String draft;

    /**
     * 是否有回复 1有
     */
    private int isReply;

    /**
     * 0-文字，1-资料，2-主播照片,3-组件化type类型
     */
    private int replyType;

    /**
     * 文字内容时，此字段为空
     * 0-文字时，为空
     * 1-取值person_information，barter表取form
     * 2-取值fedv_tag_lib表取icon
     * 3-组件化type
     */
    private String replyName;

    /**
     * 文字内容时，此字段为文字内容
     * 1-中文内容
     * 2-Topic表取txt
     * 3-callback值
     *
     */
    private String replyContent;

    /**
     * Sets all eight fields from its parameters, so the inputWay default of 0 applies only when 0
     * is passed. replyName and replyContent are adjacent String parameters, so swapping them
     * compiles but crosses the two values.
     */
    public UserBehaviorEntity(Long _id, String toUserId, int inputWay, String draft, int isReply, int replyType, String replyName, String replyContent) {
        this._id = _id;
        this.toUserId = toUserId;
        this.inputWay = inputWay;
        this.draft = draft;
        this.isReply = isReply;
        this.replyType = replyType;
        this.replyName = replyName;
        this.replyContent = replyContent;
    }

    public String getDraft() {
        return draft;
    }

    public int getInputWay() {
        return inputWay;
    }

    public int getIsReply() {
        return isReply;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyName() {
        return replyName;
    }

    /**
     * replyName and replyContent take their meaning from this value, as the field comments list.
     * No setter checks that the three agree, so changing replyType alone leaves the other two
     * describing the old kind.
     */
    public int getReplyType() {
        return replyType;
    }

    public String getToUserId() {
        return toUserId;
    }

    public Long get_id() {
        return _id;
    }

    public void setDraft(String draft) {
        this.draft = draft;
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

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves inputWay, isReply and replyType at 0 and every object field null.
     */
    public UserBehaviorEntity() {

    }
}
