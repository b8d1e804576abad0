/*
 * Has the same shape as CommonSettingBean: notification settings held as a list of groups, each
 * group a list of ConfigData entries.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** 新消息提醒设置 Bean */
public class MsgNotifySettingBean extends BaseBean {

    private List<List<ConfigData>> config;

    public List<List<ConfigData>> getConfig() {
        return config;
    }

    public void setConfig(List<List<ConfigData>> config) {
        this.config = config;
    }
}
