/*
 * Response bean that carries settings as a list of groups, where each group is a list of
 * ConfigData entries.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** 通用开关配置 Bean */
public class CommonSettingBean extends BaseBean {

    private List<List<ConfigData>> config;

    public List<List<ConfigData>> getConfig() {
        return config;
    }

    public void setConfig(List<List<ConfigData>> config) {
        this.config = config;
    }
}
