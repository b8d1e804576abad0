/*
 * Serializable payload with a gold string, a pay_modes string and a list of CallProductDataBean
 * items. The list is stored and returned as given, with no copying.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class CallProductListDataBean implements Serializable {

    private String gold;
    private String pay_modes;
    /**
     * Remains null until setList is called.
     */
    private List<CallProductDataBean> list;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public List<CallProductDataBean> getList() {
        return list;
    }

    public void setList(List<CallProductDataBean> list) {
        this.list = list;
    }
}
