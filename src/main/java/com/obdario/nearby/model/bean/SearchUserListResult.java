package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.Map;

public class SearchUserListResult extends BaseBean implements Serializable {
    /** The reply, unparsed: the raw JSON under "resultStr". */
    public Map<String, Object> maps;
}
