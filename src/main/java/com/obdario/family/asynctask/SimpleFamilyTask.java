/*
 * Posts a family action for a family and user, and parses the response into a plain BaseBean for
 * the callback. Both ids come from the constructor, and execute takes no arguments. An
 * unsuccessful, non-200 or empty response skips parsing and returns null.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class SimpleFamilyTask extends ApiAsyncTask<Void, Integer, BaseBean> {
    private String familyId;
    private String userId;

    public SimpleFamilyTask(TaskCallback<BaseBean> callback, String familyId, String userId) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        String result = "";
        NetResult.NetResponse response = NetApi.postFamilyAction(familyId, userId);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Only a non-empty body is parsed; a parse error throws JSONException for ApiAsyncTask to
        // handle.
        if (StringUtils.isNotEmpty(result)) {
            return jsonParser.parse(result, BaseBean.class);
        }
        return null;
    }
}
