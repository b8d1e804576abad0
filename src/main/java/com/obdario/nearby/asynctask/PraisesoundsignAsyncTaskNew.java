/*
 * Sends a praise for the sound sign identified by strings[0] and parses the reply with the
 * inherited gson into SignSoundPraiseBean. A non-200 reply or an empty body yields null.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.io.Serializable;

public class PraisesoundsignAsyncTaskNew extends BaseAsyncTask<String,Integer,PraisesoundsignAsyncTaskNew.SignSoundPraiseBean> {
    public PraisesoundsignAsyncTaskNew(AsyncTaskCallback asyncTaskCallback) {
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
    protected SignSoundPraiseBean doInBackground(String... strings) {
        String response = "";
        NetResult.NetResponse rsp = NetApi.praiseSoundSign(strings[0]);
        // Only a 200 reply replaces the empty default, which the next check turns into a null
        // result.
        if (rsp.success && rsp.code == 200){
            response = rsp.body;
        }
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        return gson.fromJson(response, SignSoundPraiseBean.class);
    }

    /**
     * Declares no fields of its own, so the parsed result carries only what BaseBean defines.
     */
    public static class SignSoundPraiseBean extends BaseBean implements Serializable{
        
    }
}
