package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;

/**
 * Answer of loading the models of a car brand (data: the model names).
 */
public class CarModelResult extends BaseBean {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
