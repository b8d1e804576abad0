/*
 * Sends the family id given at construction to NetApi.checkJoinFamily on a background thread and
 * parses the reply into a CheckJoinFamilyBean. A failed request, a non-200 status or a blank body
 * returns null.
 */
package com.obdario.family.asynctask;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 检查是否可以申请加入家族
 *
 */
public class CheckJoinFamilyAsyncTask extends ApiAsyncTask<String , Integer, CheckJoinFamilyBean> {

    /**
     * Set only in the constructor; doInBackground ignores its execute arguments.
     */
    private String familyId;

    public CheckJoinFamilyAsyncTask(TaskCallback<CheckJoinFamilyBean> callback, String familyId) {
        super(callback);
        this.familyId = familyId;
    }

    @Override
    protected CheckJoinFamilyBean doInBackground(String... objs) {
        NetResult.NetResponse netResponse = NetApi.checkJoinFamily(familyId);
        String resultStr = "";
        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }
        if(!TextUtil.isBlank(resultStr)) {
            CheckJoinFamilyBean checkJoinFamilyBean = jsonParser.parse(resultStr, CheckJoinFamilyBean.class);
            // A non-zero errno is passed to resultHandler, but the bean is returned either way, so
            // the task callback also receives error replies.
            if (checkJoinFamilyBean.getErrno() != 0) {
                resultHandler.handle(checkJoinFamilyBean);
            }
            return checkJoinFamilyBean;
        }

        return null;
    }
}
