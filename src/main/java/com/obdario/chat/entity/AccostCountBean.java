/*
 * Response bean adding a string-typed accost_count to the fields inherited from BaseBean.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class AccostCountBean extends BaseBean {

    private String accost_count;

    public String getAccost_count() {
        return accost_count;
    }

    public void setAccost_count(String accost_count) {
        this.accost_count = accost_count;
    }
}
