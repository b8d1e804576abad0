/*
 * Fetches one page of the intimacy list and parses it into an IntimacyBean. The raw body is also
 * cached per current user when the page is "0". params holds the user id, the page and a third
 * value passed through to NetApi.getIntimacyList.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.AsyncTaskCallback;

public class IntimacyListTask extends BaseAsyncTask<String, Integer, IntimacyBean> {
    public IntimacyListTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected IntimacyBean doInBackground(String... params) {
        String userId = params[0];
        String page = params[1];
        NetResult.NetResponse response = NetApi.getIntimacyList(userId, page, params[2]);
        // Failure and an empty body both end in the isEmpty check, returning null without touching
        // the cache.
        String body = (!response.success || response.code != 200) ? null : response.content;
        if (StringUtils.isEmpty(body)) {
            return null;
        }
        // Only the first page is cached
        if ("0".equals(page)) {
            // The cache is keyed by the logged-in user from UserManager, not by params[0]; a later
            // page-0 fetch replaces the stored string.
            CacheManager.getInstance(UserManager.getInstance().getUserId()).putString("key_intimacy_list", body);
        }
        // Parsed with the gson inherited from BaseAsyncTask. The body is cached before parsing, so
        // malformed JSON is still stored.
        return gson.fromJson(body, IntimacyBean.class);
    }
}
