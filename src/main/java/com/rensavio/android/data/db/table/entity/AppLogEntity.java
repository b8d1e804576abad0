package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/** An app log record waiting to be uploaded. */
public class AppLogEntity extends DBEntity {
    private Long _id;
    private String time;
    private String title;
    private String json;
    private String ext;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
