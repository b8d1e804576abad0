/*
 * Response wrapper that extends BaseBean with a data field holding a CallProductListDataBean.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CallProductListBean extends BaseBean {

    private CallProductListDataBean data;

    public CallProductListDataBean getData() {
        return data;
    }

    public void setData(CallProductListDataBean data) {
        this.data = data;
    }
}
