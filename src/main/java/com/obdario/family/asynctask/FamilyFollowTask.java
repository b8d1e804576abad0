/*
 * Requests follow data for one family member and parses it into a FamilyFollowBean for the
 * callback held by ApiAsyncTask. Both ids come from the constructor, so any varargs passed to
 * execute are ignored. An unsuccessful or non-200 response leaves the body empty, and the task
 * result is then null.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class FamilyFollowTask extends ApiAsyncTask<String, Integer, FamilyFollowBean> {
    private String familyId;
    private String memberId;

    public FamilyFollowTask(TaskCallback<FamilyFollowBean> callback,
                            String familyId, String memberId) {
        super(callback);
        this.familyId = familyId;
        this.memberId = memberId;
    }

    @Override
    protected FamilyFollowBean doInBackground(String... params) throws JSONException {
        String result = "";
        NetResult.NetResponse response = NetApi.getFamilyFollow(familyId, memberId);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Parsing is skipped for an empty body, so a failed request gives null instead of a parse
        // of an empty string.
        if (!StringUtils.isEmpty(result)) {
            return jsonParser.parse(result, FamilyFollowBean.class);
        }
        return null;
    }
}
