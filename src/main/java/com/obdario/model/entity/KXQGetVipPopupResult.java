package com.obdario.model.entity;

import com.obdario.me.model.bean.VipInfoBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer for the open-VIP popup: the VIP offer to show.
 */
public class KXQGetVipPopupResult extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private VipInfoBean vip_info;

        public VipInfoBean getVip_info() {
            return vip_info;
        }
    }
}
