/*
 * Sends a friend request for the user id in params[0] on a background thread and parses the reply
 * into an AddFriendBean. A missing argument, a non-200 reply or an empty body ends in null. The
 * overridden onPostExecute passes only non-null results to the callback.
 */
package com.obdario.nearby.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.AddFriendBean;

/**
 * 好友请求异步线程类。
 */
public class AddFriendAsyncTask extends BaseAsyncTask<String, Integer, AddFriendBean> {


    public AddFriendAsyncTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    /**
     * 任务开始初始化相关操作
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 用于后台执行相关逻辑操作
     */
    @Override
    protected AddFriendBean doInBackground(String... params) {
        // With no arguments the task returns before any network call, and the callback is never
        // reached.
        if (params.length < 1) {
            return null;
        }

        String response = null;
        NetResult.NetResponse rsp = NetApi.addFriend(params[0]);
        if (rsp.success && rsp.code == 200){
            response = rsp.body;
        }
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        AddFriendBean modifyResultBean = gson.fromJson(response, AddFriendBean.class);

        return modifyResultBean;
    }


    /**
     * 任务结束，更新界面显示
     */
    @Override
    protected void onPostExecute(@NonNull AddFriendBean bean) {
        // The base class's onPostExecute is not called here. A failed request therefore produces
        // no callback at all, rather than a null result.
        if(callback != null && bean != null){
            callback.doAfterAscTask(bean);
        }
    }
}
