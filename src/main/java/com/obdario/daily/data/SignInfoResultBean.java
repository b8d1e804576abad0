package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * The sign-in state of the day: title, whether signing is open, buttons and the days of the cycle.
 */
public class SignInfoResultBean extends BaseBean {
    private String title;
    private String is_sign;
    private SignButtonBean button_info;
    private List<SignItemInfoBean> sign_list;

    public String getTitle() {
        return title;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public SignButtonBean getButton_info() {
        return button_info;
    }

    public List<SignItemInfoBean> getSign_list() {
        return sign_list;
    }
}
