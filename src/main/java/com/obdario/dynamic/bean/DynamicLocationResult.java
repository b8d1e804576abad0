package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class DynamicLocationResult extends BaseBean implements Serializable {
    public List<DynamicPositionEntity> data;
}
