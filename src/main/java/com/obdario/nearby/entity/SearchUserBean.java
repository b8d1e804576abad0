package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class SearchUserBean extends BaseBean implements Serializable {
    private List<UserBaseInfo> data;

    public List<UserBaseInfo> getData() {
        return data;
    }
}
