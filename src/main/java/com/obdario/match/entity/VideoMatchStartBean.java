/*
 * A response bean whose payload is a single DialogButton in data, alongside whatever fields
 * BaseBean supplies.
 */
package com.obdario.match.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class VideoMatchStartBean extends BaseBean implements Serializable {
    private DialogButton data;

    public DialogButton getData() {
        return data;
    }

    public void setData(DialogButton data) {
        this.data = data;
    }
}
