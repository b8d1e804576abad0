package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of grabbing a live red packet; callers read only errno and content. */
public class GetRedPacketBean extends BaseBean {
}
