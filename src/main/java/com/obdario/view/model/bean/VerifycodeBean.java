package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to a verification-code request: errno 0 when the code was sent, content the message. */
public class VerifycodeBean extends BaseBean {
}
