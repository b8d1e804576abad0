package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class DynamicBannerResult extends BaseBean implements Serializable {
    public String data;
    public String fixed_first;
}
