/*
 * Fetches medal data through NetApi.requestMedal and reports the medal's name, image and id, the
 * gift list and a gold total to a ResultListener. doInBackground writes the parsed values into
 * instance fields, and onPostExecute copies them into the result map. The request code depends on
 * the listener's class: a ContentFragment gets REQUEST_MEDAL_GIFTS, a GetMedalListActivity gets
 * 12, and any other listener is not called.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.view.activity.GetMedalListActivity;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalListTask extends AsyncTask<String, Integer, String> {
    private ResultListener	callback		= null;
    private Context context;
    /**
     * These defaults are reported whenever parsing stops early.
     */
    private String sumGold = "";
    private String medalName = "";
    private String medalId = "";
    private String medalImage = "";
    private int errno = -1;

    public MedalListTask(Context context, ResultListener iAscTaskCallBack) {
        super();
        this.callback = iAscTaskCallBack;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        NetResponse response = NetApi.requestMedal(strings[0], strings[1], strings[2]);

        String content = null;

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            content = response.content;

            if (StringUtils.isNotEmpty(content)) {
                JSONObject jsonData = JsonUtils.parseObject(content, false);

                if (jsonData != null) {
                    errno = -1;
                    // A body without an errno key is not parsed, so the defaults stay and "" is
                    // returned.
                    if (jsonData.has("errno")) {
                        try {
                            errno = jsonData.getInt("errno");
                            // The medal is read before errno is checked, so its fields are filled
                            // even for a non-zero errno. For example, errno 3 with a full medal
                            // reports errno 3, the medal fields and an empty result. A missing key
                            // throws, and the fields not yet read keep their defaults.
                            JSONObject medal = jsonData.getJSONObject("medal");
                            medalName = medal.getString("name");
                            medalImage = medal.getString("image");
                            medalId = medal.getString("id");

                            // Only errno 0 returns the gifts array as a JSON string. A missing
                            // sumgold or gifts then throws and ends in "".
                            if (errno == 0) {
                                sumGold = jsonData.getString("sumgold");

                                return jsonData.getJSONArray("gifts").toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String strResult) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("errno", errno);
        resultMap.put("name", medalName);
        resultMap.put("image", medalImage);
        resultMap.put("id", medalId);
        resultMap.put("sumgold", sumGold);
        resultMap.put("result", strResult);
        if (callback != null && callback instanceof ContentFragment) {
            callback.onSuccess22(ContentFragment.REQUEST_MEDAL_GIFTS, resultMap);
        } else if (callback != null && callback instanceof GetMedalListActivity) {
            callback.onSuccess22(12, resultMap);
        }

    }
}
