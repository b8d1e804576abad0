package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class DynamicLocationResult extends BaseBean implements Serializable {
    public String data;
}
