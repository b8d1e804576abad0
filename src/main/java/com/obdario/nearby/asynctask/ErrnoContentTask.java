/*
 * Fetches an errno and content pair for the first argument and reports both to a ResultListener
 * under the fixed request type 2. doInBackground fills the errno and content fields and
 * onPostExecute reads them, so the two methods share that state.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrnoContentTask extends AsyncTask<String, Void, Void> {

    private ResultListener listener = null;
    /**
     * The -1 errno and the empty content are what the listener receives when the request fails,
     * the body is empty or has no "errno" key, or parsing throws.
     */
    private int errno = -1;
    private String content = "";

    public ErrnoContentTask(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    protected Void doInBackground(String... args) {
        NetResult.NetResponse response = NetApi.requestErrnoContent(args[0]);
        if (response.success && response.code == 200) {
            try {
                if (!StringUtils.isEmpty(response.data)) {
                    JSONObject json = JsonUtils.parseJsonObject(response.data, false);
                    if (json != null && json.has("errno")) {
                        errno = json.getInt("errno");
                        // If "content" is missing, getString throws after errno was already set,
                        // and the empty catch keeps both values as they are: {"errno":3} reports
                        // errno 3 with content "".
                        content = json.getString("content");
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("errno", errno);
        dataMap.put("content", content);
        if (listener != null) {
            listener.onSuccess22(2, dataMap);
        }
    }

}
