package com.obdario.family.data.bean;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * The banner ads of the family home (getadfamily.php).
 */
public class AdFamilyBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The ads. */
    public static class DataBean {
        private List<AdInfo> ad_info;

        public List<AdInfo> getAd_info() {
            return ad_info;
        }

        public void setAd_info(List<AdInfo> ad_info) {
            this.ad_info = ad_info;
        }
    }
}
