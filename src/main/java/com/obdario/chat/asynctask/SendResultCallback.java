/*
 * Receives the outcome of the message that GiftDialogListener sends when the dialog pick is not
 * ok. Its before, success and failure callbacks have empty bodies, so nothing is done with the
 * result or with the listener it holds.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.data.bean.SendResult;

class SendResultCallback implements TaskCallback<SendResult> {
        final GiftDialogListener dialogListener;

        SendResultCallback(GiftDialogListener dialogListener) {
            this.dialogListener = dialogListener;
        }

        @Override
        public void dobeforeAscTask() {
        }

        @Override
        public void onSuccess(SendResult sendResult) {
        }

        @Override
        public void onFailure(ErrorItem item) {
        }
    }
