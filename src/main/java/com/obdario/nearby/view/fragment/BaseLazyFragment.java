/*
 * Base fragment that defers loading until it is attached to a created activity and visible, and
 * that offers audio-routing helpers for voice playback. onActivityCreated and setUserVisibleHint
 * both feed lazyLoad, which calls onLazyLoadVisible or onLazyLoadInvisible only after
 * activityCreated is set. The speaker helpers share one lazily fetched AudioManager and, in two
 * branches, keep DorrerelInterface and MyAudioMng in step. Once registered on the host activity,
 * the headset receiver switches the speaker and the proximity wake lock as a headset is plugged in
 * or unplugged.
 */
package com.obdario.nearby.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.HeadsetUtils;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

public abstract class BaseLazyFragment extends BaseCommonFragment {

    protected boolean visibilityFlag;
    public    View    rootView;
    /**
     * Set in onActivityCreated; until then lazyLoad does nothing, so visibility hints that arrive
     * earlier are only acted on at activity creation.
     */
    private   boolean activityCreated;
    /**
     * Set after onLazyLoadVisible runs, but lazyLoad never reads it, so a subclass that wants a
     * single load must check it itself.
     */
    protected boolean lazyLoaded;

    /**
     * Held so that unregisterHeadsetReceiver can remove it; null means none is stored.
     */
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * Fetched from the application context on first use by any of the three mode methods.
     */
    private AudioManager audioManager = null;
    protected boolean loadingPaused = false;

    // 每秒显示一次 toast，共 second 次，之后取消
    private void showToastRepeatedly(final Toast toast, final int second) {
        // Runs on its own thread so the one-second sleeps don't block the caller. With second = 5,
        // the toast is shown five times over about five seconds and then cancelled. An
        // interruption is ignored and counted as a normal step.
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (count < second) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    count++;
                }
                toast.cancel();
            }
        }).start();
    }

    private void lazyLoad() {
        // Before activity creation nothing runs; after it, a visible fragment gets
        // onLazyLoadVisible and a hidden one gets onLazyLoadInvisible.
        if (activityCreated) {
            if (getUserVisibleHint()) {
                onLazyLoadVisible();
                lazyLoaded = true;
            } else {
                onLazyLoadInvisible();
            }
        }
    }

    @UiThread
    public abstract void onLazyLoadVisible();

    @UiThread
    public abstract void onLazyLoadInvisible();

    /**
     * A plugged headset overrides useSpeaker. Only the first two branches touch DorrerelInterface
     * and MyAudioMng; the communication branch leaves their speaker state as it was.
     */
    public void switchSpeaker(boolean useSpeaker) {
        if (HeadsetUtils.getInstance().isHeadsetPlugged()) {
            //插入了耳机
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
            useEarpieceMode();
        } else if (useSpeaker) {
            //未插入耳机
            DorrerelInterface.setSpeakerOn(true);
            MyAudioMng.setSpeakerOn(true);
            useSpeakerMode();
        } else {
            useCommunicationMode();
        }
    }

    /**
     * Only turns off the speakerphone and leaves the audio mode unchanged, unlike the other two
     * modes.
     */
    public void useEarpieceMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setSpeakerphoneOn(false);
    }

    public void useCommunicationMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setSpeakerphoneOn(false);
        // Devices from Honeycomb onward use communication mode; older ones fall back to in-call
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public void useSpeakerMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // The mode is reset to normal before the speakerphone is turned on, replacing the mode
        // useCommunicationMode sets.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    protected boolean showFirstPlayTip() {
        // The tip shows only while the FirstPlay preference is false, and this block sets it. The
        // first call therefore returns true and later calls return false. getActivity() must be
        // non-null here.
        if (!SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {
            int         duration = 1;
            final Toast toast    = DialogUtils.makeToast(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            int second = 5;
            showToastRepeatedly(toast, second);
            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            // This is the standard ACTION_HEADSET_PLUG extra: 0 (unplugged) turns the speaker on
            // and takes the proximity wake lock, while 1 turns the speaker off and releases it.
            // Other values, and intents without the extra, are ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }
    }

    /**
     * Pair each call with unregisterHeadsetReceiver; a second call replaces the stored reference,
     * and only the stored receiver can be unregistered.
     */
    public void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * Does nothing when no receiver is stored, and clears the reference so that a repeat call has
     * no effect.
     */
    public void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            getActivity().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }
}
