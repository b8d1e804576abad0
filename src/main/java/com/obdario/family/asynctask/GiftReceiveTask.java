/*
 * Asks for a gift-receive action for a family, user and gift, and parses the body into a
 * GiftReceiveBean for the callback. Every input comes from the constructor, and execute takes no
 * arguments. Unlike the sibling tasks, it hands the body to the parser without an emptiness check.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class GiftReceiveTask extends ApiAsyncTask<Void, Integer, GiftReceiveBean> {
    private String familyId;
    private String userId;
    private String giftId;

    public GiftReceiveTask(TaskCallback<GiftReceiveBean> callback, String familyId, String userId, String giftId) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
        this.giftId = giftId;
    }


    @Override
    protected GiftReceiveBean doInBackground(Void... param) throws JSONException {
        String result = "";
        NetResult.NetResponse response = NetApi.getGiftReceive(familyId, userId,giftId);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // On an unsuccessful or non-200 response the parser gets the initial empty string, and the
        // outcome depends on jsonParser.
        return jsonParser.parse(result, GiftReceiveBean.class);
    }
}
