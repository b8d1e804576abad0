/*
 * Joins a live room by passing the first execute argument to NetApi.joinLiveRoom and reports the
 * outcome to a ResultListener. A body is kept only when the call succeeded with HTTP 200 and is
 * non-empty; otherwise "" is returned. onPostExecute stores the string under "resultStr" and, when
 * a listener is set, always reports it with the fixed code 110 rather than a caller-supplied one.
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

public class JoinLiveRoomTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "JoinLiveRoomAsynctask";
    private ResultListener	callback		= null;

    public JoinLiveRoomTask(ResultListener iAsynctaskCallBack) {
        super();
        this.callback = iAsynctaskCallBack;
    }

    @Override
    protected String doInBackground(String... strings) {
        NetResponse response = NetApi.joinLiveRoom(strings[0]);

        String content = null;

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            content = response.content;
        }
        return StringUtils.isEmpty(content) ? "" : content;
    }

    @Override
    protected void onPostExecute(String strResult) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", strResult);
        if (callback != null) {
            callback.onSuccess22(110, resultMap);
        }
    }

}
