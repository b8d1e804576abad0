package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of checking whether a nobility level can be bought, with its price.
 */
public class CheckNobilityLevelBean extends BaseBean {
    private NoblePriceBean noblePriceBean;

    public NoblePriceBean getNoblePriceBean() {
        return noblePriceBean;
    }

    public void setNoblePriceBean(NoblePriceBean noblePriceBean) {
        this.noblePriceBean = noblePriceBean;
    }
}
