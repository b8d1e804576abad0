package com.obdario.nearby.entity;

import com.obdario.user.model.RemarkWithIconEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A user as lists show them (nearby, follow, fans, friends, search results). A nearby list row
 * can also carry a banner or a system notice instead of a user; getItemType tells the rows apart:
 * 1 user, 2 banner, 3 notice.
 */
public class UserBaseInfo extends BaseBean implements Serializable, MultiItemEntity {
    private String userid;
    private String isfollowed;
    private String dateline;
    private String nickname;
    private String remark;
    private String nobility_level;
    private String avatar;
    private String role;
    private String firstLetter;
    private boolean playing;
    private String signsound;
    private String username;
    private String signtext;
    private String avatar_verify;
    private String real_verify;
    private String vip;
    private List<RemarkWithIconEntity> remark_with_icon;
    private NearbyBannerBean nearbyBannerBean;
    private NoticeInfoBean noticeInfoBean;
    private boolean accost_expired;
    private String xq_status;
    private List<UserInfoPhotoBean> photos;
    private String gender;
    private String location;
    private String nickname_red;
    private String remark_info;
    private String animation;
    private String is_red_name;
    private String signsoundtime;
    private String remark_nearby;
    private String registertime;
    private String distance;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getDateline() {
        return dateline;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getUsername() {
        return username;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getReal_verify() {
        return real_verify;
    }

    public String getVip() {
        return vip;
    }

    public List<RemarkWithIconEntity> getRemark_with_icon() {
        return remark_with_icon;
    }

    public NearbyBannerBean getNearbyBannerBean() {
        return nearbyBannerBean;
    }

    public void setNearbyBannerBean(NearbyBannerBean nearbyBannerBean) {
        this.nearbyBannerBean = nearbyBannerBean;
    }

    public NoticeInfoBean getNoticeInfoBean() {
        return noticeInfoBean;
    }

    public void setNoticeInfoBean(NoticeInfoBean noticeInfoBean) {
        this.noticeInfoBean = noticeInfoBean;
    }

    public boolean isAccost_expired() {
        return accost_expired;
    }

    public void setAccost_expired(boolean accost_expired) {
        this.accost_expired = accost_expired;
    }

    public String getXq_status() {
        return xq_status;
    }

    public void setXq_status(String xq_status) {
        this.xq_status = xq_status;
    }

    public List<UserInfoPhotoBean> getPhotos() {
        return photos;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname_red() {
        return nickname_red;
    }

    public String getRemark_info() {
        return remark_info;
    }

    public String getAnimation() {
        return animation;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public String getRegistertime() {
        return registertime;
    }

    @Override
    public int getItemType() {
        if (nearbyBannerBean != null) {
            return 2;
        }
        return noticeInfoBean != null ? 3 : 1;
    }

    public String getDistance() {
        return distance;
    }

    public static class TabBean implements Serializable {
        private String color;
        private String border;
        private String text;

        public String getColor() {
            return color;
        }

        public String getBorder() {
            return border;
        }

        public String getText() {
            return text;
        }
    }
}
