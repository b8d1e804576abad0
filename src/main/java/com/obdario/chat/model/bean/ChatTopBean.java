package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class ChatTopBean implements Serializable {
    private int isTop;
    private String userid;

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
