package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The reply of the credit (balance) request: the balances, slogans and income tabs. */
public class CreditBean extends BaseBean {
    private CreditDataBean data;

    public CreditDataBean getData() {
        return data;
    }
}
