/*
 * Loads native ads for layouts the app draws itself: requestAds sends the count, and
 * dispatchResults wraps each AdData in a NativeAdImpl for the provider listener. NativeAdImpl ties
 * the app's container and clickable views to one ad. bindView installs click, touch, layout and
 * window-detach listeners: touches record down and up positions relative to the container, a click
 * reports the event with those positions and then runs the AdInteraction, and the first layout
 * taller than 50 pixels reports visibility. Detaching the window removes the listeners and calls
 * release, which clears all state.
 */
package com.zj.zjdsp.internal.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zj.zjdsp.ad.ZjDspNativeAd;
import com.zj.zjdsp.ad.ZjDspNativeAdListener;
import com.zj.zjdsp.ad.ZjDspNativeAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.internal.callback.NativeAdCallback;
import com.zj.zjdsp.internal.error.ErrorCode;
import com.zj.zjdsp.internal.interaction.AdInteraction;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.report.EventReporter;
import com.zj.zjdsp.internal.touch.ClickCoords;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native Ad 加载器
 * <pre>
 * loaded -> {@link ZjDspNativeAdProvider.NativeAdProviderListener#onNativeAdLoaded(List)}
 * error  -> {@link ZjDspNativeAdProvider.NativeAdProviderListener#onNativeAdLoadFailed(ZjDspAdError)}
 * </pre>
 */
public class NativeAdLoader extends BaseAdLoader implements NativeAdCallback {

    /**
     * May be null; every callback path in the loader checks it first.
     */
    public final ZjDspNativeAdProvider.NativeAdProviderListener listener;

    public boolean interactive = true;

    public NativeAdLoader(Activity activity, String slotId, ZjDspNativeAdProvider.NativeAdProviderListener listener) {
        super(activity, slotId, "Native");
        this.listener = listener;
    }

    /**
     * 请求广告
     *
     * @param adCount 期望的广告数量
     */
    @Override
    public void requestAds(int adCount) {
        Map<String, Object> params = new HashMap<>();
        // Only the count is sent, because setAdSize keeps nothing for native ads.
        params.put("ad_num", adCount);

        request(params);
    }

    @Override
    public void notifyError(ZjDspAdError error) {
        if (listener != null) {
            listener.onNativeAdLoadFailed(error);
        }
    }

    @Override
    public void setAdSize(ZjDspSize size) {
        // do nothing
    }

    @Override
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public void dispatchResults() {
        if (adList == null || adList.isEmpty()) {
            if (listener != null) {
                listener.onNativeAdLoadFailed(ErrorCode.NO_DATA);
            }
            return;
        }

        List<ZjDspNativeAd> ads = new ArrayList<>();
        for (AdData ad : adList) {
            // The interactive flag is copied to each ad's config before wrapping. There is no
            // try/catch here, so an exception from the NativeAdImpl constructor leaves
            // dispatchResults without calling the listener.
            ad.config.flag = interactive;
            ads.add(new NativeAdImpl(getActivity(), ad));
        }

        if (listener != null) {
            if (ads.isEmpty()) {
                listener.onNativeAdLoadFailed(ErrorCode.EMPTY_LIST);
            } else {
                listener.onNativeAdLoaded(ads);
            }
        }
    }

    // ======================================================
    // Native Ad
    // ======================================================

    public static class NativeAdImpl implements ZjDspNativeAd, View.OnClickListener, AdInteraction.ClickTracker {

        // 宿主 Activity 的弱引用
        public WeakReference<Activity> activityRef;

        // 广告数据
        public AdData adData;

        // 交互容器
        public AdInteraction interaction;

        // 当前外部设置的广告交互的监听
        public ZjDspNativeAdListener adListener;

        // 点击坐标跟踪
        public ClickCoords touchTracker;

        // 当前的绑定容器
        public ViewGroup container;

        // 当前的可点击视图
        public List<View> clickViews;

        // 是否背景变暗
        public boolean clickable = true;

        public NativeAdImpl(Activity activity, AdData data) {
            this.activityRef = new WeakReference<>(activity);

            this.adData = data;
            // The interaction type is chosen from the ad data; only a ViewAwareInteraction gets
            // this object bound as its tracker.
            this.interaction = AdInteraction.create(adData);
            if (interaction instanceof AdInteraction.ViewAwareInteraction) {
                ((AdInteraction.ViewAwareInteraction) interaction).bindTracker(this);
            }
        }

        @Override
        public boolean isClickable() {
            return clickable;
        }

        @Override
        public void isDimBehind(boolean clickable) {
            // isDimBehind writes the same field that isClickable returns.
            this.clickable = clickable;
        }

        @Override
        public void bindView(ViewGroup container, List<View> views) {
            // Stored so the listeners and release can reach them; the listeners read these fields
            // rather than the arguments, so once release nulls them the listeners stop acting.
            this.container = container;
            this.clickViews = views;

            // 可点击视图设置
            if (views != null) {
                for (View view : views) {
                    // setOnClickListener also makes each view clickable, which the shared touch
                    // listener relies on when it decides what to return.
                    view.setOnClickListener(this);
                }
            }

            // 容器与交互设置
            if (container != null) {
                // 增加视图点击坐标记录
                touchTracker = new ClickCoords();

                // 监听视图可见检测
                ViewTreeObserver observer = container.getViewTreeObserver();
                // Fires on every layout pass until the container is taller than the threshold,
                // then removes itself, so onVisible and onAdShow fire at most once per bind.
                final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // release sets container to null, so a late layout pass after detach does
                        // nothing.
                        if (NativeAdImpl.this.container == null) {
                            return;
                        }
                        // getHeight is in pixels; a container first laid out at 0 height waits for
                        // a later pass, and one laid out at 120 fires on that pass.
                        if (NativeAdImpl.this.container.getHeight() > 50) {
                            EventReporter.track(adData, "onVisible");
                            if (NativeAdImpl.this.adListener != null) {
                                NativeAdImpl.this.adListener.onAdShow(NativeAdImpl.this);
                            }
                            try {
                                // The observer taken from the container may no longer be alive; a
                                // failed removal is ignored because visibility has already been
                                // reported.
                                NativeAdImpl.this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                };
                // The listener is held in a final variable so the detach handler can remove the
                // same instance.
                observer.addOnGlobalLayoutListener(layoutListener);

                observer.addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        // 取消由 SDK 增加的触摸处理与窗口监听
                        if (NativeAdImpl.this.container != null) {
                            // This clears only the container's touch listener; the click views'
                            // listeners are cleared in release.
                            NativeAdImpl.this.container.setOnTouchListener(null);
                            NativeAdImpl.this.container.getViewTreeObserver().removeOnWindowAttachListener(this);
                            NativeAdImpl.this.container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                        }

                        // release runs on every detach and leaves this object without data,
                        // listener or activity, so attaching the same views again does not restore
                        // it.
                        NativeAdImpl.this.release();
                    }
                });

                // 增加 SDK 层面的触摸事件
                View.OnTouchListener touchListener = new View.OnTouchListener() {
                    // Touches on clickable views are passed on so their own click handling runs;
                    // other touches are consumed so the up event still arrives.
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 如果视图销毁了，则无需再处理坐标
                        if (NativeAdImpl.this.container == null) {
                            // After release the event is still consumed, but no position is
                            // recorded.
                            return true;
                        }
                        // 空的也无需处理
                        if (NativeAdImpl.this.touchTracker == null) {
                            return true;
                        }
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // The container size is taken at touch-down, so the tracker holds
                                // the size the ad had when the press began.
                                NativeAdImpl.this.touchTracker.setAdSize(
                                        NativeAdImpl.this.container.getWidth(),
                                        NativeAdImpl.this.container.getHeight());
                                int[] loc = new int[2];
                                NativeAdImpl.this.container.getLocationOnScreen(loc);
                                // Positions are made relative to the container; for a container at
                                // screen (0, 300), a touch at raw (120, 450) records (120, 150)
                                // with origin (0, 300).
                                NativeAdImpl.this.touchTracker.setDownCoords(
                                        event.getRawX() - loc[0], event.getRawY() - loc[1],
                                        loc[0], loc[1]);
                                break;
                            case MotionEvent.ACTION_UP:
                                // The location is read again at touch-up because the container may
                                // have scrolled between down and up.
                                loc = new int[2];
                                NativeAdImpl.this.container.getLocationOnScreen(loc);
                                NativeAdImpl.this.touchTracker.setUpCoords(
                                        event.getRawX() - loc[0], event.getRawY() - loc[1],
                                        loc[0], loc[1]);
                                break;
                        }
                        // Click views were made clickable by setOnClickListener, so they return
                        // false and their onClick runs; a container that is not clickable returns
                        // true to keep receiving the gesture.
                        return !v.isClickable();
                    }
                };
                // The container and the click views share one listener, so positions are always
                // relative to the container, even when the touch lands on a child view.
                container.setOnTouchListener(touchListener);
                if (views != null) {
                    for (View view : views) {
                        view.setOnTouchListener(touchListener);
                    }
                }
            } else {
                // 交互容器为空时无法处理交互，回调容器为空错误
                if (this.adListener != null) {
                    // Only a listener set before bindView receives this, so setAdListener has to
                    // come first.
                    this.adListener.onAdFail(this, ErrorCode.MISSING_CONTAINER);
                }
            }
        }

        @Override
        public void setAdListener(ZjDspNativeAdListener listener) {
            this.adListener = listener;
        }

        @Override
        public void onClick(View v) {
            // 记录一次点击
            reportClick();

            if (adListener != null) {
                this.adListener.onAdClicked(this);
            }
        }

        /**
         * Returns at once without a tracker, because the report needs the recorded touch
         * positions.
         */
        public final void reportClick() {
            if (touchTracker == null) {
                return;
            }

            // 此处使用上报，如果是带新参数的链接通过回调获取
            EventReporter.report(adData, "EVENT_CLICK", touchTracker.toMap(), new EventReporter.ReportCallback<String>() {
                @Override
                public void onResult(String result) {
                    // A non-empty result replaces the action URL before the interaction runs, so
                    // the jump uses the link returned by the report.
                    if (!TextUtils.isEmpty(result)) {
                        adData.action.url = result;
                    }

                    // 执行点击跳转
                    if (interaction != null) {
                        // The activity may already have been collected, in which case null is
                        // passed to the interaction.
                        interaction.execute(activityRef.get());
                    } else {
                        // With no interaction to run, only an error event is reported.
                        EventReporter.report(adData, "EVENT_ERROR", "adAction.type：未知广告类型");
                    }
                }
            });
        }

        @Override
        public void onDownloadConfirmDialogShow() {
            if (adListener != null) {
                // Exceptions from the app's listener are swallowed so they cannot break the
                // interaction that raised the callback.
                try {
                    adListener.onDownloadConfirmDialogShow();
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onDownloadConfirmDialogDismiss() {
            if (adListener != null) {
                try {
                    adListener.onDownloadConfirmDialogDismiss();
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public String getTitle() {
            // Returns an empty string after release has nulled adData; the same holds for the
            // getters below.
            return adData != null ? adData.title : "";
        }

        @Override
        public String getDesc() {
            return adData != null ? adData.desc : "";
        }

        @Override
        public String getImage() {
            return adData != null ? adData.image : "";
        }

        @Override
        public String getLogo() {
            return adData != null ? adData.logo : "";
        }

        // -------------------
        // 资源释放
        // -------------------

        /**
         * <pre>
         * 顺序释放：
         *  释放可点击视图列表与内容
         *  释放触摸跟踪器与容器引用
         *  释放广告数据、监听与 Activity 引用
         *  释放交互对象
         * </pre>
         */
        public final void release() {
            // Two separate try blocks let the data, listener and interaction still be cleared if
            // clearing the views fails; calling release again is harmless because every step
            // checks for null or only assigns null.
            try {
                // 移除视图点击监听
                if (clickViews != null) {
                    for (View view : clickViews) {
                        try {
                            view.setOnClickListener(null);
                            view.setOnTouchListener(null);
                        } catch (Throwable ignored) {
                        }
                    }
                    // clickViews is the same list object passed to bindView, so this also empties
                    // the app's own list.
                    clickViews.clear();
                    clickViews = null;
                }
                // 清空触摸跟踪
                touchTracker = null;
                // 清空视图容器引用
                container = null;
            } catch (Throwable ignored) {
            }

            try {
                // 清空广告数据
                adData = null;
                // 清空现有回调
                adListener = null;
                // 清除 Activity
                activityRef = null;
                // 交互若存在，释放
                if (interaction != null) {
                    // The interaction is released before it is dropped so it can free its own
                    // resources.
                    interaction.release();
                    interaction = null;
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
