/*
 * Result of a sign action: it extends BaseBean and adds a SignItemBean named feeling_item and a
 * hint string, each with a plain getter and setter.
 */
package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 签到
 */
public class SetSignResult extends BaseBean {

    private SignItemBean feeling_item;
    private String hint;
    public SignItemBean getFeeling_item() {
        return feeling_item;
    }
    public String getHint() {
        return hint;
    }
    public void setFeeling_item(SignItemBean feeling_item) {
        this.feeling_item = feeling_item;
    }
    public void setHint(String hint) {
        this.hint = hint;
    }
}
