package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of setting a remark name (errno/content).
 */
public class SetRemarkBean extends BaseBean {
}
