package com.obdario.common.entity;

import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** Answer of a log upload: the stored logs the server took, which may then be deleted locally. */
public class AppLogResult extends BaseBean {

    private List<AppLogEntity> logEntityList;

    public List<AppLogEntity> getLogEntityList() {
        return logEntityList;
    }

    public void setLogEntityList(List<AppLogEntity> logEntityList) {
        this.logEntityList = logEntityList;
    }
}
