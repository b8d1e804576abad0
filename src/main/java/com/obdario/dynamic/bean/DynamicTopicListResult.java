package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class DynamicTopicListResult extends BaseBean implements Serializable {
    public String data;
    public String timestamp;
}
