/*
 * Holds one record pairing a userid with a tag and a signsound_show string, plus a Long _id that
 * is null until assigned. It has only a field-copying constructor, a no-argument constructor and
 * plain accessors.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class NearByUserEntity extends DBEntity {
    private Long _id;
    private String userid;
    private String tag;
    private String signsound_show;
    /**
     * Three String parameters follow _id, so swapping userid, tag or signsound_show still
     * compiles.
     */
    public NearByUserEntity(Long _id, String userid, String tag,
            String signsound_show) {
        this._id = _id;
        this.userid = userid;
        this.tag = tag;
        this.signsound_show = signsound_show;
    }
    public NearByUserEntity() {
    }
    public String getSignsound_show() {
        return this.signsound_show;
    }
    public String getTag() {
        return this.tag;
    }
    public String getUserid() {
        return this.userid;
    }
    public Long get_id() {
        return this._id;
    }
    public void setSignsound_show(String signsound_show) {
        this.signsound_show = signsound_show;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }

}
