package com.obdario.common.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

/** Reports that the logged-in user is active now (the server keeps the last active time). */
public class UploadTimeTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public UploadTimeTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.uploadTime(UserManager.getInstance().getUserId());
        if (!response.success || response.code != 200 || response.body == null) {
            return null;
        }
        try {
            return gson.fromJson(response.body, BaseBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
