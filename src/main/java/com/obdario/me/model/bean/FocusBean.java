/*
 * Result of a follow-list request, holding a list of UserBaseInfo entries and a separate count on
 * top of BaseBean.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注结果bean
 */
public class FocusBean extends BaseBean implements Serializable {

    private ArrayList<UserBaseInfo> data;
    /**
     * Not derived from data, so it may differ from the list's size.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(ArrayList<UserBaseInfo> data) {
        this.data = data;
    }
}
