/*
 * Fetches a list of user ids from NetApi.getFilterClearMessageList and maps the reply with gson
 * into a FilterClearMessageBean, whose userid field holds that list.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.List;

import org.json.JSONException;

/**
 * Describe:过滤本地消息 UserId_list
 */
public class FilterClearMessageListAsyncTask extends ApiAsyncTask<String, Integer, FilterClearMessageListAsyncTask.FilterClearMessageBean> {

    public FilterClearMessageListAsyncTask(TaskCallback<FilterClearMessageBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected FilterClearMessageBean runInBackground(String... strings) throws JSONException {
        NetResponse netResponse = NetApi.getFilterClearMessageList();

        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;
        // The raw reply is logged before the empty check, so a failed request logs "result:null".
        Logger.log(tag, "result:" + result);

        if (StringUtils.isEmpty(result)) {
            return null;
        }

        FilterClearMessageBean bean = gson.fromJson(result, FilterClearMessageBean.class);

        return bean;

    }


    public static class FilterClearMessageBean extends BaseBean {

        /**
         * Gson fills fields by name, so this field must keep the name userid to match the reply
         * key; renaming it changes what gets parsed.
         */
        private List<String> userid;

        public List<String> getUserid() {
            return userid;
        }

        public void setUserid(List<String> userid) {
            this.userid = userid;
        }
    }

}
