package com.rensavio.obdario.module.match.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class MatchQuickMsgListData extends BaseBean implements Serializable {
}
