/*
 * Fetches Alibaba Cloud STS credentials for OSS uploads and parses them into AliOssHelper.StsInfo
 * with the inherited gson. Execute parameters are ignored, and a failed request or empty body
 * yields null.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

/**
 *
 * 获取阿里云 Sts 信息
 */
public class StsInfoTask extends ApiAsyncTask<String, Integer, AliOssHelper.StsInfo> {

    public StsInfoTask(TaskCallback<AliOssHelper.StsInfo> callback) {
        super(callback);
    }

    @Override
    protected AliOssHelper.StsInfo doInBackground(String... strings) {

        NetResponse response = NetApi.requestStsInfo();
        String resultStr = null;
        if(response.success && response.code == 200) {
            resultStr = response.body;
        }
        return StringUtils.isNotEmpty(resultStr)?gson.fromJson(resultStr, AliOssHelper.StsInfo.class):null;
    }
}
