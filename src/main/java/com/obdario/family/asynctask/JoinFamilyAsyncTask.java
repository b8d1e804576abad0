/*
 * Sends a join request with the family id, reason, source and extra value given at construction;
 * execute arguments are not read. A successful reply is parsed into a JoinFamilyEntity stamped
 * with that family id. A failed request, a non-200 status or an empty body returns null.
 */
package com.obdario.family.asynctask;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class JoinFamilyAsyncTask extends ApiAsyncTask<String , Integer , JoinFamilyEntity> {
    private String familyId;
    private String joinReason;
    private String joinSource;
    private String joinExtra;

    public JoinFamilyAsyncTask( String familyId, String joinReason, String joinSource, String joinExtra,TaskCallback<JoinFamilyEntity> callback) {
        super(callback);
        this.familyId = familyId;
        this.joinReason = joinReason;
        this.joinSource = joinSource;
        this.joinExtra = joinExtra;
    }

    @Override
    protected JoinFamilyEntity doInBackground(String... objs) throws JSONException {
        String content = "";
        JoinFamilyEntity result = null;
        NetResult.NetResponse netResponse = NetApi.joinFamily(familyId, joinReason,joinSource,joinExtra);
        if (netResponse.success && netResponse.code == 200) {
            content = netResponse.content;
            if (!TextUtil.isEmpty(content)) {
                JoinFamilyEntity tmp = jsonParser.parse(content, JoinFamilyEntity.class);
                // The family id is set before resultHandler sees the entity, so the handler and
                // the task callback receive the same stamped object.
                if(null != tmp){
                    tmp.setFamilyId(familyId);
                    resultHandler.handle(tmp);
                }
                return tmp;
            }
        }
        // result is never assigned, so every path that reaches this line returns null.
        return result;
    }
}
