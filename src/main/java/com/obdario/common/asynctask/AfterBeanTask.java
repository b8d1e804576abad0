/*
 * Fetches the AfterBean data over the network. On a valid answer it saves the data in three
 * places: AfterBeanStore, the per-user CacheManager (as raw JSON) and ApplicationBase. It then
 * posts an event carrying whether the store save worked. Once the JSON parses, doInBackground
 * returns whatever ApplicationBase holds, so an errno answer still yields the bean kept from an
 * earlier run.
 */
package com.obdario.common.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.common.entity.AfterBean;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.data.store.AfterBeanStore;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;

import java.net.HttpURLConnection;

/**
 * 请求 AfterBean 数据并缓存，返回 ApplicationBase 中保存的数据
 */

public class AfterBeanTask extends BaseAsyncTask<String, Integer, AfterBean> {

    public AfterBeanTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AfterBean doInBackground(String... strings) {
        NetResponse response = NetApi.getAfterData();
        String result = null;
        // Only a transport success with HTTP 200 counts; any other outcome leaves result null and
        // the task returns null.
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            result = response.content;
        }
        if (StringUtil.isEmpty(result)) {
            return null;
        }
        try {
            AfterBean bean = gson.fromJson(result, AfterBean.class);
            // A non-zero errno skips all saving and the event, but the method still falls through
            // to return the previously held bean.
            if (bean != null && bean.getErrno() == 0) {

                Boolean saveSuc = AfterBeanStore.getInstance().save(bean);
                // Relies on ApplicationBase.getLoginInfo() being non-null; its user id picks the
                // cache the raw JSON is written to.
                CacheManager.forUser(ApplicationBase.getLoginInfo().getUserid()).saveAfterData(result);
                ApplicationBase.setAfterBean(bean);
                //发送消息
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0004", saveSuc));
            }
            return ApplicationBase.getAfterBean();
        } catch (JsonSyntaxException e) {
            // Malformed JSON gives null rather than the held bean.
            return null;
        }
    }
}
