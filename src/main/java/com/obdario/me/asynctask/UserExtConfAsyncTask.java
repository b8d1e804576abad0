/*
 * Saves one named user setting through NetApi.setUserExtConf, using the user id, name and value
 * fixed at construction, and parses the reply into a UserExtConfBean. A class-wide isRequesting
 * flag is cleared once the task finishes.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

public class UserExtConfAsyncTask extends ApiAsyncTask<Void, Integer, UserExtConfBean> {

    /**
     * The flag is static, so all instances share it. onPostExecute sets it back to false after
     * each task completes, whatever the result.
     */
    public static boolean isRequesting = false;
    private String userId = "";
    private String configName = "";
    private String configValue = "";

    public UserExtConfAsyncTask(TaskCallback<UserExtConfBean> taskCallback, String userId, String configName, String configValue) {
        super(taskCallback);
        this.userId = userId;
        this.configName = configName;
        this.configValue = configValue;
    }



    @Override
    protected UserExtConfBean runInBackground(Void... voids) throws JSONException {
        NetResponse response = NetApi.setUserExtConf(userId,configName, configValue);

        if (response.success && response.code == 200) {
            String result = response.content;
            if (StringUtils.isNotEmpty(result)) {
                return beanParser.parse(result, UserExtConfBean.class);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(UserExtConfBean aVoid) {
        super.onPostExecute(aVoid);
        // The reset comes after super.onPostExecute, so code run from there still sees the flag's
        // earlier value.
        isRequesting = false;
    }
}
