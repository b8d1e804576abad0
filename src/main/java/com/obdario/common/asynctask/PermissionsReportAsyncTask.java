package com.obdario.common.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Reports which switches the user has granted (location, notifications, floating windows) and from where. */
public class PermissionsReportAsyncTask extends BaseAsyncTask<String, Integer, BaseBean> {
    private final String isLocation;
    private final String isNotification;
    private final String isFloating;
    private final String source;

    public PermissionsReportAsyncTask(AsyncTaskCallback callback, String isLocation, String isNotification, String isFloating, String source) {
        super(callback);
        this.isLocation = isLocation;
        this.isNotification = isNotification;
        this.isFloating = isFloating;
        this.source = source;
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.reportPermissions(isLocation, isNotification, isFloating, source);
        if (!response.success || response.code != 200 || response.body == null) {
            return null;
        }
        try {
            return gson.fromJson(response.body, BaseBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
