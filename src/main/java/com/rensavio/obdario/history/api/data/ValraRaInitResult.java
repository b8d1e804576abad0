package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class ValraRaInitResult extends BaseBean implements Serializable {
}
