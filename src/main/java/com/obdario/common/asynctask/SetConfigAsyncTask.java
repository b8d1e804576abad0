package com.obdario.common.asynctask;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores switches of the user's configuration (key -> value, e.g. accept_today_luck -> 1) on the
 * server. The reply hands back the values sent, as strings, so the screen knows which switches
 * the reply belongs to.
 */
public class SetConfigAsyncTask extends ApiAsyncTask<Void, Void, SetConfigAsyncTask.SetConfigBean> {

    private final Map<String, ?> params;

    public SetConfigAsyncTask(Map<String, ?> params, TaskCallback<SetConfigBean> callback) {
        super(callback);
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    @Override
    protected SetConfigBean fetchInBackground(Void... voids) {
        List<Object> kv = new ArrayList<>();
        Map<String, String> sent = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            kv.add(entry.getKey());
            kv.add(value);
            sent.put(entry.getKey(), value);
        }
        NetResult.NetResponse response = NetApi.call("user", "/setconfig.php", kv.toArray());
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        SetConfigBean bean = parser.parse(response.content, SetConfigBean.class);
        if (bean != null) {
            bean.map = sent;
        }
        return bean;
    }

    /** The server's answer (errno, content) and the values that were sent. */
    public static class SetConfigBean extends BaseBean {
        private transient Map<String, String> map = new HashMap<>();

        public Map<String, String> getMap() {
            return map;
        }
    }
}
