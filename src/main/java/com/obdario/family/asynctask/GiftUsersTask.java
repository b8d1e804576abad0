/*
 * Fetches the gift users of one family and parses them into a GiftUsersBean for the callback. The
 * family id comes from the constructor, and the string varargs given to execute are unused. An
 * unsuccessful, non-200 or empty response gives a null result instead of a parsed bean.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.entity.GiftUsersBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class GiftUsersTask extends ApiAsyncTask<String, Integer, GiftUsersBean> {
    private String familyId;

    public GiftUsersTask(TaskCallback<GiftUsersBean> callback,
                         String familyId) {
        super(callback);
        this.familyId = familyId;
    }

    @Override
    protected GiftUsersBean doInBackground(String... params) throws JSONException {
        String result = "";
        NetResult.NetResponse response = NetApi.getGiftUsers(familyId);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Guards the parser so a failed request returns null.
        if (!StringUtils.isEmpty(result)) {
            return jsonParser.parse(result, GiftUsersBean.class);
        }
        return null;
    }
}
