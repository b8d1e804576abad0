/*
 * Fetches one page of a user's blog posts off the UI thread, parses the JSON reply into
 * BlogBaseEntity objects, caches the raw array for that user and hands the list and total count
 * back on the UI thread. doInBackground fills the count field as a side effect and onPostExecute
 * reads it, so the two rely on AsyncTask running them in that order on the same instance. The
 * listener is held only weakly, so a finished screen is not kept alive by a pending request.
 * PageParams is a separate holder for paging state that callers can keep between requests.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.user.db.UserFollowDao;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogListTask extends AsyncTask<String, Integer, ArrayList<BlogBaseEntity>> {
    /**
     * Total count string from the reply's "count" field; stays "" if the request fails, errno is
     * missing, or reading either field throws.
     */
    private String count = "";
    private int requestType = 0;
    /**
     * Weak reference, so if the listener is collected before the task ends, onPostExecute drops
     * the result.
     */
    private WeakReference<ResultListener> listener;
    public BlogListTask(ResultListener listener, int requestType) {
        this.listener = new WeakReference<>(listener);
        this.requestType = requestType;
    }

    @Override
    protected ArrayList<BlogBaseEntity> doInBackground(String... params) {
        String userId = params[0];
        // Only params[0] is required: params {"42"} requests page "0" with size "5", and an empty
        // array throws.
        String pageNum = params.length > 1 ? params[1] : "0";
        String pageSize = params.length > 2 ? params[2] : "5";
        // Starts as an empty list so each failure path below returns an empty list.
        ArrayList<BlogBaseEntity> blogentityList = new ArrayList<BlogBaseEntity>();
        NetResult.NetResponse netResponse = NetApi.getBlogList(userId, pageNum, pageSize);
        if (netResponse.success && netResponse.statusCode == 200 && netResponse.content != null) {
            String response = netResponse.content;
            // 解析返回数据
            JSONObject dataJo = com.obdario.common.util.JsonUtils.parseObject(response, false);
            int errno = -1;
            JSONArray data = null;
            if (dataJo != null) {
                Gson gson = new Gson();
                if (dataJo.has("errno")) {
                    try {
                        // errno is read first, so if "count" is missing, getString throws after
                        // errno is already set and count stays ""; if errno itself cannot be read,
                        // it stays -1 and nothing is parsed.
                        errno = dataJo.getInt("errno");
                        count = dataJo.getString("count");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (errno == 0) {
                        if (dataJo.has("data")) {
                            data = com.obdario.common.util.JsonUtils.getArray(dataJo, "data");
                            if (data != null && !com.obdario.common.util.StringUtils.isEmpty(data.toString())) {
                                // The list is replaced by whatever Gson returns for the array
                                // text, which is why it is null-checked again before size() is
                                // called.
                                blogentityList = gson.fromJson(data.toString(), new TypeToken<ArrayList<BlogBaseEntity>>() {
                                }.getType());
                                // A non-empty list caches the raw array text under params[0]; an
                                // empty result stores "" instead, so older cached posts for that
                                // user are overwritten. The DAO is looked up by the logged-in user
                                // id from shared preferences.
                                if(blogentityList != null && blogentityList.size() > 0){
                                    //存储朋友圈数据
                                    UserFollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).save(params[0],data.toString());
                                } else {
                                    UserFollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).save(params[0],"");
                                }
                            }
                        }
                    }
                }
            }
        }
        return blogentityList;
    }

    @Override
    protected void onPostExecute(ArrayList<BlogBaseEntity> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", result);
        map.put("count", count);
        if (this.listener != null) {
            // get() returns null once the listener has been garbage-collected, and then no
            // callback is made.
            ResultListener resultListener = this.listener.get();
            if(resultListener != null){
                // Callback with the request type given at construction, with "list" and "count" in the map.
                resultListener.onSuccess22(requestType, map);
            }
        }
    }

    /**
     * Plain mutable paging state: user id, page number, page size and whether more pages are
     * expected. The field defaults of 0 and 5 match doInBackground's fallbacks, but the only
     * constructor overwrites all four fields.
     */
    public static class PageParams{
        private int pageNum = 0;
        private int pageSize = 5;
        private String userId;
        /**
         * Whether another page is expected; callers update it through setHasMore after each load.
         */
        private boolean hasMore;
        public PageParams(String userId, int pageNum, int pageSize, boolean hasMore) {
            this.userId = userId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.hasMore = hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public int getPageNum() {
            return pageNum;
        }

        public String getUserId() {
            return userId;
        }

        public boolean getHasMore() {
            return hasMore;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
