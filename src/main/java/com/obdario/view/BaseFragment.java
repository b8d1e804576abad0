/*
 * Base fragment giving fragment-hosted screens the same speaker, earpiece and headset routing,
 * first-play hint and short toasts as the activity base. Audio routing goes through one
 * AudioManager fetched lazily from the application context, so it does not need the host activity.
 * The toast helpers instead return early when the fragment is detached and pick ToastManager or
 * ToastUtils by the app-wide useCustomToast flag. The lifecycle overrides only call the
 * superclass.
 */
package com.obdario.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.control.util.ToastManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

public class BaseFragment extends BaseCommonFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showShortToast(int resId) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        // useCustomToast routes the toast through ToastManager with the host activity; otherwise
        // the shared ToastUtils short toast is used.
        if (ApplicationBase.useCustomToast) {
            ToastManager.getInstance().show(activity, resId);
        } else {
            ToastUtils.showShort(getString(resId));
        }
    }

    /**
     * 根据耳机状态，切换扬声器的使用状态
     *
     * @param IsOpenLound 是否打开扬声器, 只有在没有插入耳机的时候才生效
     */
    public void setSpeakOn(boolean IsOpenLound) {
        // Same routing as the activity version: a plugged headset forces the speaker off
        // everywhere, while false with no headset switches only AudioManager to the earpiece.
        if (HeadsetUtils.getInstance().isHeadsetPlugged()) {
            DorrerelInterface.setSpeakerOn(!true);
            MyAudioMng.setSpeakerOn(!true);
            changeToHeadset();
        } else {
            if (IsOpenLound) {
                DorrerelInterface.setSpeakerOn(IsOpenLound);//打开扬声器模式
                MyAudioMng.setSpeakerOn(IsOpenLound);
                changeToSpeaker();
            } else {
                changeToReceiver();
            }
        }
    }

    public void showShortToast(String msg) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        if (ApplicationBase.useCustomToast) {
            ToastManager.getInstance().show(activity, msg);
        } else {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 切换到扬声器外放模式
     */
    public void changeToSpeaker() {
        if (audioManager == null) {
            // Taken from the application context, so the cached AudioManager does not depend on
            // the host activity.
            audioManager = (AudioManager) ApplicationBase.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 切换到听筒模式
     */
    public void changeToReceiver() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setSpeakerphoneOn(false);

        // API 11 and above use the communication mode; older versions fall back to the in-call
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

    }

    /**
     * 切换到耳机模式
     */
    public void changeToHeadset() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Shared by the three routing methods after the first one fetches it.
     */
    private AudioManager audioManager = null;

    /**
     * 是否是第一次播放提示
     *
     * @return
     */
    public boolean checkShowPlayToast() {
        //check the first play toast
        boolean value = SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay");
        // Needs an attached fragment, since getActivity() is dereferenced with no null check. The
        // preference key FirstPlay is the same one the activity's checkSHowPlayToast uses.
        if (!value) {
            Toast toast = DialogUtils.makeToast(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            showToast(toast, 5);
            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示Toast
     *
     * @param toast
     * @param allTime 一共多长时间
     */
    private void showToast(final Toast toast, final int allTime) {
        // Same timing as the activity helper: allTime 5 shows the toast five times about a second
        // apart from a background thread, then cancels it.
        new Thread(new Runnable() {
            int time = 0;

            @Override
            public void run() {
                while (time < allTime) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    time++;
                }
                toast.cancel();
            }
        }).start();
    }
}
