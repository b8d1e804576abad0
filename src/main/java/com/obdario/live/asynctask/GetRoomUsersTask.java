/*
 * Fetches a room's user list through NetApi.requestRoomUsers and hands the response body to a
 * ResultListener. doInBackground needs the first argument and sends "" for any missing second,
 * third or fourth one. A failed call, a non-200 status or an empty body all become "".
 * onPostExecute puts that string under "resultStr" and reports it with the constructor's request
 * code.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class GetRoomUsersTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetRoomUsersAsynctask";

    private ResultListener	callback	= null;

    /**
     * Stays -1 unless the constructor sets it. onPostExecute skips the listener while this is
     * negative, so a caller passing -1 or lower gets no result.
     */
    private int				requestCode	= -1;
    
    private int            pageIndex = -1;

    public GetRoomUsersTask(ResultListener iAscTaskCallBack, int requestCode) {
        super();
        this.callback = iAscTaskCallBack;
        this.requestCode = requestCode;
    }

    @Override
    protected String doInBackground(String... strings) {
        NetResponse response = NetApi.requestRoomUsers(strings[0], strings != null && strings.length > 1 ? strings[1] : "", strings != null && strings.length > 2 ? strings[2] : "", strings != null && strings.length > 3 ? strings[3] : "");

        String content = null;

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            content = response.content;
        }
        if (StringUtils.isEmpty(content))
            return "";

        return content;
    }

    @Override
    protected void onPostExecute(String strResult) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", strResult);
        if (callback != null) {
            if (requestCode > -1) {
                callback.onSuccess22(requestCode, resultMap);
            }
        }
    }
}
