package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogPosterEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class DynamicTopicListResult extends BaseBean implements Serializable {
    public List<BlogPosterEntity> data;
    public String timestamp;
}
