package com.obdario.live.entity;

import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of the accost request: errno/content of BaseBean, the accost data, and what the caller attaches (the user, an extra object). */
public class AccostInfoBean extends BaseBean {
    private AccostInfo data;
    private String boom_light_tag;
    private UserBaseInfo userBaseInfo;
    private Object object;

    public AccostInfo getData() {
        return data;
    }

    public String getBoom_light_tag() {
        return boom_light_tag;
    }

    public UserBaseInfo getUserBaseInfo() {
        return userBaseInfo;
    }

    public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
