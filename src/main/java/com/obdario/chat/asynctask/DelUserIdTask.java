/*
 * Sends a delete request for the user id given at construction and returns the body parsed as
 * DelUserIdResult. Null is returned when the call fails, the status is not 200, or the body is
 * empty.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.chat.data.bean.DelUserIdResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class DelUserIdTask extends ApiAsyncTask<String, Void, DelUserIdResult> {

    private String userId;

    public DelUserIdTask(String userId, TaskCallback<DelUserIdResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected DelUserIdResult doRequest(String... params) throws JSONException {
        // The execute parameters are ignored; only the stored userId is sent.
        NetResult.NetResponse response = NetApi.delUserId(userId);
        String jsonContent = null;
        if (response.success && response.code == 200) {
            jsonContent = response.body;
        }
        // An empty or null body returns null without parsing. A non-empty body goes through
        // JsonParser.parse into DelUserIdResult.
        if(StringUtils.isNotEmpty(jsonContent)) {
            JsonParser jsonParser = new JsonParser();
            DelUserIdResult configResult = jsonParser.parse(jsonContent, DelUserIdResult.class);
            return configResult;
        }
        return null;
    }
}
