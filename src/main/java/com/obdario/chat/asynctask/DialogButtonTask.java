/*
 * Checks a voice call request for params[0..2] with NetApi.checkVoipCall and reports the outcome
 * to a ResultListener as code 18. A nonzero errno returns the "data" object parsed into a
 * DialogButton. An errno of 0 instead applies the optional settings in the reply: VOIP tips in
 * preferences, the per-minute price on AudioChatService, and audio and video modes on
 * AVChatManager. errno and voipSwitch are kept in fields so onPostExecute can report them next to
 * the button.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.im.avchat.AVChatManager;
import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.ResultListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DialogButtonTask extends AsyncTask<String, Integer, DialogButton> {
    /**
     * Stays -1 when the request fails or the body lacks "errno", which sets that case apart from
     * any value the server sent.
     */
    private int errno = -1;
    private WeakReference<ResultListener> viewRef;
    /**
     * Stays -1 when "voip_switch" is absent or errno was not 0.
     */
    private int voipSwitch = -1;

    public DialogButtonTask(ResultListener resultListener) {
        this.viewRef = new WeakReference<>(resultListener);
    }

    @Override
    protected DialogButton doInBackground(String... params) {
        JSONObject object;
        DialogButton dialogButton = null;
        NetResult.NetResponse response = NetApi.checkVoipCall(params[0], params[1], params[2]);
        if (response.success && response.code == 200 && !StringUtils.isEmpty(response.content)
                && (object = JsonUtils.parseObject(response.content, false)) != null && object.has("errno")) {
            try {
                this.errno = object.optInt("errno");
                if (this.errno != 0) {
                    // Returned directly, so the settings below are applied only when errno is 0. A
                    // missing "data" key throws JSONException, which is caught below, leaving the
                    // result null.
                    return new Gson().fromJson(object.getString("data"), DialogButton.class);
                }
                if (object.has("voip_tips")) {
                    String string = object.getString("voip_tips");
                    // An empty tip is stored as "", replacing any earlier tip.
                    AppPrefs.commitUserString("VOIP_TIPS", TextUtils.isEmpty(string) ? "" : string);
                }
                if (object.has("voip_switch")) {
                    this.voipSwitch = object.optInt("voip_switch");
                }
                if (object.has("goldcoin")) {
                    // A static field, so the new price is seen by every reader of
                    // AudioChatService.pricePerMinute.
                    AudioChatService.pricePerMinute = StringUtils.parseNumber(object.getString("goldcoin"));
                }
                if (object.has("audio_model")) {
                    final String audioModel = object.getString("audio_model");
                    if (!CommonUtil.isAudioModelLocked() && StringUtil.isNotEmpty(audioModel)) {
                        // Posted to the main looper rather than called on this worker thread;
                        // skipped when CommonUtil reports the audio mode locked or the value is
                        // empty.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AVChatManager.getInstance().setAudioMode(Integer.parseInt(audioModel));
                            }
                        });
                    }
                }
                if (object.has("video_model")) {
                    final String videoModel = object.getString("video_model");
                    if (!CommonUtil.isVideoModelLocked() && StringUtil.isNotEmpty(videoModel)) {
                        // Same pattern as the audio mode, guarded by the video lock.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AVChatManager.getInstance().setVideoMode(Integer.parseInt(videoModel));
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null both when errno is 0 and on every failure; the listener reads "errno" to tell these
        // apart.
        return dialogButton;
    }

    @Override
    protected void onPostExecute(DialogButton dialogButton) {
        super.onPostExecute(dialogButton);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("errno", Integer.valueOf(this.errno));
        hashMap.put("voip_switch", Integer.valueOf(this.voipSwitch));
        hashMap.put("dialogButton", dialogButton);
        if (this.viewRef != null) {
            ResultListener resultListener = this.viewRef.get();
            if (resultListener != null) {
                // Sent to any listener type, unlike the tasks here that report only to
                // NewChatActivity.
                resultListener.onSuccess22(18, hashMap);
            }
        }
    }
}
