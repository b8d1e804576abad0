package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class DynamicNoticeResult extends BaseBean implements Serializable {
    public List<BlogNoticeEntity> data;
}
