package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of the bottom menu request (errno and content); nothing reads further fields yet. */
public class BottomMenuBean extends BaseBean {
}
