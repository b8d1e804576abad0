package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of removing a fan (errno/content).
 */
public class DelFunsBean extends BaseBean {
}
