/*
 * Asks the server to quit video matching and hands the parsed VideoMatchQuitBean to the callback.
 * The body is kept only on success with code 200 and parsed with the base class's gson. A missing
 * or empty body yields null.
 */
package com.obdario.match.task;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 视频匹配请求
 */
public class VideoMatchQuitTask extends BaseAsyncTask<String, Integer, VideoMatchQuitBean> {

    public VideoMatchQuitTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VideoMatchQuitBean doInBackground(String... strings) {
        String result = null;
        NetResult.NetResponse netResponse = NetApi.quitVideoMatch();
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.content;
        }

        if (StringUtils.isEmpty(result)) {
            return null;
        }

        return gson.fromJson(result, VideoMatchQuitBean.class);

    }


    @Override
    protected void onPostExecute(@NonNull VideoMatchQuitBean bean) {
        // Despite the @NonNull annotation, bean is null on failure, and this check keeps that case
        // from reaching the callback.
        if (callback != null && bean != null) {
            callback.doAfterAscTask(bean);
        }
    }

}
