/*
 * Checks a real name and ID card number through NetApi.verifyAuthenticity and maps the reply with
 * gson into an AuthenticityResult. A failed call, a status other than 200 or an empty body yields
 * null instead of a parsed result.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 * 真实信息认证
 */
public class AuthenticityAsyncTask extends ApiAsyncTask<String, Integer, AuthenticityResult> {
    private String name;//真实姓名
    private String idCard;//身份证号

    /**
     * In this constructor the callback comes last, after name and idCard, unlike the other tasks
     * in this package, so check argument order at call sites.
     */
    public AuthenticityAsyncTask(String name, String idCard, TaskCallback<AuthenticityResult> taskCallback) {
        super(taskCallback);
        this.name = name;
        this.idCard = idCard;
    }

    @Override
    protected AuthenticityResult runInBackground(String... params) throws JSONException {
        NetResponse netResponse = NetApi.verifyAuthenticity(name, idCard);
        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;
        // This StringUtils is com.obdario.common.util.StringUtils, not the SDK one used by the
        // other tasks.
        if (!StringUtils.isEmpty(result)) {
            return gson.fromJson(result, AuthenticityResult.class);
        }
        return null;
    }
}
