/*
 * Uploads a local file through NetApi.uploadOssFile under a remote name, with a media type and an
 * optional file extension. It then parses the reply into UploadFileBean, a BaseBean with a single
 * mid string.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class UploadOssFileAsynacTask extends ApiAsyncTask<String, Integer, UploadOssFileAsynacTask.UploadFileBean> {

    //媒体类型——图片
    public static final String IMAGE_TYPE = "image";
    //媒体类型——视频
    public static final String VIDEO_TYPE = "video";

    private String localPath;
    private String remoteName;
    /**
     * Not checked against IMAGE_TYPE or VIDEO_TYPE; whatever the caller passes is sent.
     */
    private String mediaType;
    /**
     * Stays null with the four-argument constructor and is forwarded as null.
     */
    private String fileExt;

    public UploadOssFileAsynacTask(String localPath, String remoteName, String type, TaskCallback<UploadFileBean> taskCallback) {
        super(taskCallback);
        this.localPath = localPath;
        this.remoteName = remoteName;
        this.mediaType = type;
    }

    public UploadOssFileAsynacTask(String localPath, String remoteName, String type, String fileExt, TaskCallback<UploadFileBean> taskCallback) {
        super(taskCallback);
        this.localPath = localPath;
        this.remoteName = remoteName;
        this.mediaType = type;
        this.fileExt = fileExt;
    }

    @Override
    protected UploadFileBean runInBackground(String... strings) throws JSONException {

        NetResult.NetResponse nr = NetApi.uploadOssFile(localPath, remoteName, mediaType, fileExt);

        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        // A failed request, a non-200 code or an empty body gives null.
        if ((StringUtils.isEmpty(content))) {
            return null;
        }
        // Creates a fresh JsonParser on each call.
        return new JsonParser().parse(content, UploadFileBean.class);
    }

    public static class UploadFileBean extends BaseBean {

        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }

}
