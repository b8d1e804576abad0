package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of starting an air drop. */
public class CallAirDropResult extends BaseBean {
    public CallAirDropBean data;
}
