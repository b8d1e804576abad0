package com.obdario.model.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The server's answer for the rewards (fuli) page: its title and reward tasks.
 */
public class KXQFuliBean extends BaseBean {
    private String title = "";
    private List<KXQFuliDataBean> data;

    public String getTitle() {
        return title;
    }

    public List<KXQFuliDataBean> getData() {
        return data;
    }
}
