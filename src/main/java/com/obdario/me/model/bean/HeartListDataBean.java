package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the "heart" lists (who liked me / whom I liked): the users in {@link #getData()}.
 */
public class HeartListDataBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One user of the list. */
    public static class DataBean implements Serializable {
        private String userid;
        private String username;
        private String nickname;
        private String avatar;
        private String gender;
        private String age;
        private String remark;
        private String dateline;
        private String nobility_level;
        private String truenameverify;
        private String avatar_verify;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getRemark() {
            return remark;
        }

        public String getDateline() {
            return dateline;
        }

        public String getNobility_level() {
            return nobility_level;
        }

        public String getTruenameverify() {
            return truenameverify;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }
    }
}
