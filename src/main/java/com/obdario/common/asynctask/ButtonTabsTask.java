/*
 * Reloads the login configuration, then checks the locally saved "button_tabs" user preference
 * without making a request of its own. It returns an empty BaseBean when that value is non-empty
 * and null otherwise. The bean carries no data, so callers learn only whether tabs are present.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.control.init.AppPrefs;

import org.json.JSONException;

public class ButtonTabsTask extends ApiAsyncTask<String, Integer, BaseBean> {

    public ButtonTabsTask(TaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        UserLoginBiz.loadLoginConfig();
        String menuInfos = AppPrefs.getUserString("button_tabs", "");
        Logger.debugCategory(TAG, "", "menuInfos:" + menuInfos);
        BaseBean info = null;
        if (StringUtils.isNotEmpty(menuInfos)) {
            info = new BaseBean();
        }
        return info;
    }

}
