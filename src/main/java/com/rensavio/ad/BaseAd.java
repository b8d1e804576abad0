/*
 * Shared state for reward ad wrappers: the Activity, the user and code ids, the listener that
 * receives events, and flags that the subclasses' SDK callbacks update and their show and request
 * methods read.
 */
package com.rensavio.ad;

import android.app.Activity;

public abstract class BaseAd implements AdProvider {

    protected Activity activity;

    protected String codeId;

    protected String userId;
    protected RewardAdListener rewardListener;

    /**
     * Set by the SDK cache callback and cleared after a show or an error, so it tells whether a
     * loaded video is ready to play.
     */
    protected boolean isCached;

    protected boolean rewarded;

    /**
     * When false, subclasses show the video as soon as it is cached. When true, they only report
     * onCached(true) and wait for showAd or a repeat request.
     */
    protected boolean autoShow;

    /**
     * Set and cleared by subclasses around a load; ZjRewardAd uses it to refuse a second
     * concurrent load.
     */
    protected boolean isLoading;

    public BaseAd(Activity activity, boolean autoShow) {
        super();
        this.activity = activity;
        this.autoShow = autoShow;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRewarded() {return rewarded;}

    public void setCodeId2(String codeId) {
        this.codeId = codeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewarded(boolean flag) {
        this.rewarded = flag;
    }

    protected abstract String getSdkVersion();

    /** Loads the reward ad of the code id for the user; its events go to the listener. */
    public void loadRewardAd(String userId, String codeId, RewardAdListener listener) {
        requestAd(userId, codeId, listener);
    }
}
