package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class EnteringContentEntity implements Serializable {
    private int enteringType;
    private int flag;

    public void setEnteringType(int enteringType) {
        this.enteringType = enteringType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
