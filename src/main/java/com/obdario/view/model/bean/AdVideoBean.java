/*
 * Carries one video ad entry as public string fields with no logic of its own; even
 * complete_income is kept as text, so any numeric use needs parsing by the caller.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 视频广告实体
 */
public class AdVideoBean extends BaseBean {

    private static final long serialVersionUID = 9115728656122652803L;
    public String tag;
    public String unit;
    public String title;
    public String icon;
    public String ad_id;
    public String pre_ad_id;
    public String zj_ad_id;
    public String zj_pre_ad_id;
    public String type;
    public String trigger;
    public String complete_income;
    public String button_desc;
}
