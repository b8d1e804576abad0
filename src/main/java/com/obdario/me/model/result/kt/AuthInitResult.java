package com.obdario.me.model.result.kt;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.kt.AuthInitData;

/**
 * Answer of loading a verification screen's opening data (data).
 */
public class AuthInitResult extends BaseBean {
    private AuthInitData data;

    public AuthInitData getData() {
        return data;
    }
}
