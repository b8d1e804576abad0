/*
 * Holds one record of five strings (title, body, text, fromUserid and tag) plus a Long _id. The
 * accessors read and write the fields directly, and nothing checks or links the values; body and
 * text, for instance, are stored independently.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class NewchatTopMessageEntity extends DBEntity {
    private Long _id;
    private String title;
    private String body;
    private String text;
    private String fromUserid;
    private String tag;

    public String getBody() {
        return this.body;
    }

    public String getFromUserid() {
        return this.fromUserid;
    }

    public String getTag() {
        return this.tag;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public Long get_id() {
        return this._id;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * All five arguments after _id are Strings, so parameter order is the only thing keeping
     * title, body and text apart.
     */
    public NewchatTopMessageEntity(Long _id, String title, String body, String text,
            String fromUserid, String tag) {
        this._id = _id;
        this.title = title;
        this.body = body;
        this.text = text;
        this.fromUserid = fromUserid;
        this.tag = tag;
    }

    /**
     * Leaves every field null, _id included.
     */
    public NewchatTopMessageEntity() {
    }

}
