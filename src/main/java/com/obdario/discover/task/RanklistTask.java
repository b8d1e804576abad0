/*
 * Fetches the top-3 ranking list in the background, caches the raw JSON in user preferences, and
 * passes the parsed bean to the callback.
 */
package com.obdario.discover.task;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class RanklistTask extends BaseAsyncTask<String, Integer, RanklistTop3Bean> {

    public RanklistTask(AsyncTaskCallback taskCallback){
        super(taskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RanklistTop3Bean runInBackground(String... params) {

        NetResult.NetResponse netResponse = NetApi.getRanklistTop3();

        String responseBody = null;
        if (netResponse.success && netResponse.statusCode == 200) {
            responseBody = netResponse.body;
        }

        // A failed request, a status other than 200, or an empty body returns null, and
        // onPostExecute then withholds that null from the callback.
        if(StringUtils.isEmpty(responseBody)){
            return  null;
        }

        RanklistTop3Bean ranklistTop3Bean = gson.fromJson(responseBody, RanklistTop3Bean.class);
        // The body is cached whenever it is non-empty, whether or not Gson produced a bean.
        AppPrefs.commitUserString("ranklist_top3",responseBody);
        return ranklistTop3Bean;
    }

    @Override
    protected void onPostExecute(@NonNull RanklistTop3Bean responseResult) {
        // The callback fires only with a non-null result; on any failure it is not called at all,
        // so callers get no error signal from this task.
        if(callback != null && responseResult != null){
            callback.doAfterAscTask(responseResult);
        }
    }
}
