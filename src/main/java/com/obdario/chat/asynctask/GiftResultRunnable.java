/*
 * Carries the errno, parsed message tips and server content of one single-gift sendGift request to
 * a run queued through the service's post. For errno 105, when a current activity exists, it shows
 * an ok/cancel dialog and leaves the outcome to GiftDialogListener. Every other result goes
 * straight to the service's onGiftResult.
 */
package com.obdario.chat.asynctask;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.user.model.UserInfo;

class GiftResultRunnable implements Runnable {
        final SendGiftIntentService service;
        final int errno;
        final UserInfo.MessageTips messageTips;
        final String content;

        GiftResultRunnable(SendGiftIntentService service,final int errno,final UserInfo.MessageTips messageTips,final String content) {
            this.service = service;
            this.errno=errno;
            this.messageTips=messageTips;
            this.content=content;
        }

    /**
     * Example: errno 105 with no live current activity skips the dialog, so onGiftResult(105, ...)
     * reaches its default case and shows the send-failed toast.
     */
    @Override
    public void run() {
        // 105 时弹框询问，否则直接处理结果
        if (errno == 105 && ActivityStackManager.getInstance().getCurrentActivityRef() != null
                && ActivityStackManager.getInstance().getCurrentActivityRef().get() != null) {
            Activity activity = (Activity) ActivityStackManager.getInstance().getCurrentActivityRef().get();
            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
            dialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new GiftDialogListener(this));
            // content is the response's top-level "content" field, which the service fills only
            // for errno 105.
            dialogs.setMessage(content);
            dialogs.setButtonText("继续赠送", "邀请Ta升级", null);
            dialogs.show();
        } else {
            RecommendEntity entity = new RecommendEntity();
            entity.setUserid(service.receiverUserId);
            service.onGiftResult(errno, true, entity, false, messageTips);
        }
    }
}
