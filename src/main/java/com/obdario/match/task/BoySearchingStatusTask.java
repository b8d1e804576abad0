/*
 * Sends a quit-audio-match request and reports the server's errno to a still-live
 * BoySearchingActivity. The errno goes into a map under "result" and is passed through onSuccess22
 * with code 2. When errno is 0, the task also clears BoySearchingActivity.isSearching and
 * broadcasts ACTION_MATCH_QUIT through the application context.
 */
package com.obdario.match.task;

import android.content.Intent;
import android.os.AsyncTask;

import com.obdario.callback.ResultListener;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出匹配并通知搜索界面
 *
 * */
public class BoySearchingStatusTask extends AsyncTask<Void, Integer, Integer> {
    /**
     * A weak reference, so the task does not keep the listener alive. If the listener is collected
     * before onPostExecute, nothing is reported and no broadcast is sent.
     */
    private WeakReference<ResultListener> listenerRef;
    public BoySearchingStatusTask(ResultListener listener) {
        this.listenerRef = new WeakReference<ResultListener>(listener);
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        // Stays -1 when the request fails, the code is not 200, or the body is not valid JSON.
        // Otherwise it holds the server's errno.
        int result = -1;
        NetResult.NetResponse netResponse = NetApi.quitAudioMatch();
        if(netResponse.success && netResponse.code == 200){
            try {
                JSONObject jsonObject = new JSONObject(netResponse.content);
                result = (Integer) jsonObject.get("errno");
            } catch (JSONException e) {
                result = -1;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        ResultListener listener = null;
        if(listenerRef != null) {
            listener = listenerRef.get();
        }
        if(listenerRef != null && listener != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("result",result);
            if(listener instanceof BoySearchingActivity) {
                listener.onSuccess22(2, map);
                // The quit flag and the broadcast depend on a live BoySearchingActivity listener.
                // A quit that succeeds after the activity is gone changes neither.
                if(result.intValue() == 0){
                    BoySearchingActivity.isSearching = false;
                    Intent broadCastIntent = new Intent(BroadcastActions.ACTION_MATCH_QUIT);
                    ApplicationBase.appContext.sendBroadcast(broadCastIntent);//发送广播

                }
            }
        }
    }
}
