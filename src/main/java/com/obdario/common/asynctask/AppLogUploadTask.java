package com.obdario.common.asynctask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdario.common.entity.AppLogResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import java.util.List;

/**
 * Uploads stored app logs (time, title, json, ext each) as one JSON list. On success the result
 * carries the uploaded logs; on failure it is null and they stay stored. Its parameters are Objects, as
 * start() hands the background step an Object[].
 */
public class AppLogUploadTask extends ApiAsyncTask<Object, Integer, AppLogResult> {

    private final List<AppLogEntity> logs;

    public AppLogUploadTask(List<AppLogEntity> logs, TaskCallback<AppLogResult> callback) {
        super(callback);
        this.logs = logs;
    }

    @Override
    protected AppLogResult doInBackgroundTask(Object... params) {
        JsonArray list = new JsonArray();
        for (AppLogEntity log : logs) {
            JsonObject item = new JsonObject();
            item.addProperty("time", log.getTime());
            item.addProperty("title", log.getTitle());
            item.addProperty("json", log.getJson());
            item.addProperty("ext", log.getExt());
            list.add(item);
        }
        NetResult.NetResponse response = NetApi.call("sys", "/uploadapplog.php", "logs", list.toString());
        if (!response.success || response.code != 200) {
            return null;
        }
        AppLogResult result = new AppLogResult();
        result.setLogEntityList(logs);
        return result;
    }
}
