/*
 * Response model holding a text string and a list of MedalEntity items; data stays null until set,
 * so check it before iterating.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.more.entity.MedalEntity;

import java.util.List;

public class MedalListDataBean extends BaseBean{

    private String text;
    private List<MedalEntity> data;

    public String getText() {
        return text;
    }

    public List<MedalEntity> getData() {
        return data;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<MedalEntity> data) {
        this.data = data;
    }
}
