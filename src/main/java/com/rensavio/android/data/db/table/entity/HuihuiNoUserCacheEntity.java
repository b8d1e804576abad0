/*
 * Holds one cache record with the same _id, key and json layout as AppCacheEntity, but with its
 * own single key constant.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class HuihuiNoUserCacheEntity extends DBEntity {
    public static final String KEY_ABC_PARMEAR = "KEY_ABC_PARMEAR";
    private Long _id;
    private String key;
    private String json;

    public String getJson() {
        return this.json;
    }

    public String getKey() {
        return this.key;
    }

    public Long get_id() {
        return this._id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Stores all three arguments as given, with no checks.
     */
    public HuihuiNoUserCacheEntity(Long _id, String key, String json) {
        this._id = _id;
        this.key = key;
        this.json = json;
    }

    public HuihuiNoUserCacheEntity() {
    }
}
