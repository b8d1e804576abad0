package com.zj.zjdsp.internal.render;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.report.EventReporter;

import java.lang.ref.WeakReference;

/** A splash ad shown in the app's container for its countdown, then dismissed. */
public class SplashAdRenderer extends AdRenderer {
    public final ZjDspSplashAdListener listener;

    public SplashAdRenderer(AdData ad, WeakReference<Activity> activityRef, ZjDspSplashAdListener listener) {
        super(ad, activityRef);
        this.listener = listener;
    }

    public void setContainer(final ViewGroup container) {
        view = placeholder(container.getContext());
        view.setClickable(ad.config.option);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        EventReporter.track(ad, "onVisible");
        if (listener != null) listener.onSplashAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                if (listener != null) listener.onSplashAdDismissed();
            }
        }, Math.max(1, ad.config.countdown) * 1000L);
    }

    @Override
    protected void onClicked() {
        if (listener != null) listener.onSplashAdClicked();
    }
}
