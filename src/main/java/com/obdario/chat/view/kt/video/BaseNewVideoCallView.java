package com.obdario.chat.view.kt.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obdario.chat.entity.CallProductDataBean;
import com.obdario.chat.entity.KXQRechargeTypeBean;
import com.obdario.chat.view.kt.CallComponent;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the video call panels (waiting, in call, more, info, recharge): a panel lays itself out once
 * (setLayout) when it is inflated or first shown (init), shows its state in refresh, hears the app's
 * events while attached (onMessageEvent) and reports taps to the call view (onVideoCallClickListener).
 */
public abstract class BaseNewVideoCallView extends FrameLayout implements View.OnClickListener {

    /** What the video call view does on a panel's taps. */
    public interface CallViewListener {
        void onAnswerClick();

        /** The camera on/off component. */
        void onComponentClick(CallComponent callComponent);

        /** The front/back camera component. */
        void onComponentSelected(CallComponent callComponent);

        void onGiftClick();

        void showMoreView();

        /** The follow button of the partner (his user id). */
        void showTip(String userid);

        void onViewDismiss(BaseNewVideoCallView view);

        void showRechargeTypeView(CallProductDataBean bean);

        void onRechargeTypeResult(KXQRechargeTypeBean bean);

        void openCommonDialog();

        /** Hang up. */
        void leaveChat();

        // the panels' names of the same taps

        default void onCameraClick(CallComponent callComponent) {
            onComponentClick(callComponent);
        }

        default void onCameraSwitchClick(CallComponent callComponent) {
            onComponentSelected(callComponent);
        }

        default void onFocusClick(String userid) {
            showTip(userid);
        }

        default void onHangupClick() {
            leaveChat();
        }

        /** A tap on the more panel's own area closes it. */
        default void onMoreClick(BaseNewVideoCallView view) {
            onViewDismiss(view);
        }

        default void onRechargeSelected(CallProductDataBean bean) {
            showRechargeTypeView(bean);
        }

        default void onRechargeDismissed(BaseNewVideoCallView view) {
            onViewDismiss(view);
        }
    }

    protected CallViewListener onVideoCallClickListener;
    private boolean laidOut;

    public BaseNewVideoCallView(Context context) {
        super(context);
    }

    public BaseNewVideoCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the panel and finds its parts. */
    public abstract void setLayout();

    /** Shows the panel's state. */
    public abstract void refresh();

    public void setOnVideoCallClickListener(CallViewListener listener) {
        this.onVideoCallClickListener = listener;
    }

    /** Lays the panel out (once) and shows its state. */
    public void init() {
        ensureLayout();
        refresh();
    }

    private void ensureLayout() {
        if (!laidOut) {
            laidOut = true;
            setLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventPoster.getInstance().registerSubscriber(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventPoster.getInstance().unregisterSubscriber(this);
        super.onDetachedFromWindow();
    }

    /** The app's events while the panel is shown; the panels handle their own codes after this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent) {
    }
}
