/*
 * Loads the forbidden-config settings of a single family and parses the body into a
 * FamilyForbiddenConfigBean for the callback. The task takes no execute arguments; the family id
 * comes only from the constructor. Any failed or empty response gives a null result. A
 * JSONException from parsing leaves doInBackground as declared, for ApiAsyncTask to handle.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.data.bean.FamilyForbiddenConfigBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * <p>================================================<p>
 * <p>                                                <p>
 * <p>  获取禁言
 * <p>
 * <p>================================================<p>
 */
public class FamilyForbiddenConfigTask extends ApiAsyncTask<Void, Integer, FamilyForbiddenConfigBean> {
    private String familyId;

    public FamilyForbiddenConfigTask(TaskCallback<FamilyForbiddenConfigBean> callback,
                                     String familyId) {
        super(callback);
        this.familyId = familyId;
    }

    @Override
    protected FamilyForbiddenConfigBean doInBackground(Void... params) throws JSONException {
        String result = "";
        NetResult.NetResponse response = NetApi.getFamilyForbiddenConfig(familyId);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Only a non-empty body reaches the parser; for example, a 500 response keeps result as ""
        // and returns null.
        if (StringUtils.isNotEmpty(result)) {
            return jsonParser.parse(result, FamilyForbiddenConfigBean.class);
        }
        return null;
    }
}
