package com.zj.zjsdkplug.internal.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.zjsdkplug.internal.reward.AdParams;

/**
 * The reward screen's player. No video decoding here: the video is a plain placeholder whose play
 * position advances in real time, reporting progress (ms) until its length is reached. A tap on it
 * is a click; its close box appears when the screen allows closing.
 */
public class RewardAdView extends FrameLayout {
    public interface InteractionListener {
        void onAdShow();

        void onProgress(int playMs);

        void onPlayStateChanged(int state);

        void onAdComplete();

        void onAdClick();

        void onAdFailed(int code, String message);

        void onClose();
    }

    private static final int TICK = 500;
    private final AdParams params;
    private final boolean finishOnComplete;
    private final TextView close;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InteractionListener listener;
    private int position;
    private boolean playing;
    private boolean shown;

    public RewardAdView(Context context, boolean finishOnComplete, AdParams params, boolean showProgress) {
        super(context);
        this.params = params;
        this.finishOnComplete = finishOnComplete;
        TextView video = new TextView(context);
        video.setText("AD");
        video.setGravity(Gravity.CENTER);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.BLACK);
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick();
            }
        });
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setVisibility(GONE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                if (listener != null) listener.onClose();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public String getClickUrl() {
        return params.clickUrl;
    }

    public int getRewardDuration() {
        return params.rewardMs;
    }

    public int getSkipDuration() {
        return params.skipMs;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void seekTo(int ms) {
        position = Math.max(0, Math.min(ms, params.durationMs));
        if (!playing && position < params.durationMs) startPlay();
    }

    public void showCloseButton() {
        close.setVisibility(VISIBLE);
    }

    public void startPlay() {
        if (playing) return;
        playing = true;
        if (listener != null) {
            if (!shown) listener.onAdShow();
            listener.onPlayStateChanged(1);
        }
        shown = true;
        handler.postDelayed(tick, TICK);
    }

    private void stop() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position = Math.min(position + TICK, params.durationMs);
            if (listener != null) listener.onProgress(position);
            if (position >= params.durationMs) {
                stop();
                showCloseButton();
                if (listener != null) {
                    listener.onPlayStateChanged(2);
                    listener.onAdComplete();
                    if (finishOnComplete) listener.onClose();
                }
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
