/*
 * Response bean with a list of ExchangeListDataBean entries and the city of the address.
 */
package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

public class ExchangeListBean extends BaseBean {
    /**
     * Starts as "-1" rather than null, so getAddress returns "-1" until setAddress runs.
     */
    private String address="-1";//地址所在城市
    private List<ExchangeListDataBean> data;

    public String getAddress() {
        return address;
    }

    public List<ExchangeListDataBean> getData() {
        return data;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setData(List<ExchangeListDataBean> data) {
        this.data = data;
    }
}
