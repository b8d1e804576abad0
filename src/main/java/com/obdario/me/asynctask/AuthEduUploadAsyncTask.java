/*
 * Sends an education or certification record to NetApi.authEdu, first uploading to Aliyun OSS any
 * picture that is still a local path. runInBackground walks request.getPic() and calls uploadToOss
 * for each url that is not http. It writes the returned key back into the same PicUrlData, and
 * only then posts the request and parses a BaseBean. A single failed upload stops the task with
 * null before any network call to authEdu.
 */
package com.obdario.me.asynctask;

import android.net.Uri;

import com.rensavio.android.sdk.core.base.SdkApp;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.me.model.bean.kt.PicUrlData;
import com.obdario.me.model.request.kt.AuthEduRequest;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

/**
 * Describe:上传学业/认证
 */
public class AuthEduUploadAsyncTask extends ApiAsyncTask<String, Integer, BaseBean> {

    private AuthEduRequest request;

    public AuthEduUploadAsyncTask(TaskCallback<BaseBean> taskCallback, AuthEduRequest request) {
        super(taskCallback);
        this.request = request;
    }

    @Override
    protected BaseBean runInBackground(String... strings) {
        if (ListUtils.isNotEmpty(request.getPic())) {
            for (int i = 0; i < request.getPic().size(); i++) {
                PicUrlData picUrlData = request.getPic().get(i);
                // local files are uploaded first and replaced by their OSS key
                if (!StringUtils.nullToEmpty(picUrlData.getUrl()).startsWith("http")) {
                    String picUrl = uploadToOss(picUrlData.getUrl());
                    if (StringUtils.isEmpty(picUrl)) {
                        return null;
                    }
                    // The request object is changed in place, so pictures uploaded before a later
                    // failure already carry their keys when the task returns null.
                    picUrlData.setUrl(picUrl);
                }
            }
        }
        NetResponse netResponse = NetApi.authEdu(request);
        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;
        if (!StringUtils.isBlank(result)) {
            return beanParser.parse(result, BaseBean.class);

        }
        return null;
    }


    private String uploadToOss(String path) {
        String key = null;
        if (StringUtils.isEmpty(path)) {
            return key;
        }
        key = AliOssHelper.getInstance().buildObjectKey("auth", path);
        Uri uri = UriUtil.getUriFromFilePath(SdkApp.context, path, 1);
        // An empty upload response counts as failure. The key built above is dropped, so the
        // caller gets null.
        String response = AliOssHelper.getInstance().uploadFile("type_auth", key, uri);
        if (StringUtils.isEmpty(response)) {
            key = null;
        }
        return key;
    }

}
