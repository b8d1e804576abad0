package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer to an order commit: errno/content, and the payment arguments in data.
 */
public class OrderCommitBean extends BaseBean {

    private OrderCommitDataBean data;

    public OrderCommitDataBean getData() {
        return data;
    }

    public void setData(OrderCommitDataBean data) {
        this.data = data;
    }
}
