package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of the real-person (name, ID card and face) verification: errno 0 when it passed, the
 * message in content.
 */
public class AliYunVerifyResult extends BaseBean {
}
