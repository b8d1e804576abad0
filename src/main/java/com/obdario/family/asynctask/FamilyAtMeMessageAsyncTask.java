/*
 * Calls NetApi.getFamilyAtMeMessage with four caller-supplied strings and parses the reply into a
 * FamilyAtMeMessageResult.
 */
package com.obdario.family.asynctask;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.entity.FamilyAtMeMessageResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class FamilyAtMeMessageAsyncTask extends ApiAsyncTask<String, Integer, FamilyAtMeMessageResult> {
    public FamilyAtMeMessageAsyncTask(TaskCallback<FamilyAtMeMessageResult> callback) {
        super(callback);
    }

    @Override
    protected FamilyAtMeMessageResult doInBackground(String... objs) {
        FamilyAtMeMessageResult messageResult = null;
        // execute must pass at least four strings; with fewer, the background thread throws
        // ArrayIndexOutOfBoundsException before any request is made.
        NetResult.NetResponse netResponse = NetApi.getFamilyAtMeMessage(objs[0], objs[1], objs[2], objs[3]);
        String resultStr = null;
        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }
        // resultStr stays null unless the request succeeds with status 200. A null or empty body
        // returns messageResult while it is still null.
        if (!TextUtil.isNotEmpty(resultStr)) {
            return messageResult;
        }
        messageResult = jsonParser.parse(resultStr, FamilyAtMeMessageResult.class);
        return messageResult;
    }
}
