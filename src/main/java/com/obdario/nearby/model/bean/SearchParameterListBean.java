package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class SearchParameterListBean implements Serializable {
    public String ordinary;
}
