package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * One profile item of the step-by-step fill-in (key, value, whether required, default text).
 */
public class SelectItem implements Serializable {
    private String key;
    private String value;
    private String is_must;
    private String default_desc;
    private boolean lastSelect;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIs_must() {
        return is_must;
    }

    public String getDefault_desc() {
        return default_desc;
    }

    public boolean isLastSelect() {
        return lastSelect;
    }

    public void setLastSelect(boolean lastSelect) {
        this.lastSelect = lastSelect;
    }
}
