package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class SearchParameterListBean implements Serializable {
    public String ordinary;
    public String senior;
    public String option_tips;
    public String condition_info;
    public String dialog;
    public String vip_info;
}
