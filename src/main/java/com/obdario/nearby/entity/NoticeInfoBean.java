package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class NoticeInfoBean extends BaseBean implements Serializable {
    private String message;
    private List<ButtonBean> button;

    public String getMessage() {
        return message;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public static class ButtonBean implements Serializable {
    }
}
