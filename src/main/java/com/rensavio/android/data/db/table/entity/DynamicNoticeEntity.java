/*
 * Holds one notice record in snake_case fields: the owning userid, a dynamic_id and dynamic_cover,
 * content, an int type, a from_user_id, a long time, the reply-to user id and nickname, an
 * identity_icon, a raw json string and a notice_id. Getters and setters only read and write these
 * fields, with no validation and no derived state. Of the classes here, only this one fixes a
 * serialVersionUID.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class DynamicNoticeEntity extends DBEntity {
    /**
     * If the class is serialized through Java serialization, this fixed value stands in for the
     * one the JVM would compute from the class shape, so adding fields keeps older serialized data
     * readable; changing it makes that data fail to deserialize.
     */
    private static final long serialVersionUID = 8606232699341363166L;
    /**
     * Boxed Long, null until assigned.
     */
    private Long _id;
    private String userid;
    private String dynamic_id;
    private String dynamic_cover;
    private String content;
    private int type;
    private String from_user_id;
    private long time;
    private String replyto_userid;
    private String replyto_nickname;
    private String identity_icon;
    /**
     * Stored alongside the separate fields; nothing here keeps it consistent with them, so
     * updating one leaves the other unchanged.
     */
    private String json;
    private String notice_id;
    /**
     * Assigns the 13 arguments by position. Runs of String parameters, such as the five after
     * time, accept swapped values without a compile error.
     */
    public DynamicNoticeEntity(Long _id, String userid, String dynamic_id, String dynamic_cover,
            String content, int type, String from_user_id, long time, String replyto_userid,
            String replyto_nickname, String identity_icon, String json, String notice_id) {
        this._id = _id;
        this.userid = userid;
        this.dynamic_id = dynamic_id;
        this.dynamic_cover = dynamic_cover;
        this.content = content;
        this.type = type;
        this.from_user_id = from_user_id;
        this.time = time;
        this.replyto_userid = replyto_userid;
        this.replyto_nickname = replyto_nickname;
        this.identity_icon = identity_icon;
        this.json = json;
        this.notice_id = notice_id;
    }

    /**
     * Leaves every reference field null and type and time at 0.
     */
    public DynamicNoticeEntity() {

    }

    public String getContent() {
        return this.content;
    }

    public String getDynamic_cover() {
        return this.dynamic_cover;
    }

    public String getDynamic_id() {
        return this.dynamic_id;
    }

    public String getFrom_user_id() {
        return this.from_user_id;
    }

    public String getIdentity_icon() {
        return this.identity_icon;
    }

    public String getJson() {
        return this.json;
    }

    public String getNotice_id() {
        return this.notice_id;
    }

    public String getReplyto_nickname() {
        return this.replyto_nickname;
    }

    public String getReplyto_userid() {
        return this.replyto_userid;
    }

    public long getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public String getUserid() {
        return this.userid;
    }

    public Long get_id() {
        return this._id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamic_cover(String dynamic_cover) {
        this.dynamic_cover = dynamic_cover;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setIdentity_icon(String identity_icon) {
        this.identity_icon = identity_icon;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
