/*
 * Adds the user whose id is the first execute argument to the intimacy blacklist through NetApi.
 * The reply is parsed with Gson into AddIntimacyBlackBean, and that id is stamped onto the bean so
 * the receiver can tell which user the reply concerns.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.io.Serializable;

/**
 * 新版本加入密友黑名单
 */
public class AddIntimacyBlackAsyncTaskNew extends BaseAsyncTask<String, Integer, AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean> {

    public AddIntimacyBlackAsyncTaskNew(AsyncTaskCallback callback) {
        super(callback);
    }

    /**
     * Adds nothing to the base preparation step.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected AddIntimacyBlackBean runInBackground(String... strings) {
        // Needs at least one execute argument; calling execute with none throws
        // ArrayIndexOutOfBoundsException here.
        String userId = strings[0];

        NetResult.NetResponse netResponse;
        netResponse = NetApi.addIntimacyBlack(userId);

        String content = null;
        if (netResponse.success && netResponse.code == 200) {
            content = netResponse.body;
        }
        if ((StringUtils.isEmpty(content))) {
            return null;
        }
        AddIntimacyBlackBean bean = gson.fromJson(content, AddIntimacyBlackBean.class);
        if (bean!=null){
            // The id comes from the request argument, not from the server reply, so it is present
            // even when the body omits it.
            bean.setUserid(userId);
        }
        return bean;
    }

    /**
     * 新版本加入密友黑名单
     */
    public static class AddIntimacyBlackBean extends BaseBean implements Serializable {

        /**
         * Filled by the task from the request argument rather than by parsing.
         */
        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
