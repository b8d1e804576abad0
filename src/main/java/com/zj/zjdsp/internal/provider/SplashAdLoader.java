/*
 * Shows a splash ad in one of two modes. requestAds loads first and waits for showAd to supply the
 * container, while loadAdInto supplies the container first so the ad renders as soon as results
 * arrive. Both use the timeout given to the constructor. renderAd copies the display settings onto
 * the first ad's config and sets up a SplashAdRenderer bound to the container.
 */
package com.zj.zjdsp.internal.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.callback.SplashAdCallback;
import com.zj.zjdsp.internal.error.ErrorCode;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.render.SplashAdRenderer;

/**
 * 开屏 Ad 加载器
 * <pre>
 * loaded -> {@link ZjDspSplashAdListener#onSplashAdLoaded()}
 * error  -> {@link ZjDspSplashAdListener#onSplashAdError(ZjDspAdError)}
 * </pre>
 */
public class SplashAdLoader extends BaseFullScreenLoader implements SplashAdCallback {

    public final ZjDspSplashAdListener listener;
    public final int timeout;

    // 是否延时展示
    public boolean deferredShow;

    public boolean clickable = true;
    public int countdown = 15;
    public boolean skippable = false;
    public boolean showEndCard = true;

    public boolean fullScreen = true;

    // 渲染容器
    public ViewGroup container;

    public SplashAdLoader(Activity activity, String slotId, ZjDspSplashAdListener listener, int timeout) {
        super(activity, slotId, "Splash");
        this.listener = listener;
        this.timeout = timeout;
    }

    @Override
    public void requestAds() {
        // In deferred mode, dispatchResults only reports that the ad loaded, and rendering waits
        // for showAd.
        deferredShow = true;
        startRequest(timeout);
    }

    @Override
    public void showAd(ViewGroup container) {
        // If results have not arrived yet, renderAd reports NO_AD_DATA and the container is kept
        // only for a later renderAd call.
        this.container = container;
        renderAd();
    }

    @Override
    public void notifyError(ZjDspAdError error) {
        if (listener != null) {
            listener.onSplashAdError(error);
        }
    }

    @Override
    public void setFullScreen(boolean full) {
        this.fullScreen = full;
    }

    @Override
    public void setCountdown(int defSeconds) {
        this.countdown = defSeconds;
    }

    @Override
    public void dispatchResults() {
        if (adList == null || adList.isEmpty()) {
            if (listener != null) {
                listener.onSplashAdError(ErrorCode.NO_DATA);
            }
            return;
        }

        // Exceptions from the listener or from rendering become a NO_DATA error, so
        // onSplashAdLoaded can be followed by an error callback.
        try {
            if (listener != null) {
                listener.onSplashAdLoaded();
            }

            // 如果非延时展示，则直接绘制开屏
            if (!deferredShow) {
                renderAd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onSplashAdError(ErrorCode.NO_DATA);
            }
        }
    }

    @Override
    public void loadAdInto(ViewGroup container) {
        // Clearing deferredShow before the request starts makes dispatchResults render into this
        // container right away.
        deferredShow = false;
        this.container = container;
        startRequest(timeout);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    @Override
    public void setShowEndCard(boolean showEndCard) {
        this.showEndCard = showEndCard;
    }

    public final void renderAd() {
        if (adList == null || adList.isEmpty()) {
            // The listener is used here without a null check, unlike in dispatchResults.
            listener.onSplashAdError(ErrorCode.NO_AD_DATA);
            return;
        }

        if (container == null) {
            listener.onSplashAdError(ErrorCode.MISSING_CONTAINER);
            return;
        }

        AdData ad = adList.get(0);

        // The clickable setting is carried in the option field of the config.
        ad.config.option = clickable;
        ad.config.countdown = countdown;
        ad.config.skippable = skippable;
        ad.config.showEndCard = showEndCard;

        ad.config.flag = fullScreen;

        // The loader does not keep the renderer; the container is attached to it last, after the
        // extras and the activity.
        SplashAdRenderer renderer = new SplashAdRenderer(ad, activityRef, listener);
        renderer.setExtras(getBaseParams());
        renderer.setActivity(getActivity());
        renderer.setContainer(container);
    }

}
