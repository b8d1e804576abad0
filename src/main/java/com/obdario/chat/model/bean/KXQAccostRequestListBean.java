package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class KXQAccostRequestListBean implements Serializable {
    private String accost_num;
    private List data;

    public String getAccost_num() {
        return accost_num;
    }

    public List getData() {
        return data;
    }
}
