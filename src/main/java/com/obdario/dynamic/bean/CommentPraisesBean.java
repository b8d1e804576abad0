package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class CommentPraisesBean extends BaseBean implements Serializable {
    private Object obj;

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
