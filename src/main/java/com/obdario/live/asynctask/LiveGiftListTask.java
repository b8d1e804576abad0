/*
 * Loads a user's live gift list, saves parts of it to user preferences and a cache, and reports
 * the body to a ResultListener. doInBackground parses the first argument as an int type. It passes
 * that type, two more arguments, userId and noCache to NetApi.requestGiftList. Only a successful
 * HTTP 200 response with a non-empty body is cached and returned; otherwise "" comes back and
 * nothing is stored. onPostExecute reports with the fixed code 11.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveGiftListTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback		= null;
    
    private boolean         noCache         = false;
    
    private Context         context;
    private String          userId;

    public LiveGiftListTask(Context context, ResultListener iAscTaskCallBack, String userId) {
        super();
        this.callback = iAscTaskCallBack;
        this.context = context;
        this.userId = userId;
    }
    
	/**
	 * Passes noCache through to requestGiftList; the three-argument constructor leaves it false.
	 */
	public LiveGiftListTask(Context context, ResultListener iAscTaskCallBack, String userId, boolean noCache) {
        super();
        this.callback = iAscTaskCallBack;
        this.context = context;
        this.userId = userId;
        this.noCache = noCache;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        int type = StringUtils.toInt(strings[0]);
        NetResponse response = NetApi.requestGiftList(this.userId, type, strings[1], strings[2],noCache);

        String content = null;

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            content = response.content;
        }
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        // Preference writes are best effort. A parse error, or a gift_tag_img value that is not an
        // object, is swallowed and the body is still cached and returned.
        try {
            JSONObject jsonObject = new JSONObject(content);
            // window_type is saved only when errno is 0. A missing errno defaults to -1, so the
            // save is skipped.
            if (jsonObject.optInt("errno", -1) == 0) {
                AppPrefs.commitUserString("window_type", jsonObject.optString("window_type"));
            }
            if (jsonObject.has("gift_tag_img")) {
                AppPrefs.commitUserString("gift_tag_img", jsonObject.optJSONObject("gift_tag_img").toString());
            }
        } catch (Exception e) {
        }
        // The cache instance is picked by the logged-in user's id, while the key ends in this
        // task's userId, so one account can hold lists for several users.
        CacheManager.getInstance(UserManager.getInstance().getUserId()).put("KEY_LIVE_GIFT_LIST_CACHE_" + this.userId, content);
        return content;
    }

    @Override
    protected void onPostExecute(String strResult) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("resultStr", strResult);
        if (callback != null) {
            callback.onSuccess22(11, resultMap);
        }
    }

}
