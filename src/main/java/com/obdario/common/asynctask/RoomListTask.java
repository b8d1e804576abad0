/*
 * Fetches one page of the room list, parses it with Gson into a RoomListBean and hands a non-null
 * result to the AsyncTaskCallback.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.chatroom.entity.RoomListBean;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

public class RoomListTask extends BaseAsyncTask<String, Integer, RoomListBean> {

    public RoomListTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RoomListBean doInBackground(String... strings) {
        // execute needs three strings in this order: last id, key, and the value passed first to
        // NetApi.getRoomList. Fewer throw ArrayIndexOutOfBoundsException.
        String lastId = strings[0];
        String key = strings[1];
        NetResponse response = NetApi.getRoomList(strings[2],lastId,key);
        String result = null;
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            result = response.content;
        }
        if (StringUtil.isEmpty(result)) {
            return null;
        }
        // Malformed JSON throws JsonSyntaxException here; nothing in this method catches it.
        return gson.fromJson(result, RoomListBean.class);
    }

    @Override
    protected void onPostExecute(@NonNull RoomListBean result) {
        // A null result is not forwarded, so the callback hears nothing when the request fails.
        if (callback != null && result != null) {
            callback.doAfterAscTask(result);
        }
    }
}
