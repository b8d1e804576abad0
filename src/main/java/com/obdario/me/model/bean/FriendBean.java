/*
 * Result of a mutual-follow request. It holds an int version, a count and a list of UserBaseInfo
 * entries on top of BaseBean.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 互相关注结果bean
 */
public class FriendBean extends BaseBean implements Serializable {

    /**
     * Defaults to 0 until setVersion runs. Nothing in this class compares versions.
     */
    private int version;//版本号

    /**
     * Independent of data; no code here ties it to the list size.
     */
    private int count;//数量

    private ArrayList<UserBaseInfo> data;

    public int getCount() {
        return count;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(ArrayList<UserBaseInfo> data) {
        this.data = data;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
