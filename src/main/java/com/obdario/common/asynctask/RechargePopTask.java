/*
 * Fetches the recharge pop-up data and, when the answer is valid, shows the pop-up on the activity
 * given at construction. The result is consumed only by onPostExecute, and only while the activity
 * can still be reached through its weak reference.
 */
package com.obdario.common.asynctask;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.SimpleApiAsyncTask;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.bean.RechargePopDataBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * 请求充值弹窗数据，并在页面上显示
 * */
public class RechargePopTask extends SimpleApiAsyncTask<String, Integer, RechargeBean> {
    private WeakReference<FragmentActivity> activityRef;

    public RechargePopTask(FragmentActivity activity) {
        // Passes no callback; the result is used by onPostExecute below instead.
        super(null);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected RechargeBean doInBackground(String... strings) throws JSONException {
        NetResponse response = NetApi.getRechargePop();
        String result = null;
        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            result = response.content;
        }
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        RechargePopDataBean info = parser.parse(result, RechargePopDataBean.class);
        // A parsed bean with a non-zero errno or without content is treated like a failed request.
        if (info == null || info.getErrno() != 0 || info.getContent() == null) {
            return null;
        }
        return info.getContent();
    }

    @Override
    protected void onPostExecute(RechargeBean result) {
        // Null stands for every failure path of doInBackground, so nothing is shown then.
        if (result == null) return;

        // The activity is held weakly so the task does not keep a finished page in memory; if it
        // has been collected, the pop-up is skipped.
        WeakReference<FragmentActivity> ref = activityRef;
        if (ref != null) {
            FragmentActivity activity = ref.get();
            if (activity != null) {
                CommonUtil.showRechargePop(activity, result);
            }
        }
    }
}
