package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of an IM code request (errno and content). */
public class IMCodeResult extends BaseBean {
}
