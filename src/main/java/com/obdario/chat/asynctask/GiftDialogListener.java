/*
 * Handles the choice made in the dialog that GiftResultRunnable shows for errno 105. The ok pick
 * re-enters the service's result handling as a success, and any other pick sends a message to the
 * receiver instead.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.model.entity.RecommendEntity;

class GiftDialogListener implements CustomObdarioDialogs.DialogEventListener {
        final GiftResultRunnable runnable;

        GiftDialogListener(GiftResultRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs mAlertDialog, Object obj, Object extra) {
            // Ok calls onGiftResult with errno 0 and play true, so coins are deducted locally and
            // the gift message is recorded without a new sendGift request.
            if (pick.equals(DialogEnum.DialogPick.ok)) {
                RecommendEntity entity = new RecommendEntity();
                entity.setUserid(this.runnable.service.receiverUserId);
                this.runnable.service.onGiftResult(0, true, entity, false,this.runnable.messageTips);
                return;
            }
            // The message goes to the receiver with type "user", and an empty String array is the
            // task's argument.
            new SendMessageTask(this.runnable.service.receiverUserId, "user", new SendResultCallback(this)).executeTask(new String[0]);
        }
    }
