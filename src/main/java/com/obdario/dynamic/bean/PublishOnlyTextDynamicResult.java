package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class PublishOnlyTextDynamicResult extends BaseBean implements Serializable {
}
