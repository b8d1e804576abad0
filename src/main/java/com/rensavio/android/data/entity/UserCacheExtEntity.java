package com.rensavio.android.data.entity;

import java.io.Serializable;

/** What the app keeps locally about one chat partner (saved by CacheManager as JSON). */
public class UserCacheExtEntity implements Serializable {
    private String infoCardJsonData;
    private String spouseMatching;
    private String bubbleGiftJsonData;
    private String showBoomLight;
    private double addFriendlyValue;
    private boolean requestNet = true;
    private int signsoundDownloadState;

    public String getInfoCardJsonData() {
        return infoCardJsonData;
    }

    public void setInfoCardJsonData(String infoCardJsonData) {
        this.infoCardJsonData = infoCardJsonData;
    }

    public String getSpouseMatching() {
        return spouseMatching;
    }

    public void setSpouseMatching(String spouseMatching) {
        this.spouseMatching = spouseMatching;
    }

    public String getBubbleGiftJsonData() {
        return bubbleGiftJsonData;
    }

    public void setBubbleGiftJsonData(String bubbleGiftJsonData) {
        this.bubbleGiftJsonData = bubbleGiftJsonData;
    }

    public String getShowBoomLight() {
        return showBoomLight;
    }

    public void setShowBoomLight(String showBoomLight) {
        this.showBoomLight = showBoomLight;
    }

    public double getAddFriendlyValue() {
        return addFriendlyValue;
    }

    public void setAddFriendlyValue(double addFriendlyValue) {
        this.addFriendlyValue = addFriendlyValue;
    }

    /** Whether chat history must still be fetched from the server (true until told otherwise). */
    public boolean isRequestNet() {
        return requestNet;
    }

    public void setRequestNet(boolean requestNet) {
        this.requestNet = requestNet;
    }

    /** 2 once the partner's voice signature is downloaded. */
    public int getSignsoundDownloadState() {
        return signsoundDownloadState;
    }

    public void setSignsoundDownloadState(int signsoundDownloadState) {
        this.signsoundDownloadState = signsoundDownloadState;
    }
}
