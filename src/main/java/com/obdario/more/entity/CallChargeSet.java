package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One call price choice: name, description, extra text and its state (0 disabled, 1 selectable, 2 selected).
 */
public class CallChargeSet implements Serializable {
    private String name;
    private String desc;
    private String extdesc;
    private String selected;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtdesc() {
        return extdesc;
    }

    public String getSelected() {
        return selected;
    }
}
