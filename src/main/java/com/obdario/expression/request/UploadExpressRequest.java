package com.obdario.expression.request;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import com.obdario.express.data.bean.ExpressBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Adds stickers given by file or URL (JSON array of src_url, file_md5, e_id) to the collection. */
public class UploadExpressRequest extends ApiAsyncTask<String, Integer, ExpressBean> {
    private final String type;
    private final String images;
    public UploadExpressRequest(String type, String images, TaskCallback<ExpressBean> callback) {
        super(callback);
        this.type = type;
        this.images = images;
    }

    @Override
    protected ExpressBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.call("chat", "/expressupload.php", "type", type, "images", images);
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        return gson.fromJson(response.body, ExpressBean.class);
    }
}
