/*
 * Fetches friendliness details for the user id given at construction through
 * NetApi.getUserinfoFriendly. A successful body is parsed into UserinfoFriendlyBean with the
 * inherited jsonParser.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.entity.UserinfoFriendlyBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * UserFriendlyInfoTask 友好度详情任务
 *
 */
public class UserFriendlyInfoTask extends ApiAsyncTask<String, String, UserinfoFriendlyBean> {

    public UserFriendlyInfoTask(TaskCallback<UserinfoFriendlyBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    /**
     * Assigned in the constructor above; the execute arguments are not read.
     */
    private String userId;

    @Override
    protected UserinfoFriendlyBean runInBackground(String... strings) throws JSONException {
        NetResult.NetResponse nr = NetApi.getUserinfoFriendly(userId);
        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        // A failed request, a non-200 code or an empty body all end in null.
        if ((StringUtils.isNotEmpty(content))) {
            return jsonParser.parse(content, UserinfoFriendlyBean.class);
        }


        return null;
    }
}
