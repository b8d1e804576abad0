package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores setting switches (key to value, sent field by field with the common settings request
 * family). The answer carries the settings that were sent, as text, so a screen can update the
 * rows of those keys.
 */
public class SetConfigAsyncTask extends ApiAsyncTask<String, Integer, SetConfigAsyncTask.SetConfigBean> {

    private final Map<String, ?> config;

    public SetConfigAsyncTask(Map<String, ?> config, TaskCallback<SetConfigBean> callback) {
        super(callback);
        this.config = config;
    }

    @Override
    protected SetConfigBean doInBackgroundTask(String... params) {
        NetResponse response = NetApi.call("sys", "/setcommonsetting.php", "config", config);
        if (!response.success || response.statusCode != HttpURLConnection.HTTP_OK || StringUtils.isEmpty(response.content)) {
            return null;
        }
        SetConfigBean bean = parser.parse(response.content, SetConfigBean.class);
        if (bean != null) {
            Map<String, String> sent = new LinkedHashMap<>();
            if (config != null) {
                for (Map.Entry<String, ?> entry : config.entrySet()) {
                    sent.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            }
            bean.map = sent;
        }
        return bean;
    }

    /** The answer: errno/content, and the settings that were sent. */
    public static class SetConfigBean extends BaseBean {
        private transient Map<String, String> map;

        public Map<String, String> getMap() {
            return map;
        }
    }
}
