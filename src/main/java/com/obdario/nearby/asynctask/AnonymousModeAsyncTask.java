/*
 * Sends the anonymous-guard setting built from params[0] and params[1], then reads errno and
 * content from the JSON reply into fields. onPostExecute packs those two fields into a map and
 * delivers them to the ResultListener with type 3. When the request fails, the body is empty,
 * there is no errno key or parsing throws, the listener still gets the defaults: errno -1 and
 * empty content.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 匿名模式异步线程类。
 */
public class AnonymousModeAsyncTask extends AsyncTask<String, Void, Void> {
    /**
     * -1 marks "no errno parsed", so the listener can tell a missing reply from a real server
     * code.
     */
    private int errno = -1;
    private String content = "";
    private ResultListener callback;

    public AnonymousModeAsyncTask(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params) {
        NetResult.NetResponse rsp = NetApi.setAnonymousGuard(params[0], params[1]);
        if (rsp.success && rsp.code == 200){
            AppLogs.log("tester", "匿名或取消匿名守护返回:" + rsp.body);
            try{
                if (StringUtils.isEmpty(rsp.body))
                    return null;
                JSONObject jsonObject = JsonUtils.toJsonObject(rsp.body,false);
                // errno is assigned before content is read, so a reply of {"errno":0} without
                // content still yields errno 0. getString then throws, the catch swallows it, and
                // content stays "".
                if (jsonObject != null && jsonObject.has("errno")){
                    errno = jsonObject.getInt("errno");
                    content = jsonObject.getString("content");
                }
            }catch ( Exception e ){}
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        Map<String,Object> maps = new HashMap<>();
        maps.put("errno",errno);
        maps.put("content",content);
        if (callback != null){
            // The constant 3 is the type the listener receives for this result, and the map always
            // holds both keys.
            callback.onSuccess22(3, maps);
        }
    }
}
