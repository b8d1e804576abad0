/*
 * Fetches a user's about-me info for the constructor's user id and parses it into a
 * KXQUserAboutMeInfo with the inherited jsonParser. It then stores the parsed data part in the
 * inherited aboutMeCache before returning the whole object. Execution parameters are not read.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.model.bean.KXQUserAboutMeInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class AboutMeInfoTask extends ApiAsyncTask<String, Integer, KXQUserAboutMeInfo> {

    private String userId;

    public AboutMeInfoTask(TaskCallback<KXQUserAboutMeInfo> taskCallback, String userId) {
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected KXQUserAboutMeInfo doInBackground(String... strings) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getAboutMeInfo(userId);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        // A null or empty body ends here, so nothing is written to the cache.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        KXQUserAboutMeInfo info = jsonParser.parse(result, KXQUserAboutMeInfo.class);
        // Only a successfully parsed object updates the cache, and only its data part is saved,
        // not the wrapper.
        if(info!=null){
            aboutMeCache.saveData(info.getData());
        }
        return info;
    }
}
