/*
 * Downloads the rtp list and saves it as one comma-separated string under KEY_RTP_LIST in
 * ApplicationBase.preferences. It has no callback and returns null in every path, so callers read
 * the list from the preferences. If the answer lacks "data" or "list", nothing is written and the
 * earlier value stays.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.rensavio.android.sdk.utils.StringChecker;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取rtp列表
 *
 */
public class RtpListUpdateTask extends ApiAsyncTask<Void, Integer, Object> {
    /** 存储下次获取rtp列表的时间点 */
    public static final String KEY_NEXT_UPDATE_TIME = "next_time_to_update_rtp";

    /** 存储rtp列表信息 */
    public static final String KEY_RTP_LIST = "rtp_list";

    /**
     * 60 × 1000 × 10 = 600,000 ms, which is ten minutes.
     */
    public static final long UPDATE_INTERVAL_MS = 60 * 1000L * 10;

    public RtpListUpdateTask() {
        super(null);
    }

    @Override
    protected Object doInBackground(Void... voids) throws JSONException {
        NetResponse response = NetApi.getRtpList();
        // A failed or non-200 response skips parsing and keeps the stored list.
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            try {
                if (!StringChecker.isEmpty(response.content)) {
                    JSONArray jsonArray = null;
                    JSONObject rtpResult = new JSONObject(response.content);
                    if (rtpResult.has("data")) {
                        // A "data" value that is not an object throws JSONException, which is
                        // caught below and only logged.
                        JSONObject DataResult = rtpResult.getJSONObject("data");
                        if (DataResult.has("list")) {
                            jsonArray = DataResult
                                    .getJSONArray("list");
                        }
                    }
                    StringBuilder rtpList = new StringBuilder();
                    if (jsonArray != null) {
                        // Joins items with commas and no trailing comma: ["a","b","c"] gives
                        // "a,b,c", and an empty array gives "", which is still saved.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            rtpList.append(jsonArray.getString(i)).append(
                                    i + 1 == jsonArray.length() ? "" : ",");
                        }
                        // commit writes synchronously, so the value is stored before
                        // doInBackground returns.
                        ApplicationBase.preferences
                                .edit()
                                .putString(KEY_RTP_LIST, rtpList.toString())
                                .commit();
                    }
                }
            } catch (JSONException e) {
                AppLogs.log(TAG,
                        "GetMedalListActivity rtp list failed.");
            }
        }
        return null;
    }
}
