/*
 * Uploads a video through NetApi.uploadVideo, then either hands the result to a ResultListener or
 * runs a publish-or-cleanup flow. The five-argument constructor keeps the user id, video path,
 * dynamic type and screen size, and it opens the stores used by that flow. When the upload
 * succeeds with errno "0", the flow starts a PublishDynamicTask for the returned url. Any other
 * outcome shows a toast, deletes the stored entries for dynamicType and broadcasts
 * ACTION_DYNAMIC_UPLOAD_FAIL. The static uploadCount rises in doInBackground and falls in
 * onPostExecute.
 */
package com.obdario.live.asynctask;

import android.content.Intent;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.asynctask.PublishDynamicTask;
import com.obdario.dynamic.taskdb.TaskBlogDao;
import com.obdario.dynamic.taskdb.TaskUpDao;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.dorrerel.tools.SharePreferenceHelp;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoUploadTask extends AsyncTask<String, Integer, String> {
    // number of uploads currently running
    public static int uploadCount = 0;

    private String userId, dynamicType, videoPath;
    /**
     * statusCode keeps the upload's HTTP status, so onPostExecute can choose a failure message
     * when no body is left.
     */
    private int screenWidth, screenHeight, statusCode;
    private TaskUpDao dynamicInfo;
    private TaskBlogDao dynamicDb;

    private ResultListener	callback		= null;
    private int				requestCode	= 0;

    public VideoUploadTask(ResultListener iAscTaskCallBack, int requestCode) {
        super();
        this.callback = iAscTaskCallBack;
        this.requestCode = requestCode;
        screenWidth = DensityUtil.getScreenWidth();
        screenHeight = DensityUtil.getScreenHeight();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Locks on the class because uploadCount is static and shared by every instance.
        synchronized (VideoUploadTask.class) {
            uploadCount++;
        }
        NetResponse response = NetApi.uploadVideo(strings[0]);

        String content = null;
        statusCode = response.statusCode;

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            content = response.content;
        }

        // A parsed body whose errno is non-empty and not "0" is blanked, which sends onPostExecute
        // to the status-code failure path. If parseObject returns null, the body is returned
        // unchanged.
        if (StringUtils.isNotEmpty(content)) {
            JSONObject jsonData = JsonUtils.parseObject(content, false);
            if (jsonData != null) {
                String errno = jsonData.optString("errno");
                if (StringUtils.isNotEmpty(errno) && !"0".equals(errno)) {
                    content = "";
                }
            }

            return content;
        }
        return StringUtils.isEmpty(content) ? "" : content;
    }

    public VideoUploadTask(String userId,String videoPath, String dynamicType, int screenWidth, int screenHeight) {
        this.userId = userId;
        this.videoPath = videoPath;
        this.dynamicType = dynamicType;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Both stores are opened for the user id saved in shared preferences under "userid".
        dynamicInfo = TaskUpDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        dynamicDb = TaskBlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
    }

    @Override
    protected void onPostExecute(String strResult) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", strResult);
        // Any listener receives the raw result. With no listener, the task goes through publish or
        // cleanup.
        if (callback != null) {
            callback.onSuccess22(requestCode, resultMap);
        } else {
            String resultStr = (String) resultMap.get("resultStr");

            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject jsonData = JsonUtils.parseObject(resultStr, false);
                if (jsonData != null) {
                    // A non-zero errno was already blanked in doInBackground, so the else branch
                    // below runs only when errno is absent or empty. That branch shows the body's
                    // content field.
                    String errno = jsonData.optString("errno");
                    String content = jsonData.optString("content");
                    if (errno.equals("0")) {
                        String url = jsonData.optString("url");
                        // The screen size goes in as strings, together with the uploaded url and
                        // the saved video path. dynamicType is also passed on, so the published
                        // item stays tied to the same key.
                        new PublishDynamicTask(null, 0, screenWidth + "", screenHeight + "", url, userId, videoPath, 0, "", "svideo", "", dynamicType + "").execute();
                    }else{
                        ToastUtils.show(content);
                        dynamicDb.deleteByBlogId(dynamicType);
                        dynamicInfo.deleteByKey(dynamicType);
                        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_DYNAMIC_UPLOAD_FAIL).putExtra("dynamicType", dynamicType));
                    }
                }
            }else{

                AppLogs.log("Ryan","serverStatusCode=="+statusCode);

                // 413 is the HTTP Payload Too Large status, so it gets its own message. Any other
                // status, including a 200 whose body was empty or blanked, gets a generic retry
                // message.
                if(statusCode == 413){
                    ToastUtils.show("上传日常失败，视频过大，请重新选择视频上传");
                }else{
                    ToastUtils.show("上传日常失败，请重新上传");
                }

                // The entries keyed by dynamicType are removed from both stores before the failure
                // is broadcast with that same key.
                dynamicDb.deleteByBlogId(dynamicType);
                dynamicInfo.deleteByKey(dynamicType);
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_DYNAMIC_UPLOAD_FAIL).putExtra("dynamicType", dynamicType));
            }
        }
        // Pairs with the increment in doInBackground, so the count also covers uploads whose
        // result is still being handled.
        synchronized (VideoUploadTask.class) {
            uploadCount--;
        }
    }

}
