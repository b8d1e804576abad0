/*
 * Saves a user's picture list and signature. Each picture whose url does not start with "http" is
 * treated as a local path, uploaded through AliOssHelper, and its url replaced by the returned
 * key; the whole list then goes to uploadPics. The PicData objects in the caller's list are
 * changed in place. The first failed upload ends the task with null, and pictures already
 * processed keep their new keys.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.common.base.AppGlobal;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.ArrayList;

import org.json.JSONException;

public class UploadPicsTask extends ApiAsyncTask<String, Integer, BaseBean> {

    private String userId;
    /**
     * May be null, in which case no uploads happen and null is handed on to uploadPics.
     */
    private ArrayList<UserAboutMeDataBean.DataBean.PicData> pics;
    private String signature;

    public UploadPicsTask(TaskCallback<BaseBean> taskCallback, String userId, ArrayList<UserAboutMeDataBean.DataBean.PicData> pics, String signature) {
        super(taskCallback);
        this.userId = userId;
        this.pics = pics;
        this.signature = signature;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        // Local pictures are uploaded first and their path is replaced by the uploaded key
        if (pics != null) {
            for (UserAboutMeDataBean.DataBean.PicData pic : pics) {
                // Any url starting with "http", including "https", is sent unchanged.
                if (!pic.getUrl().startsWith("http")) {
                    String path = uploadPic(pic.getUrl());
                    if (StringUtils.isEmpty(path)) {
                        return null;
                    } else {
                        pic.setUrl(path);
                    }
                }
            }
        }

        NetResult.NetResponse netResponse = NetApi.uploadPics(userId, pics, signature);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        // A failed, non-200 or empty reply returns null even though the pictures were already
        // uploaded.
        if (StringUtils.isNotEmpty(result)) {
            return new JsonParser().parse(result, BaseBean.class);
        }
        return null;
    }


    /**
     * Gets a key from uploadFile with "user" and the path, then calls uploadFileByUri with
     * "type_user", that key and a Uri built from the path. An empty return from the second call
     * yields null; otherwise the key is returned. An empty path returns null with no upload.
     */
    private String uploadPic(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        String uploadKey = AliOssHelper.getInstance().uploadFile("user", path);
        if (StringUtils.isEmpty(AliOssHelper.getInstance().uploadFileByUri("type_user", uploadKey, UriUtil.getUriFromFilePath(AppGlobal.context, path, 1)))) {
            return null;
        }
        return uploadKey;
    }
}
