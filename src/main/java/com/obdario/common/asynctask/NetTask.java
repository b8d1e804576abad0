package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Asks the server whether the user may share now (to the given target or content type) before a
 * share goes out; the callback hears success, or the server's error (errno and text).
 */
public class NetTask extends ApiAsyncTask<String, Integer, BaseBean> {
    private final String target;

    public NetTask(TaskCallback<BaseBean> callback, String target) {
        super(callback);
        this.target = target;
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.checkShare(target);
        if (response.success && response.code == 200 && StringUtils.isNotEmpty(response.body)) {
            return parser.parse(response.body, BaseBean.class);
        }
        return null;
    }
}
