package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of the real-name (name + ID card) check: errno and the message (content).
 */
public class AuthenticityResult extends BaseBean {
}
