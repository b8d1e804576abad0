package com.obdario.common.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Loads the start configuration (the server's config) and keeps its one-tap login switch
 * (open_shanyan) in AppPrefs; the callback gets the switches as an InitConfBean.
 */
public class InitConfAsyncTaskNew extends BaseAsyncTask<String, Integer, InitConfAsyncTaskNew.InitConfBean> {

    public InitConfAsyncTaskNew(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected InitConfBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.requestConfig();
        if (!response.success || response.code != 200 || StringUtils.isEmpty(response.body)) {
            return null;
        }
        try {
            InitConfBean bean = gson.fromJson(response.body, InitConfBean.class);
            if (bean == null) {
                return null;
            }
            if (bean.getData() == null) {
                // The switches may also stand at the top level of the config.
                bean.setData(gson.fromJson(response.body, InitConfData.class));
            }
            if (bean.getData() != null && bean.getData().getOpen_shanyan() != null) {
                AppPrefs.putString(AppPrefs.OPEN_SHANYAN, bean.getData().getOpen_shanyan());
            }
            return bean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The answer: the start switches in data. */
    public static class InitConfBean extends BaseBean {
        private InitConfData data;

        public InitConfData getData() {
            return data;
        }

        public void setData(InitConfData data) {
            this.data = data;
        }
    }

    public static class InitConfData implements Serializable {
        /** "1": one-tap login is offered. */
        private String open_shanyan;

        public String getOpen_shanyan() {
            return open_shanyan;
        }

        public void setOpen_shanyan(String open_shanyan) {
            this.open_shanyan = open_shanyan;
        }
    }
}
