package com.obdario.nearby.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Search form the server sends: ordinary and advanced (senior) conditions, the user's current
 * values (condition_info, key to value), and the VIP dialog shown for advanced search.
 */
public class SearchParameterListBean implements Serializable {
    public List<SearchParameterEntity> ordinary;
    public List<SearchParameterEntity> senior;
    public String option_tips;
    public HashMap<String, String> condition_info;
    public DialogButton dialog;
    public VipInfoBean vip_info;
}
