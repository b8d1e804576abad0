/*
 * Fetches the new-visitor count from NetApi.getVisitorNewCount and, from the same reply, saves the
 * "my" menu settings in user prefs. runInBackground copies my_menu_vip, my_menu_verify and
 * my_menu_new from the JSON into AppPrefs, then maps the whole reply with gson into a
 * VisitorNewCountBean. onPostExecute hands only a non-null result to the callback.
 */
package com.obdario.me.asynctask;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取访客新增数，并保存"我的"菜单配置
 */
public class VisitorNewCountAsyncTask extends BaseAsyncTask<String, Integer, VisitorNewCountBean> {
    /**
     * Stays "" when the one-argument constructor is used, and getVisitorNewCount then receives
     * that empty id.
     */
    private String userId = "";
    public VisitorNewCountAsyncTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VisitorNewCountBean runInBackground(String... params) {
        VisitorNewCountBean message = null;
        NetResponse netResponse = NetApi.getVisitorNewCount(userId);
        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;

        if (StringUtils.isEmpty(result)) {
            return message;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("my_menu_vip")){
                // Each menu key is written only when it is present in the reply, so a missing key
                // leaves the stored value as it was.
                AppPrefs.commitUserString("my_menu_vip",jsonObject.optString("my_menu_vip"));
            }
            if (jsonObject.has("my_menu_verify")){
                AppPrefs.commitUserString("my_menu_verify",jsonObject.optString("my_menu_verify"));
            }
            if (jsonObject.has("my_menu_new")){
                JSONArray ccStrings = jsonObject.getJSONArray("my_menu_new");
                if (ccStrings != null) AppPrefs.commitUserString("my_menu_new",ccStrings.toString());
            }
            message = gson.fromJson(result, VisitorNewCountBean.class);

        } catch (Exception e) {
            BuglyReporter.logHint("Gson解析异常", "visitor_new_count.php " + "解析异常:" + result);
            return message;
        }

        return message;
    }

    public VisitorNewCountAsyncTask(AsyncTaskCallback asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }
    @Override
    protected void onPostExecute(@NonNull VisitorNewCountBean result) {
        // super.onPostExecute is not called, and a null result never reaches the callback.
        if (this.callback != null && result != null) {
            this.callback.doAfterAscTask(result);
        }
    }
}
