package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.ValraRaInitEntity;
import java.io.Serializable;

public class ValraRaInitResult extends BaseBean implements Serializable {
    public ValraRaInitEntity data;
}
