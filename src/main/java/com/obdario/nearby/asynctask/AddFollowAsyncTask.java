/*
 * Sends a follow request for the user id in params[0] on a background thread and parses the reply
 * into an AddFollowBean, which is returned to the base task. If the reply reports errno 0, the new
 * follow state is also saved through CommonUtil. The result is then stamped with the target user
 * id and any caller-supplied tag, so the receiver can match it to the item that started it. A
 * failed request or an empty body yields null.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.AddFollowBean;

/**
 * 关注异步线程类。
 */
public class AddFollowAsyncTask extends BaseAsyncTask<String, Integer, AddFollowBean> {

    /**
     * An optional caller object copied onto a successful result; it stays null when the
     * one-argument constructor is used.
     */
    private Object tag;

    public AddFollowAsyncTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }
    public AddFollowAsyncTask(AsyncTaskCallback asyncTaskCallback, Object object) {
        super(asyncTaskCallback);
        tag = object;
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
    protected AddFollowBean doInBackground(String... params) {
        String response = null;
        NetResult.NetResponse rsp = NetApi.addFollow(params[0]);
        // A reply counts only if the transport succeeded and the status is 200. Anything else
        // leaves response null, so the method returns null without parsing.
        if (rsp.success && rsp.code == 200){
            response = rsp.body;
        }
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        AddFollowBean modifyResultBean = gson.fromJson(response, AddFollowBean.class);
        // Local state is updated only when the user id is non-empty, parsing produced a bean and
        // the server reported errno 0. On any other outcome the bean is returned as parsed,
        // without the id or tag.
        if (!TextUtils.isEmpty(params[0]) && modifyResultBean != null && modifyResultBean.getErrno() == 0) {
            CommonUtil.saveFollowState(params[0], modifyResultBean.getIsfollowed());
            if(tag != null)
                modifyResultBean.setObj(tag);
            modifyResultBean.setFollowUserId(params[0]);
        }

        return modifyResultBean;
    }
}
