/*
 * Shows a full-screen reward video inside a proxy activity. onCreate reads AdParams from the
 * launch intent, builds a RewardAdView that reports back through the InteractionListener methods,
 * and starts playback once the view is laid out. Each callback is forwarded to whatever
 * AdCallback.current holds at that moment, and volatile flags track the reward, skip and click
 * state. An 8000 ms main-thread timeout forces the close button unless video completion or close
 * cancels it first. The play position is saved on pause and sought back to after resume.
 */
package com.zj.zjsdkplug.internal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zj.zjsdk.activity.PlugBaseActivity;
import com.zj.zjsdkplug.internal.click.ClickReporter;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.reward.AdParams;
import com.zj.zjsdkplug.internal.widget.RewardAdView;

/**
 * @deprecated 请勿使用此类
 */
@Deprecated
public class RewardActivity extends PlugBaseActivity implements RewardAdView.InteractionListener {
    /**
     * Set the first time the play duration reaches the reward duration. It makes onReward fire
     * once and lets the back key close the activity.
     */
    public volatile boolean rewardReached = false;
    /**
     * True once the close button has been shown, either by onProgress or by the startAd timeout,
     * so later progress no longer checks the skip threshold.
     */
    public volatile boolean skipped = false;
    public String sourceTag;
    public RewardAdView adView;
    /**
     * Cleared when a click starts being handled and set again 500 ms after the click report is
     * posted, so taps inside that window are dropped.
     */
    public volatile boolean clickEnabled = true;
    /**
     * Created in onCreate to hold the 8000 ms startAd task. onAdComplete and onClose clear all its
     * pending work.
     */
    public Handler timeoutHandler;
    /**
     * Position read from the view in onPause and handed back to seekTo in resumeAd.
     */
    public int playPosition;

    /**
     * Only URLs longer than five characters go to ClickReporter, with the proxy activity and
     * sourceTag, on the main looper. A shorter or empty URL is only logged.
     */
    public final void openClickUrl() {
        if (clickEnabled) {
            clickEnabled = false;
            final String clickUrl = adView.getClickUrl();
            if (StringUtils.isNotEmpty(clickUrl) && clickUrl.length() > 5) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ClickReporter.handleClick(getProxyActivity(), clickUrl, sourceTag, "1", "2", "", "", null, false, null);
                        // 短时间内屏蔽重复点击
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickEnabled = true;
                            }
                        }, 500);
                    }
                });
            } else {
                Logger.warn("RewardClick", "url[" + clickUrl + "] invalid");
            }
        }
    }

    /**
     * Reports the error first, then goes through onClose, so the callback also receives onClose
     * and the proxy finishes.
     */
    @Override
    public void onAdFailed(int code, String message) {
        AdCallback callback = AdCallback.current;
        if (callback != null) {
            callback.onError(code, message);
        }
        onClose();
    }

    /**
     * Run by the timeout. It marks the ad as skipped so onProgress won't show the button again,
     * and it closes the activity if showing the button throws.
     */
    public final void startAd() {
        skipped = true;
        if (adView != null) {
            try {
                adView.showCloseButton();
            } catch (Throwable e) {
                Logger.error(e);
                onClose();
            }
        }
    }

    @Override
    public void onProgress(int playDuration) {
        //视频播放到一定进度，发送激励成功事件
        int rewardDuration = adView.getRewardDuration();
        // For example, with a reward duration of 15 and progress 15 the reward fires, while a
        // reward duration of 0 never rewards.
        if (playDuration >= rewardDuration && rewardDuration != 0) {
            if (!rewardReached) {
                rewardReached = true;
                AdCallback callback = AdCallback.current;
                if (callback != null) {
                    callback.onReward();
                }
            }
        }

        //视频播放超过一定进度，可以跳过
        if (!skipped) {
            // Checked separately from the reward, so with a skip duration of 5 the close button
            // appears at progress 5 even before the reward is reached.
            if (playDuration >= adView.getSkipDuration()) {
                skipped = true;
                adView.showCloseButton();
            }
        }
    }

    public final void savePlayPosition() {
        if (adView == null) {
            return;
        }
        playPosition = adView.getCurrentPosition();
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onAdShow() {
        AdCallback callback = AdCallback.current;
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * Besides reporting completion, this cancels the pending timeout so startAd cannot run after
     * the video has ended.
     */
    @Override
    public void onAdComplete() {
        AdCallback callback = AdCallback.current;
        if (callback != null) {
            callback.onVideoComplete();
        }
        if (timeoutHandler != null) {
            try {
                timeoutHandler.removeCallbacksAndMessages(null);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public void onAdClick() {
        AdCallback callback = AdCallback.current;
        if (callback != null) {
            callback.onClick();
        }
        openClickUrl();
    }

    /**
     * Reached from the back key after a reward, from a failure, and from a startAd exception. Each
     * path notifies the callback, cancels the timeout and finishes the proxy.
     */
    @Override
    public void onClose() {
        AdCallback callback = AdCallback.current;
        if (callback != null) {
            callback.onClose();
        }
        if (timeoutHandler != null) {
            try {
                timeoutHandler.removeCallbacksAndMessages(null);
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
        getProxyActivity().finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature and flags are applied before setContentView further down, which
        // requestWindowFeature requires.
        getProxyActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getProxyActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 刘海屏适配，内容延伸到状态栏区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getProxyActivity().getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getProxyActivity().getWindow().setAttributes(lp);
            getProxyActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        Intent intent = getProxyActivity().getIntent();
        AdParams adParams = AdParams.fromIntent(intent);
        // With no params the failure code 993006 is reported and the activity closes before any
        // view exists, so adView stays null.
        if (adParams == null) {
            onAdFailed(993006, "sdk resource error... check log");
            return;
        }
        sourceTag = intent.getStringExtra("f");
        boolean finish = intent.getBooleanExtra("e", true);
        adView = new RewardAdView(getProxyActivity(), finish, adParams, true);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        adView.setInteractionListener(this);

        getProxyActivity().setContentView(adView);

        // Posting to the view defers startPlay until the view is attached and laid out.
        adView.post(new Runnable() {
            @Override
            public void run() {
                adView.startPlay();
            }
        });

        // The timeout is scheduled after playback is queued, and only on the success path.
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAd();
            }
        }, 8000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once adView is null, savePlayPosition, resumeAd and the delayed resume task all return
        // early.
        adView = null;
    }

    @Override
    public void onError(int errorCode, String msg) {
        Logger.error("StartActivity", errorCode + ":" + msg);
        onAdFailed(errorCode, msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 未达成激励前屏蔽返回键
            if (rewardReached) {
                onClose();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        savePlayPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Two chained 100 ms delays, main looper then view, place the seek about 200 ms after
        // resume. The null check covers a destroy in between.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    return;
                }
                adView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumeAd();
                    }
                }, 100);
            }
        }, 100);
    }

    public final void resumeAd() {
        if (adView == null) {
            return;
        }
        adView.seekTo(playPosition);
    }

}
