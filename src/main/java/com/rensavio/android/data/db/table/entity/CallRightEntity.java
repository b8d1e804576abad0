package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/** A user's call right (1 allowed by default) and whether the call was flicked away (call_right). */
public class CallRightEntity extends DBEntity {
    private Long _id;
    private String userid;
    private int right;
    private int ifFlicked;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getIfFlicked() {
        return ifFlicked;
    }

    public void setIfFlicked(int ifFlicked) {
        this.ifFlicked = ifFlicked;
    }
}
