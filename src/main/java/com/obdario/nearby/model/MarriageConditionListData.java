package com.obdario.nearby.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class MarriageConditionListData extends BaseBean implements Serializable {
    private String title;
    private String name;
    private String value;
    private String key;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }
}
