/*
 * Carries the header of a self-introduction section. It holds a name given at construction, an
 * optional tips bean, and a UserAboutMeInfo object nested in UserAboutMeInfoAsyncTask. The tips
 * bean and the info object stay null until their setters run.
 */
package com.obdario.me.model.bean;

import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;

import java.io.Serializable;

/**
 * 介绍自己 header
 */
public class BaseInfoIntroduceSelfBean implements Serializable {


    private String name;

    /**
     * This is the only constructor, so every instance gets its name here. A null name is stored as
     * given.
     */
    public BaseInfoIntroduceSelfBean(String name) {
        this.name = name;
    }


    private KXQUserInfoPerfectBean introduceMyselfTips;

    public KXQUserInfoPerfectBean getIntroduceMyselfTips() {
        return introduceMyselfTips;
    }

    public void setIntroduceMyselfTips(KXQUserInfoPerfectBean introduceMyselfTips) {
        this.introduceMyselfTips = introduceMyselfTips;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Holds the reference passed to setUserAboutMeInfo as is.
     */
    private UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo;

    public UserAboutMeInfoAsyncTask.UserAboutMeInfo getUserAboutMeInfo() {
        return userAboutMeInfo;
    }

    public void setUserAboutMeInfo(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        this.userAboutMeInfo = userAboutMeInfo;
    }


}
