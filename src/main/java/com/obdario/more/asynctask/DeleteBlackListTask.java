/*
 * Removes a user from the blacklist on the server, drops that user from UserInfoCache when the
 * server reports success, and reports the outcome to the listener under "suc". Only a listener
 * that is a BlackListActivity is called, with type 2.
 */
package com.obdario.more.asynctask;

import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.view.BlackListActivity;
import com.obdario.chat.net.UserInfoCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 移除黑名单
 */
public class DeleteBlackListTask extends com.obdario.common.asynctask.AsyncTask<String, Void, Boolean> {

    private ResultListener listener = null;

    public DeleteBlackListTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] is the target user id; it is used both for the request and as the cache key,
        // and an empty params array throws.
        NetResult.NetResponse netResponse = NetApi.deleteBlackList(params[0]);
        if (netResponse.success && netResponse.statusCode == 200) {
            // parseSuccess decides both the cache deletion and the return value; the log line
            // records the raw body whatever the outcome.
            Boolean isSuccess = new UserInfoParser().parseSuccess(netResponse.content);

            AppLogs.log("devtester", "删除成功：" + netResponse.content);
            //从黑名单移除后，也要删除缓存
            if (isSuccess) {
                new UserInfoCache().delete(params[0]);
            }
            return isSuccess;
        } else {
            // A failed request or a non-200 status reports false and leaves the cache untouched.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        Map<String, Object> map = new HashMap<>();
        map.put("suc", isSuccess);
        // Other listener types get no callback, even on success.
        if (this.listener != null && this.listener instanceof BlackListActivity) {
            this.listener.onSuccess22(2, map);
        }

    }
}
