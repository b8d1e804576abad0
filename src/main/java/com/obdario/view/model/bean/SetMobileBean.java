package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to binding a mobile number: errno 0 when bound, and the bound number. */
public class SetMobileBean extends BaseBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
