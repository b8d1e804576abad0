package com.obdario.chat.model.bean;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import com.obdario.user.model.RemarkWithIconEntity;
import com.obdario.user.model.UserInfo;
import java.util.List;

public class IntimacyBean implements Serializable {
    private List<IntimacyDataBean> data;
    private String data_num;
    private int errno;

    public List<IntimacyDataBean> getData() {
        return data;
    }

    public String getData_num() {
        return data_num;
    }

    public int getErrno() {
        return errno;
    }

    public static class IntimacyDataBean implements Serializable {
        private String avatar;
        private String avatar_verify;
        private String friendly;
        private String friendly_icon_show;
        private String isfollowed;
        private String nickname;
        private boolean playing;
        private String real_verify;
        private String remark;
        private List<RemarkWithIconEntity> remark_with_icon;
        private String signsound;
        private String signsoundtime;
        private UserInfo userInfo;
        private String userid;
        private String vip;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public String getFriendly() {
            return friendly;
        }

        public String getFriendly_icon_show() {
            return friendly_icon_show;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public String getReal_verify() {
            return real_verify;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<RemarkWithIconEntity> getRemark_with_icon() {
            return remark_with_icon;
        }

        public String getSignsound() {
            return signsound;
        }

        public void setSignsound(String signsound) {
            this.signsound = signsound;
        }

        public String getSignsoundtime() {
            return signsoundtime;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public String getUserid() {
            return userid;
        }

        public String getVip() {
            return vip;
        }

    }
}

