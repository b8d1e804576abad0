package com.obdario.me.model.bean.kt;

import java.io.Serializable;

/**
 * What the income verification screen has filled in so far.
 */
public class KXQIncomeVerifyData implements Serializable {
    private String income;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
