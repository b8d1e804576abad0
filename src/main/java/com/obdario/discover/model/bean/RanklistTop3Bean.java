package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class RanklistTop3Bean extends BaseBean implements Serializable {
    private List<RankDataBean> data;

    public List<RankDataBean> getData() {
        return data;
    }

    public static class RankDataBean implements Serializable {
        private String title;
        private List<RankUserInfoBean> data;
        private String name;

        public String getTitle() {
            return title;
        }

        public List<RankUserInfoBean> getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public static class RankUserInfoBean implements Serializable {
        }
    }
}
