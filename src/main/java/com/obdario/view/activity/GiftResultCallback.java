/*
 * Sends a gift chat message once an asynchronous gift request succeeds. On success, if the hosting
 * SetHelpActivity is still alive and the response holds a Gift, it sends that gift's image with
 * the count parsed from the H5GiftBean given at construction. The before-task and failure hooks do
 * nothing.
 */
package com.obdario.view.activity;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.message.sender.MessageSender;
import com.obdario.model.entity.H5GiftBean;
import com.rensavio.android.sdk.utils.TextUtil;

class GiftResultCallback implements TaskCallback<GiftResult> {
    final SetHelpActivity outer;


    final H5GiftBean giftBean;

    GiftResultCallback(SetHelpActivity handler, H5GiftBean bean) {
        outer = handler;
        giftBean = bean;
    }


    @Override
    public void dobeforeAscTask() {

    }


    @Override
    public void onSuccess(GiftResult data) {

        // Late responses that arrive after the activity is finishing or destroyed send nothing.
        if (!(outer.isFinishing() || outer.isDestroyed())) {
            if (data != null) {
                //礼物
                Gift gift = data.data;
                if (gift != null) {
                    int amount = TextUtil.parseInt(giftBean.getGiftCount());
                    MessageSender.sendGift(gift.getImage(), amount, 1);//发送礼物消息
                }
            }
        }

    }


    @Override
    public void onFailure(ErrorItem errorItem) {

    }
}
