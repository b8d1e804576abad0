package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.chat.dao.GiftDownloadDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the gift animation packages changed since the given time (params: "anim_list_time") and
 * records each in the user's gift download table (state 0: to download); the server's time is kept
 * as the next "anim_list_time".
 */
public class AnimListAsyncTask extends AsyncTask<String, Integer, Integer> {

    public AnimListAsyncTask(Context context) {
        super();
    }

    @Override
    protected Integer doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.getAnimList(params.length > 0 ? params[0] : "0");
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return 0;
        }
        int saved = 0;
        try {
            JSONObject json = new JSONObject(response.content);
            if (json.optInt("errno", -1) != 0) {
                return 0;
            }
            JSONObject data = json.optJSONObject("data");
            JSONArray list = data != null ? data.optJSONArray("list") : null;
            GiftDownloadDao dao = GiftDownloadDao.getInstance(ApplicationBase.getUserInfo().getUserid());
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject anim = list.getJSONObject(i);
                if (dao.saveGift(anim.optString("id"), anim.optString("type"), anim.optString("anim_zip"),
                        anim.optString("time_stamp"), 0)) {
                    saved++;
                }
            }
            if (data != null && data.has("time")) {
                AppPrefs.putString("anim_list_time", data.optString("time"));
            }
        } catch (Exception e) {
            // an unreadable list leaves the table and the time unchanged
        }
        return saved;
    }
}
