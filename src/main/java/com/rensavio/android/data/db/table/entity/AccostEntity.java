package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/** A greeting (accost) sent to a user: when, and the text or message it carried. */
public class AccostEntity extends DBEntity {
    private Long _id;
    private String userId;
    private long time;
    private String content;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
