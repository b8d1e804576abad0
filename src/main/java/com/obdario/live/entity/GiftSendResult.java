package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of a gift send; callers read only errno and content. */
public class GiftSendResult extends BaseBean {
}
