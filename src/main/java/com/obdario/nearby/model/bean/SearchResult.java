package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class SearchResult extends BaseBean implements Serializable {
    public SearchParameterListBean data;
    public String jsonData;
}
