/*
 * Wraps just the tips bean for the voice-signature header, which stays null until setSignsoundTips
 * is called.
 */
package com.obdario.me.model.bean;

import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;

import java.io.Serializable;

/**
 * 签名语音 header
 */
public class BaseInfoSignSoundBean implements Serializable{


    private KXQUserInfoPerfectBean signsoundTips;

    public KXQUserInfoPerfectBean getSignsoundTips() {
        return signsoundTips;
    }

    public void setSignsoundTips(KXQUserInfoPerfectBean signsoundTips) {
        this.signsoundTips = signsoundTips;
    }
}
