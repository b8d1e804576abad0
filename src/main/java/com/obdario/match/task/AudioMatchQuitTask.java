/*
 * Asks the server to quit audio matching and hands the parsed AudioMatchQuitBean to the callback.
 * doInBackground keeps the body only when the call succeeded with code 200. It returns null for a
 * missing or empty body and otherwise parses with the base class's gson. onPostExecute calls
 * doAfterAscTask only when both the callback and the bean are non-null, so a failed quit produces
 * no callback.
 */
package com.obdario.match.task;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.match.entity.AudioMatchQuitBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 语音匹配请求
 */
public class AudioMatchQuitTask extends BaseAsyncTask<String, Integer,  AudioMatchQuitBean> {

    public AudioMatchQuitTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AudioMatchQuitBean doInBackground(String... strings) {
        String result = null;
        NetResult.NetResponse netResponse = NetApi.quitAudioMatch();
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.content;
        }

        if (StringUtils.isEmpty(result)) {
            return null;
        }

        return gson.fromJson(result, AudioMatchQuitBean.class);

    }


    @Override
    protected void onPostExecute(@NonNull AudioMatchQuitBean bean) {
        if (callback != null && bean != null) {
            callback.doAfterAscTask(bean);
        }
    }

}
