/*
 * Serializable holder for a user's login fields, all strings, with getters and setters and no
 * logic beyond them besides a summary toString.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class UserLoginInfo extends BaseBean implements Serializable {
    /**
     * An explicit serialVersionUID lets stored instances still deserialize after compatible member
     * changes, instead of failing on a computed mismatch.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every field starts as an empty string, so getters return "" rather than null unless a setter
     * or the constructor passes null.
     */
    private String  userCountry   = "",
                    userPassword  = "",
                    token         = "",
                    userid        = "",
                    loginUserName = "",
                    isblank       = "",
                    userloginTime = "",
                    gender        = "",//性别
                    avatar        = "",//头像
                    isinvite      = "",
                    nearlist_default      = "";

    /**
     * Leaves all eleven fields at their empty-string defaults.
     */
    public UserLoginInfo() {
    }

    /**
     * Sets seven fields; gender, avatar, isinvite and nearlist_default keep their empty defaults
     * and change only through setters.
     */
    public UserLoginInfo(String userCountry, String userPassword, String token, String userid, String loginUserName, String isblank, String userloginTime) {
        this.userCountry = userCountry;
        this.userPassword = userPassword;
        this.token = token;
        this.userid = userid;
        this.loginUserName = loginUserName;
        this.isblank = isblank;
        this.userloginTime = userloginTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getIsblank() {
        return isblank;
    }

    public String getIsinvite() {
        return isinvite;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public String getNearlist_default() {
        return nearlist_default;
    }

    public String getToken() {
        return token;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserloginTime() {
        return userloginTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }

    public void setIsinvite(String isinvite) {
        this.isinvite = isinvite;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setNearlist_default(String nearlist_default) {
        this.nearlist_default = nearlist_default;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserloginTime(String userloginTime) {
        this.userloginTime = userloginTime;
    }

    @Override
    public String toString() {
        // Lists the same seven fields the full constructor sets and leaves out the four that only
        // setters change.
        return "UserLoginInfo [userCountry=" + userCountry + ", userPassword="
                + userPassword + ", token=" + token + ", userid=" + userid
                + ", loginUserName=" + loginUserName + ", isblank=" + isblank
                + ", userloginTime=" + userloginTime + "]";
    }



}
