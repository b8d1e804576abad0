package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class BlogPraiseBean extends BaseBean implements Serializable {
    private String is_send_message;

    public String getIs_send_message() {
        return is_send_message;
    }
}
