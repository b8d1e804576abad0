/*
 * Asks the server to start video matching and hands the parsed VideoMatchStartBean to the
 * callback. The body is kept only on success with code 200 and parsed with the base class's gson.
 * A missing or empty body yields null.
 */
package com.obdario.match.task;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 视频匹配请求
 */
public class VideoMatchStartTask extends BaseAsyncTask<String, Integer, VideoMatchStartBean> {

    public VideoMatchStartTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VideoMatchStartBean doInBackground(String... strings) {
        String result = null;
        NetResult.NetResponse netResponse = NetApi.startVideoMatch();
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.content;
        }

        if (StringUtils.isEmpty(result)) {
            return null;
        }

        return gson.fromJson(result, VideoMatchStartBean.class);

    }


    @Override
    protected void onPostExecute(@NonNull VideoMatchStartBean bean) {
        // Despite the @NonNull annotation, doInBackground returns null on failure, so this check
        // is what stops a failed start from reaching the callback.
        if (callback != null && bean != null) {
            callback.doAfterAscTask(bean);
        }
    }

}
