/*
 * Result of a fans-list request. It adds a count, a show_del string flag, a list of UserBaseInfo
 * entries and a long time value to whatever BaseBean declares. Plain setters and getters fill and
 * read every field.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 粉丝结果bean
 */
public class FansBean extends BaseBean implements Serializable {

    /**
     * Stored apart from data. Nothing here keeps it equal to data.size().
     */
    private int count;//数量

    /**
     * Kept as a String, with no parsing in this class.
     */
    private String show_del;

    /**
     * Null until setData runs. The setter keeps the caller's list reference.
     */
    private ArrayList<UserBaseInfo> data;
    private long time;

    public int getCount() {
        return count;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }

    public String getShow_del() {
        return show_del;
    }

    public long getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(ArrayList<UserBaseInfo> data) {
        this.data = data;
    }

    public void setShow_del(String show_del) {
        this.show_del = show_del;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
