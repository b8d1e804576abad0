/*
 * Loads an ad description for the slot number in params[0]. It caches the raw JSON in shared
 * preferences under a per-slot key and parses it into an AdInfo for the listener. The listener is
 * held weakly, so a screen that has been collected is not kept alive by the task and simply gets
 * no callback.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LiveHotAdTask extends AsyncTask<String, Void, com.obdario.nearby.entity.AdInfo> {

    private static final String TAG = "GetLiveHotAdInfoAsynctask";
    /**
     * If the referent has been collected by the time onPostExecute runs, the result is dropped.
     */
    private WeakReference<ResultListener> listenerRef;
    private int position = -1;

    public LiveHotAdTask(ResultListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public LiveHotAdTask(ResultListener listener, int position) {
        this.listenerRef = new WeakReference<>(listener);
        this.position = position;
    }

    @Override
    protected com.obdario.nearby.entity.AdInfo doInBackground(String... params) {

        String json = "";
        // Integer.parseInt throws NumberFormatException if params[0] is not numeric.
        Integer ordinal = Integer.parseInt(params[0]);

        AppLogs.log(TAG, "tv_ad_prepare.....");
        NetResult.NetResponse res = NetApi.getAdInfo(ordinal);
        if (res.success  && res.code == 200){
            json = res.body;

            // Slots 2, 1 and 3 map to "adInfo", "nearbyAdInfo" and "chatAdInfo"; any other slot is
            // parsed but not cached. commit writes synchronously, which is acceptable here off the
            // main thread.
            if (ordinal == 2) {
                ApplicationBase.preferences.edit().putString("adInfo", json).commit();
            } else if (ordinal == 1) {
                ApplicationBase.preferences.edit().putString("nearbyAdInfo", json).commit();
            } else if (ordinal == 3) {
                ApplicationBase.preferences.edit().putString("chatAdInfo", json).commit();
            }

            return new UserInfoParser().parseAdInfo(json);

        }
        // A failed request returns an empty AdInfo rather than null, so the listener always
        // receives a non-null object.
        return new com.obdario.nearby.entity.AdInfo();
    }

    @Override
    protected void onPostExecute(com.obdario.nearby.entity.AdInfo adInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("adInfo", adInfo);
        if (listenerRef != null) {
            ResultListener listener = listenerRef.get();
            // With a position of 0 or more the callback code is that position; otherwise it is 2.
            if (position > -1) {
                if (listener != null) {
                    listener.onSuccess22(position, map);
                }
            } else {
                if (listener != null) {
                    listener.onSuccess22(2, map);
                }
            }
        }
    }
}
