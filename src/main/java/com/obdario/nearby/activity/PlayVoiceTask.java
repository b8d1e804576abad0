/*
 * Fetches a URL on a background thread and hands the response body to a listener, tagged with the
 * position it was started for. A weak reference lets the listener be collected before the request
 * finishes, and delivery is skipped when the user's play-voice preference is off.
 */
package com.obdario.nearby.activity;

import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放音频线程执行任务类
 */

public class PlayVoiceTask extends AsyncTask<String,String,String> {

    private int position;
    private WeakReference<ResultListener> viewRef;

    public PlayVoiceTask(ResultListener listener, int position) {
        this.viewRef = new WeakReference<>(listener);
        this.position = position;
    }

    @Override
    protected String doInBackground(String... params) {
        NetResult.NetResponse netResponse = NetApi.requestUrl(params[0]);
        if(netResponse!=null&&netResponse.success && netResponse.code == 200){
            return netResponse.body;
        }
        // A null, failed or non-200 response yields "", which is still delivered under "result".
        return "";
    }

    @Override
    protected void onPostExecute(String voice) {
        if (!PreferenceHelper.getInstance().getBoolean2("me_USER_PLAY_VOICE", true)) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("result",voice);
        if(viewRef!=null&&viewRef.get()!=null){
            viewRef.get().onSuccess22(position,data);
        }

    }
}
