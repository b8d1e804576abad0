package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.ValraRaPosterEntity;
import java.io.Serializable;
import java.util.List;

/** Answer of a poster page (list, timestamp for the next page) or of a sent comment (comment_id). */
public class ValraRaResult extends BaseBean implements Serializable {
    public List<ValraRaPosterEntity> list;
    public String timestamp;
    public String comment_id;
}
