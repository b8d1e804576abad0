package com.obdario.more.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.callback.ResultListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the VIP products and rights of the signed-in user and keeps the answer ("VIP_INFOS", which
 * the VIP screen builds its tabs from). The listener hears action 1 with "suc": whether a new answer
 * was kept.
 */
public class VipInfoTask extends AsyncTask<Void, Void, Boolean> {

    public static final String KEY_VIP_INFOS = "VIP_INFOS";

    private final ResultListener listener;

    public VipInfoTask(ResultListener listener) {
        this.listener = listener;
    }

    public VipInfoTask executeTask(Void... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        NetResult.NetResponse response = NetApi.getVipInfo(ApplicationBase.getUserInfo().getUserid());
        if (!response.success || response.code != 200 || TextUtils.isEmpty(response.body)) {
            return false;
        }
        try {
            if (new JSONObject(response.body).optInt("errno", -1) != 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(KEY_VIP_INFOS, response.body);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean kept) {
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("suc", kept);
        listener.onSuccess22(1, map);
    }
}
