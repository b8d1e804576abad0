/*
 * Fetches notice dialog content for a user and parses it into a NoticeDialogBean. It returns null
 * on a failed request, non-200 status or empty body. The user id is fixed at construction, and
 * loadData ignores its params.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class NoticeDialogTask extends ApiAsyncTask<Void, Integer, NoticeDialogBean> {
    private String userId;

    public NoticeDialogTask(TaskCallback<NoticeDialogBean> taskCallback, String userId) {
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected NoticeDialogBean loadData(Void... params) throws JSONException {
        NetResult.NetResponse response = NetApi.getNoticeDialog(this.userId);
        if (response.success && response.code == 200) {
            String body = response.content;
            if (StringUtil.isNotEmpty(body)) {
                return this.jsonParser.fromJson(body, NoticeDialogBean.class);
            }
        }
        return null;
    }
}
