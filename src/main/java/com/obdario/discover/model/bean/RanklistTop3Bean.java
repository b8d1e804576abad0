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

        /** One ranked user; for couple ranks also the user it is paired with (from_*). */
        public static class RankUserInfoBean implements Serializable {
            private String userid;
            private String avatar;
            private String from_userid;
            private String from_avatar;

            public String getUserid() {
                return userid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getFrom_userid() {
                return from_userid;
            }

            public String getFrom_avatar() {
                return from_avatar;
            }
        }
    }
}
