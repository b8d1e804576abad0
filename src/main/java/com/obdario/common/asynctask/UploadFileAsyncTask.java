/*
 * Uploads a local file on a background thread and returns a PhotoBean whose path is the server's
 * src_url, or null on any failure. The reply is parsed into the nested UploadBean, which carries
 * only errno and the URL.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 上传文件异步处理
 */

public class UploadFileAsyncTask extends ApiAsyncTask<String, Integer, PhotoBean> {
    private String filePath;
    private String uploadType;

    /**
     *
     * @param uploadType 上传类型
     * @param filePath 文件路径
     * @param callback 回调接口
     */
    public UploadFileAsyncTask(String uploadType, String filePath, TaskCallback<PhotoBean> callback){
        super(callback);
        this.filePath = filePath;
        this.uploadType = uploadType;
    }

    @Override
    protected PhotoBean doInBackground(String... strings) throws JSONException {

        NetResponse response = null;
        // Only upload type "1" sends anything. Any other type leaves response null, so the task
        // returns null without making a request.
        if (UploadType.ON.equals(uploadType)) {
            response = NetApi.uploadImage(filePath);
        }

        PhotoBean photoBean = null;
        String result = null;
        if (response != null && response.success && 200 == response.code) {
            result = response.data;
        }
        if (!StringUtil.isEmpty(result)) {
            JsonParser parser = new JsonParser();
            UploadBean bean = parser.parse(result, UploadBean.class);

            // A nonzero errno or an unparsable reply leaves photoBean null.
            if (bean != null && 0 == bean.getErrno()){
                photoBean = new PhotoBean();
                photoBean.setPath(bean.getSrc_url());
            }
        }

        return photoBean;
    }

    /**
     * Upload types checked in doInBackground; "1" selects image upload through NetApi.uploadImage.
     */
    public interface UploadType {
        String ON = "1";
    }


    /**
     * Parsed upload reply; it is not a BaseBean, so no content message is kept.
     */
    public static class UploadBean implements Serializable {
        private int errno;
        private String src_url;

        public int getErrno() {
            return errno;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }

        public String getSrc_url() {
            return src_url;
        }

        public void setSrc_url(String src_url) {
            this.src_url = src_url;
        }
    }
}
