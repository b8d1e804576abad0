package com.obdario.find.entity;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/** Answer of the live list's ad request: the banners and the TV slot. */
public class AdLiveBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements java.io.Serializable {
        private List<AdInfo> ad_info;
        private TvInfo tv_info;

        public List<AdInfo> getAd_info() {
            return ad_info;
        }

        public TvInfo getTv_info() {
            return tv_info;
        }
    }

    /** The web slot above the list: shown when aid is set, loading url. */
    public static class TvInfo implements java.io.Serializable {
        private String aid;
        private String url;

        public String getAid() {
            return aid;
        }

        public String getUrl() {
            return url;
        }
    }
}
