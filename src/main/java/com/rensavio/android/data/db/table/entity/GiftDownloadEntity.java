package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/** A gift animation download: gift, type, zip url, version stamp and state (gift_downloads). */
public class GiftDownloadEntity extends DBEntity {
    private Long _id;
    private String gift_id;
    private String gift_type;
    private String gift_anim_zip;
    private String time_stamp;
    private int state;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getGift_anim_zip() {
        return gift_anim_zip;
    }

    public void setGift_anim_zip(String gift_anim_zip) {
        this.gift_anim_zip = gift_anim_zip;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
