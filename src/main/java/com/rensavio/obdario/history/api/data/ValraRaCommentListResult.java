package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class ValraRaCommentListResult extends BaseBean implements Serializable {
}
