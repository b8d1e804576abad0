package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of loading a user's nobility: the nobility in data.
 */
public class MyNobleBean extends BaseBean {
    private MyNobleInfo data;

    public MyNobleInfo getData() {
        return data;
    }
}
