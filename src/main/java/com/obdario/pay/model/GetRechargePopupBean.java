package com.obdario.pay.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of loading a recharge popup by its id: the popup's content in data.
 */
public class GetRechargePopupBean extends BaseBean {
    private RechargeData data;

    public RechargeData getData() {
        return data;
    }
}
