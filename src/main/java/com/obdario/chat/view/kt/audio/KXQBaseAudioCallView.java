package com.obdario.chat.view.kt.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.entity.CallProductDataBean;
import com.obdario.chat.entity.KXQRechargeTypeBean;
import com.obdario.chat.view.kt.CallComponent;

/**
 * Base of the voice call panels (waiting, in call, more, recharge): a panel lays itself out once
 * (setLayout) the first time it is shown or refreshed, shows the call's state (bean: mute, loudspeaker)
 * in refresh, and reports taps to the call screen (onAudioCallClickListener).
 */
public abstract class KXQBaseAudioCallView extends FrameLayout implements View.OnClickListener {

    /** What the voice call screen does on a panel's taps. */
    public interface OnAudioCallClickListener {
        void onSpeakerClick(CallComponent callComponent);

        void onMuteClick(CallComponent callComponent);

        void onHangUpClick();

        void onRechargeClick();

        void onFollowClick(String message);

        void onMoreClick();

        void onGiftClick();

        void onAnswerClick();

        void onViewClose(KXQBaseAudioCallView view);

        void onProductSelected(CallProductDataBean bean);

        void onRechargeTypeSelected(KXQRechargeTypeBean bean);

        // the panels' names of the same taps

        default void onLoudspeakerClick(CallComponent callComponent) {
            onSpeakerClick(callComponent);
        }

        default void onMicroClick(CallComponent callComponent) {
            onMuteClick(callComponent);
        }

        default void onHangupClick() {
            onHangUpClick();
        }

        /** A tap on the more panel's own area closes it. */
        default void onCallMoreClick(KXQBaseAudioCallView view) {
            onViewClose(view);
        }

        default void onFocusClick(String userid) {
            onFollowClick(userid);
        }

        default void onRechargeSelected(CallProductDataBean bean) {
            onProductSelected(bean);
        }

        default void onRechargeDismissed(KXQBaseAudioCallView view) {
            onViewClose(view);
        }
    }

    protected AudioChatActivity.IntentBean bean;
    protected OnAudioCallClickListener onAudioCallClickListener;
    private boolean laidOut;

    public KXQBaseAudioCallView(Context context) {
        super(context);
    }

    /** For a panel placed in a layout (the in-call info panel). */
    public KXQBaseAudioCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the panel and finds its parts. */
    public abstract void setLayout();

    /** Shows the call state (bean). */
    public abstract void refresh();

    public void setBean(AudioChatActivity.IntentBean bean) {
        this.bean = bean;
        ensureLayout();
    }

    public void setOnAudioCallClickListener(OnAudioCallClickListener listener) {
        this.onAudioCallClickListener = listener;
    }

    public void refreshState() {
        ensureLayout();
        refresh();
    }

    private void ensureLayout() {
        if (!laidOut) {
            laidOut = true;
            setLayout();
        }
    }
}
