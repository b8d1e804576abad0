/*
 * Wraps a SettingNetworkEntity under a data field on top of BaseBean, rather than extending
 * DBEntity like the other entity classes here.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class BaseSettingNetworkEntity extends BaseBean {


    private SettingNetworkEntity data;

    public SettingNetworkEntity getData() {
        return data;
    }

    public void setData(SettingNetworkEntity data) {
        this.data = data;
    }
}
