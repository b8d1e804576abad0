package com.obdario.common.asynctask;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores some of my settings on the server (user./setuserset.php, the keys and values of the map);
 * the answer carries the server's errno and message and the values set (getMap), which the settings
 * screens then show.
 */
public class SetConfigAsyncTask extends ApiAsyncTask<String, Void, SetConfigAsyncTask.SetConfigBean> {

    /** The answer: errno/content and the settings as sent. */
    public static class SetConfigBean extends BaseBean {
        private Map<String, String> map;

        public Map<String, String> getMap() {
            return map;
        }

        public void setMap(Map<String, String> map) {
            this.map = map;
        }
    }

    private final Map<String, String> values = new LinkedHashMap<>();

    public SetConfigAsyncTask(Map map, TaskCallback<SetConfigBean> callback) {
        super(callback);
        if (map != null) {
            for (Object entry : map.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                values.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
    }

    @Override
    protected SetConfigBean loadData(String... params) throws JSONException {
        // the settings go as the request's key/value pairs
        List<Object> kv = new ArrayList<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            kv.add(e.getKey());
            kv.add(e.getValue());
        }
        NetResult.NetResponse response = NetApi.call("user", "/setuserset.php", kv.toArray());
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        JSONObject json = new JSONObject(response.body);
        SetConfigBean bean = new SetConfigBean();
        bean.setErrno(json.optInt("errno", -1));
        bean.content = json.optString("content");
        bean.setMap(new LinkedHashMap<>(values));
        return bean;
    }
}
