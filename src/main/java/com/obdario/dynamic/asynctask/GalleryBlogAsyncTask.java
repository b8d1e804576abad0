/*
 * Fetches a user's gallery blog entries between a start id and an end id and parses the reply into
 * a GalleryBlogBean.
 */
package com.obdario.dynamic.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.GalleryBlogBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * @Description 博客相册查看
 */
public class GalleryBlogAsyncTask extends ApiAsyncTask<String, Integer, GalleryBlogBean> {

    private String userId;
    private String startId;
    private String endId;

    public GalleryBlogAsyncTask(String userId, String startId, String endId, TaskCallback<GalleryBlogBean> callback) {
        super(callback);
        this.userId = userId;
        this.startId = startId;
        this.endId = endId;
    }

    @Override
    protected GalleryBlogBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.getGalleryBlogs(userId, startId, endId);

        // Only a successful 200 reply is parsed, and its body goes to the parser without the
        // emptiness check the other tasks make; any other reply returns null.
        if (response.success && response.code == 200) {
            String json = response.body;
            return parser.fromJson(json, GalleryBlogBean.class);
        }
        return null;
    }
}
