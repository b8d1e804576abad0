/*
 * A response wrapper whose data field carries the list of QuickMessage items, on top of the fields
 * inherited from BaseBean.
 */
package com.obdario.chat.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.QuickMessage;

import java.util.List;

public class QuickMessageResult extends BaseBean {

    public List<QuickMessage> getData() {
        return data;
    }

    public void setData(List<QuickMessage> data) {
        this.data = data;
    }

    private List<QuickMessage> data;
}
