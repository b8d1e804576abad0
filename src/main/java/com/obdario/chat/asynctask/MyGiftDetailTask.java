/*
 * Requests gift data for a user and one gift, with its count and price, and parses the reply into
 * a MyGiftBean. It returns null on a failed request, non-200 status or empty body. All values are
 * set at construction, and loadData ignores its params.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

public class MyGiftDetailTask extends ApiAsyncTask<String, Integer, MyGiftBean> {
    private String giftId;
    private String giftNum;
    private String giftPrice;
    private String userId;

    public interface TargetType {
        String typeUserInfo = "userinfo";
        String typeDetail = "detail";
    }

    public MyGiftDetailTask(TaskCallback<MyGiftBean> taskCallback, String userId, String giftId, String giftNum, String giftPrice) {
        super(taskCallback);
        this.userId = userId;
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.giftPrice = giftPrice;
    }

    @Override
    protected MyGiftBean loadData(String... params) {
        String body;
        // A null giftPrice is sent as "" through emptyIfNull, and the other three values go as
        // given. MyGiftTask uses the same NetApi.getMyGifts call, with a gift type as the fourth
        // argument.
        NetResult.NetResponse response = NetApi.getMyGifts(this.userId, this.giftId, this.giftNum, StringUtil.emptyIfNull(this.giftPrice));
        if (!response.success || response.code != 200) {
            body = null;
        } else {
            body = response.content;
        }
        if (StringUtil.isNotEmpty(body)) {
            return this.jsonParser.fromJson(body, MyGiftBean.class);
        }
        return null;
    }
}
