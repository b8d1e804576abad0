package com.obdario.room.contract;

import com.google.gson.Gson;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.AdInfo;
import com.rensavio.android.sdk.net.ErrorItem;

import org.json.JSONObject;

/**
 * Presenter of the chat room list: registers itself with the screen and loads the list's ad.
 */
public class RoomChatObserver implements RoomListContract.RoomListView {
    private RoomListContract.RoomListCallback view;

    public RoomChatObserver(RoomListContract.RoomListCallback view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestAd(final String adType) {
        new AsyncTask<String, Integer, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                NetResult.NetResponse response = NetApi.getAdInfo(params[0]);
                if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
                    return new ErrorItem(404, "网络异常，请检查网络");
                }
                try {
                    JSONObject json = new JSONObject(response.content);
                    if (json.optInt("errno", -1) != 0) {
                        return new ErrorItem(json.optInt("errno", -1), json.optString("content"));
                    }
                    JSONObject data = json.optJSONArray("data") == null ? null : json.optJSONArray("data").optJSONObject(0); // the place's first ad
                    return data == null ? null : new Gson().fromJson(data.toString(), AdInfo.class);
                } catch (Exception e) {
                    return new ErrorItem(500, String.valueOf(e.getMessage()));
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (view == null) {
                    return;
                }
                if (result instanceof ErrorItem) {
                    view.onRequestError((ErrorItem) result);
                } else {
                    view.showAd((AdInfo) result);
                }
            }
        }.execute(adType);
    }

    @Override
    public void detach() {
        view = null;
    }
}
