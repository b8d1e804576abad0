/*
 * BaseBean response that carries one CupidPopupInfo in the cupid_popup_info field, with a getter
 * and setter.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.CupidPopupInfo;

public class CupidPopupInfoBean extends BaseBean {

    private CupidPopupInfo cupid_popup_info;

    public CupidPopupInfo getCupid_popup_info() {
        return cupid_popup_info;
    }

    public void setCupid_popup_info(CupidPopupInfo cupid_popup_info) {
        this.cupid_popup_info = cupid_popup_info;
    }
}
