/*
 * Receives the before-run, success and failure notifications of a task that yields a SendResult
 * for a gift send, holding the GiftCommonFragment it was created for.
 */
package com.obdario.gift.view;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.data.bean.SendResult;

/**
 * Function: 发送礼物回调
 */
class GiftSendCallback implements TaskCallback<SendResult> {

    final GiftCommonFragment fragment;

    GiftSendCallback(GiftCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onSuccess(SendResult sendResult) {

    }

    @Override
    public void onFailure(ErrorItem errorItem) {

    }
}
