package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareBean;
import com.rensavio.obdario.history.model.ValraRaPosterEntity;
import java.io.Serializable;

public class ValraRaDetailResult extends BaseBean implements Serializable {
    public ValraRaPosterEntity story;
    public ShareBean share;
}
