package com.obdario.nearby.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * One row of the marriage conditions screen: the condition's key (age, height, education,
 * income), its title, the value shown (name) and the value sent (value).
 */
public class MarriageConditionListData extends BaseBean implements Serializable {
    private String title;
    private String name;
    private String value;
    private String key;

    public MarriageConditionListData(String key, String title, String name, String value) {
        this.key = key;
        this.title = title;
        this.name = name;
        this.value = value;
    }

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
