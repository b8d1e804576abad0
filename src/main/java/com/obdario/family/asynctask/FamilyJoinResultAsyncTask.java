/*
 * Submits a join request for one family with a reason, passing empty strings for the other two
 * joinFamily arguments. A successful reply is parsed into a FamilyJoinResult carrying that family
 * id. Before parsing, a FamilyJoinHolder is handed to resultHandler; that same object is later
 * filled with the reply's popo_info and tag, so any code holding it sees those values once parsing
 * finishes.
 */
package com.obdario.family.asynctask;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class FamilyJoinResultAsyncTask extends ApiAsyncTask<String , Integer , FamilyJoinResult> {

    private String familyId = "";
    private String joinReason = "";

    public FamilyJoinResultAsyncTask(String familyId, String joinReason, TaskCallback<FamilyJoinResult> callback) {
        super(callback);
        this.familyId = familyId;
        this.joinReason = joinReason;
    }

    @Override
    protected FamilyJoinResult doInBackground(String... objs) throws JSONException {
        String content = "";
        FamilyJoinResult result = null;
        NetResult.NetResponse netResponse = NetApi.joinFamily(familyId, joinReason,"","");
        if (netResponse.success && netResponse.code == 200) {
            content = netResponse.content;

            FamilyJoinHolder familyJoinHolder = new FamilyJoinHolder();
            FamilyJoinResultAsyncTask.FamilyJoinHolder familyJoinHolderTemp;

            familyJoinHolder.setFamilyId(familyId);
            // the holder is handed over before parsing and filled in afterwards
            resultHandler.handle(familyJoinHolder);
            // familyJoinHolderTemp is just another reference to the same holder, so the setters
            // below update the object resultHandler already received.
            familyJoinHolderTemp = familyJoinHolder;
            // A 200 reply with an empty body returns null, and the holder keeps only its family
            // id.
            if (TextUtil.isEmpty(content)) {
                return result;
            } else {
                result = gson.fromJson(content, FamilyJoinResult.class);
                if (result != null) {
                    // The id comes from the request rather than the reply, so the result carries
                    // it in either case.
                    result.setFamilyId(familyId);
                    familyJoinHolderTemp.setPopoInfo(result.getPopo_info());
                    familyJoinHolderTemp.setTag(result.getTag());
                }
                return result;
            }
        }
        // A failed request or a non-200 status returns null without calling resultHandler.
        return null;
    }

    public static class FamilyJoinHolder {
        private String familyId;
        private CommonFamilyRecommendBean popoInfo;
        private String tag;

        public void setPopoInfo(CommonFamilyRecommendBean popoInfo) {
            this.popoInfo = popoInfo;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public String getFamilyId() {
            return familyId;
        }

        public CommonFamilyRecommendBean getPopoInfo() {
            return popoInfo;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }
    }
}
