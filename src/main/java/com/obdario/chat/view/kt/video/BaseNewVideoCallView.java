package com.obdario.chat.view.kt.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obdario.chat.entity.CallProductDataBean;
import com.obdario.chat.view.kt.CallComponent;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * A panel of the video call screen (waiting, in call, more, recharge). The layout is built once,
 * by init or when the panel is attached; init then refreshes it. Panels marked @EventMarker get
 * the app's MessageEvents while attached. Clicks go to the CallViewListener.
 */
public abstract class BaseNewVideoCallView extends FrameLayout implements View.OnClickListener {

    private CallViewListener onVideoCallClickListener;
    private boolean layoutDone;

    public BaseNewVideoCallView(Context context) {
        super(context);
    }

    public BaseNewVideoCallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Inflates the panel and looks up its views. */
    public abstract void setLayout();

    /** Shows the current call state. */
    public abstract void refresh();

    public void init() {
        ensureLayout();
        refresh();
    }

    private void ensureLayout() {
        if (!layoutDone) {
            layoutDone = true;
            setLayout();
        }
    }

    public CallViewListener getOnVideoCallClickListener() {
        return onVideoCallClickListener;
    }

    public void setOnVideoCallClickListener(CallViewListener listener) {
        this.onVideoCallClickListener = listener;
    }

    /** The panels' own handling of app events; the base has none of its own. */
    public void onMessageEvent(EventMessage<Object> messageEvent) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureLayout();
        if (getClass().isAnnotationPresent(EventMarker.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * What the panels ask of the call screen. The panels' own names (onHangupClick, onCameraClick,
     * ...) lead to the screen's handlers.
     */
    public interface CallViewListener {

        void onAnswerClick();

        /** Ends the call (asking first once it is connected). */
        void leaveChat();

        void onGiftClick();

        /** Turns the own camera on or off. */
        void onComponentClick(CallComponent callComponent);

        /** Switches between front and back camera. */
        void onComponentSelected(CallComponent callComponent);

        void showMoreView();

        /** Follows the user with this id. */
        void showTip(String userId);

        void onViewDismiss(BaseNewVideoCallView view);

        void showRechargeTypeView(CallProductDataBean bean);

        default void onHangupClick() {
            leaveChat();
        }

        default void onCameraClick(CallComponent callComponent) {
            onComponentClick(callComponent);
        }

        default void onCameraSwitchClick(CallComponent callComponent) {
            onComponentSelected(callComponent);
        }

        default void onMoreClick(BaseNewVideoCallView view) {
            showMoreView();
        }

        default void onFocusClick(String userId) {
            showTip(userId);
        }

        default void onRechargeSelected(CallProductDataBean bean) {
            showRechargeTypeView(bean);
        }

        default void onRechargeDismissed(BaseNewVideoCallView view) {
            onViewDismiss(view);
        }
    }
}
