package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** The end of a call as the rating screen shows it: the gifts one can tip the partner with (data). */
public class CallendBean extends BaseBean {
    private List<Gift> data;

    public List<Gift> getData() {
        return data;
    }

    public void setData(List<Gift> data) {
        this.data = data;
    }
}
