package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class SearchUserListResult extends BaseBean implements Serializable {
    public String maps;
}
