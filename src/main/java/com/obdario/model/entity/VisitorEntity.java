package com.obdario.model.entity;

import com.obdario.user.model.RemarkWithIconEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A visitor of the user's profile, as the visitor list shows them.
 */
public class VisitorEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String isfollowed = "";
    private String userid = "";
    private String username = "";
    private String nickname = "";
    private String avatar = "";
    private String avatar_verify = "";
    private String age = "";
    private String gender = "";
    private String vip = "";
    private String nobility_level = "";
    private String real_verify = "";
    private String truenameverify = "";
    private List<RemarkWithIconEntity> remark_with_icon;
    private String visitorUserCountDesc = "";
    private boolean last;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getReal_verify() {
        return real_verify;
    }

    public void setReal_verify(String real_verify) {
        this.real_verify = real_verify;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public List<RemarkWithIconEntity> getRemark_with_icon() {
        return remark_with_icon;
    }

    public void setRemark_with_icon(List<RemarkWithIconEntity> remark_with_icon) {
        this.remark_with_icon = remark_with_icon;
    }

    public String getVisitorUserCountDesc() {
        return visitorUserCountDesc;
    }

    public void setVisitorUserCountDesc(String visitorUserCountDesc) {
        this.visitorUserCountDesc = visitorUserCountDesc;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
