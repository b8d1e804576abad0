package com.obdario.chat.model.bean;

import com.obdario.chat.entity.KXQBlindDateRequestEntity;

import java.io.Serializable;
import java.util.List;

public class KXQAccostRequestListBean implements Serializable {
    private String accost_num;
    private List<KXQBlindDateRequestEntity> data;

    public String getAccost_num() {
        return accost_num;
    }

    public List<KXQBlindDateRequestEntity> getData() {
        return data;
    }
}
