package com.zj.zjdsp.internal.render;

import android.app.Activity;
import android.view.View;

import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdListener;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.report.EventReporter;

import java.lang.ref.WeakReference;

/** A feed ad's view: shown when attached to a window, clicked when tapped (if interactive). */
public class FeedAdRenderer extends AdRenderer {
    public final ZjDspFeedAdListener listener;
    public final ZjDspFeedAd feedAd;

    public FeedAdRenderer(AdData ad, WeakReference<Activity> activityRef, ZjDspFeedAdListener listener, ZjDspFeedAd feedAd) {
        super(ad, activityRef);
        this.listener = listener;
        this.feedAd = feedAd;
        Activity activity = activityRef.get();
        if (activity != null) {
            view = placeholder(activity);
            view.setClickable(ad.config.flag);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean shown;

                @Override
                public void onViewAttachedToWindow(View v) {
                    if (shown) return;
                    shown = true;
                    EventReporter.track(FeedAdRenderer.this.ad, "onVisible");
                    if (FeedAdRenderer.this.listener != null) FeedAdRenderer.this.listener.onFeedAdShow(FeedAdRenderer.this.feedAd);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    @Override
    protected void onClicked() {
        if (listener != null) listener.onFeedAdClicked(feedAd);
    }
}
