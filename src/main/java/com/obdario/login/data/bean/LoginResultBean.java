package com.obdario.login.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of a login/register request; the register screen reads the nickname.
 */
public class LoginResultBean extends BaseBean {
    public String nickname;

}
