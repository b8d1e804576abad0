package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.ValraRaCommentEntity;
import java.io.Serializable;
import java.util.List;

public class ValraRaCommentListResult extends BaseBean implements Serializable {
    public List<ValraRaCommentEntity> list;
    /** Line shown above the comments. */
    public String slogan;
}
