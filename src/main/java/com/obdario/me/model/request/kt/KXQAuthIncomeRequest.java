package com.obdario.me.model.request.kt;

import java.io.Serializable;
import java.util.List;
import com.obdario.me.model.bean.kt.PicUrlData;

/**
 * Income verification request: the income and the proof photos.
 */
public class KXQAuthIncomeRequest implements Serializable {
    private String income;
    private List<PicUrlData> pic;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
