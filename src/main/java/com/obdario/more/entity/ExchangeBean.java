/*
 * Holds a response with two payloads, a SetPopupBean for a simple popup and a KXQExchangeBean,
 * behind plain getters and setters on top of BaseBean.
 */
package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.SetPopupBean;

public class ExchangeBean extends BaseBean{
    private SetPopupBean data;//简单类型弹窗bean
    private KXQExchangeBean exchange_data;


    public SetPopupBean getData() {
        return data;
    }

    public KXQExchangeBean getExchange_data() {
        return exchange_data;
    }

    public void setData(SetPopupBean data) {
        this.data = data;
    }

    public void setExchange_data(KXQExchangeBean exchange_data) {
        this.exchange_data = exchange_data;
    }
}
