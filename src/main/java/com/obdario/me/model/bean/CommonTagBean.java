package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of the common tag requests; subclasses add their data.
 */
public class CommonTagBean extends BaseBean {
}
