package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class DynamicNoticeResult extends BaseBean implements Serializable {
    public String data;
}
