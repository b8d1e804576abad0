package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.CarBrandData;

import java.util.ArrayList;

/**
 * Answer of loading the car brands of the car verification (data).
 */
public class CarBrandResult extends BaseBean {
    private ArrayList<CarBrandData> data;

    public ArrayList<CarBrandData> getData() {
        return data;
    }
}
