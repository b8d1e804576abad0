package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The server's answer to a call rating (errno, content: its message). */
public class CallendAppraiseBean extends BaseBean {
}
