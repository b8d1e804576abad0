package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class DynamicResult extends BaseBean implements Serializable {
    private String blog_id;

    public String getBlog_id() {
        return blog_id;
    }
}
