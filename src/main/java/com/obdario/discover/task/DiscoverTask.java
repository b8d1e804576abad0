/*
 * Loads the Discover menu from the network in the background and parses it with Gson. It then
 * caches the raw JSON and the bean's refresh value in user preferences.
 */
package com.obdario.discover.task;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class DiscoverTask extends ApiAsyncTask<String, Integer, DiscoverBean> {

    public DiscoverTask(TaskCallback<DiscoverBean> taskCallback){
        super(taskCallback);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected DiscoverBean runInBackground(String... params) {

        NetResult.NetResponse netResponse = NetApi.getDiscoverMenu();

        String responseBody = null;
        if (netResponse.success && netResponse.statusCode == 200) {
            responseBody = netResponse.body;
        }

        if(StringUtils.isEmpty(responseBody)){
            return  null;
        }

        DiscoverBean discoverBean = gson.fromJson(responseBody, DiscoverBean.class);
        // The raw body is cached even when Gson returns null, because this runs before the null
        // check.
        AppPrefs.commitUserString("discover_menu",responseBody);
        // Only a parsed bean supplies the refresh value; if parsing yields null, the stored tag is
        // left as it was.
        if(discoverBean != null)
            AppPrefs.putUserLong("discover_ranks_refresh_tag",discoverBean.getRefresh());
        return discoverBean;
    }
}
