/*
 * Fetches one ad's details by id off the main thread, stores them in a local database and reports
 * the fields to a ResultListener. doInBackground calls the network API and parses the fields only
 * when the reply is HTTP 200 with errno 0 and the DAO opens. It then inserts the row, or updates
 * it while keeping its existing ad_tag. onPostExecute packs the fields with the result code into a
 * map for onSuccess22, so a failure arrives as code -1 with whatever fields were filled, which are
 * empty by default.
 */
package com.obdario.advert.load;

import com.google.gson.Gson;
import com.obdario.ad.entity.AdInfo;
import com.obdario.ad.dao.AdInfoDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.view.activity.MainTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息的异步任务
 */
public class AdLoadTask extends AsyncTask<String, Integer, Integer> {

    private ResultListener callback;
    private String adId = "";
    private String url = "";
    private String duration = "";
    private String type = "";
    private String content = "";
    private String style = "";
    private String src = "";
    private String href = "";
    private String showFront = "";

    public AdLoadTask(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultCode", result);
        map.put("url", url);
        map.put("duration", duration);
        map.put("id", adId);
        map.put("type", type);
        map.put("content", content);
        map.put("style", style);
        map.put("src", src);
        map.put("src", src);
        map.put("href", href);
        map.put("show_front", showFront);

        if (callback != null) {
            // The main tab screen's startup mode is passed along with the map.
            callback.onSuccess22(MainTabActivity.startupMode, map);
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Stays -1 unless the reply has errno 0 and the DAO is created, in which case it becomes
        // 0.
        int resultCode = -1;
        adId = params[0];
        NetResult.NetResponse response = NetApi.getAdInfo(params[0]);

        if (response.success && response.statusCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.body);
                if (jsonObject.has("errno") && 0 == jsonObject.getInt("errno")) {
                    AdInfoDao adInfoDao = null;
                    try {
                        // If opening the database throws, the exception is dropped and nothing is
                        // parsed or stored, so the result stays -1.
                        adInfoDao = new AdInfoDao(DBManager.getInstance().getDatabase("1000000000"), ApplicationBase.appContext);
                    } catch (Exception e) {
                    }

                    if (adInfoDao != null) {
                        resultCode = jsonObject.getInt("errno");
                        // getString throws JSONException on a missing key, which ends parsing. The
                        // task then returns 0 with only the fields read before that key filled,
                        // and nothing is stored.
                        url = jsonObject.getString("url");
                        duration = jsonObject.getString("duration");
                        type = "1";
                        content = jsonObject.getString("content");
                        style = jsonObject.getString("style");
                        src = jsonObject.getString("src");
                        showFront = jsonObject.getString("show_front");
                        href = jsonObject.getString("href");
                        // The whole reply is also mapped onto AdInfo with Gson, and its id is
                        // replaced by the requested one so that the row is keyed by the request.
                        AdInfo adInfo = new Gson().fromJson(jsonObject.toString(), AdInfo.class);
                        adInfo.setId(adId);

                        AdInfo result = adInfoDao.getAdInfoById(params[0]);//读取数据库
                        // An existing row keeps its ad_tag across the update, and an unknown id is
                        // inserted as a new row.
                        if (result != null) {
                            adInfo.setAd_tag(result.getAd_tag());
                            adInfoDao.update(adInfo);
                        } else {
                            adInfoDao.insert(adInfo);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

        return resultCode;
    }

}
