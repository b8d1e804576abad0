package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of setting a blog authorisation value (errno and content). */
public class SetBlogAuthBean extends BaseBean {
}
