package com.obdario.discover.model.bean;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class AdInfoBean extends BaseBean implements Serializable {
    private List<AdInfo> data;

    public List<AdInfo> getData() {
        return data;
    }
}
