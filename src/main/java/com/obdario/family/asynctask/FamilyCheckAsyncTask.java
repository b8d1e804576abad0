/*
 * Calls NetApi.checkFamily with the family id and check parameter set by the constructor and
 * parses the reply into a FamilyCheckbean; execute arguments are not read. A failed request, a
 * non-200 status or a blank body returns null.
 */
package com.obdario.family.asynctask;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class FamilyCheckAsyncTask extends ApiAsyncTask<String , Integer, FamilyCheckbean> {

    private String familyId;
    private String checkParam;

    /**
     * Leaves both familyId and checkParam null, and the two-argument form leaves checkParam null.
     * Either null is passed to checkFamily unchanged.
     */
    public FamilyCheckAsyncTask(TaskCallback<FamilyCheckbean> callback) {
        super(callback);
    }

    public FamilyCheckAsyncTask(TaskCallback<FamilyCheckbean> callback, String familyId) {
        super(callback);
        this.familyId = familyId;
    }

    public FamilyCheckAsyncTask(TaskCallback<FamilyCheckbean> callback, String familyId, String checkParam) {
        super(callback);
        this.familyId = familyId;
        this.checkParam = checkParam;
    }

    @Override
    protected FamilyCheckbean doInBackground(String... objs) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.checkFamily(familyId, checkParam);
        String resultStr = "";
        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }
        if(!TextUtil.isBlank(resultStr)) {
            FamilyCheckbean checkbean = jsonParser.parse(resultStr, FamilyCheckbean.class);
            // A reply that carries popo_info has its errno forced to 0, whatever the server sent.
            // Replies without popo_info keep their own errno.
            if (checkbean != null && checkbean.getPopo_info() != null) {
                checkbean.setErrno(0);
            }
            return checkbean;
        }
        return null;
    }
}
