/*
 * Reports the result of collecting a chat image as an expression from its URL. A success toast
 * carries an icon, and a failure either goes to the chat activity or shows the server's message.
 * It reaches that activity through the MessageMenuClickListener that created it.
 */
package com.obdario.chat.activity;

import android.content.Context;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.core.base.AppHolder;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;

class AddExpressionFromUrlCallback implements DataCallback<ExpressionImageInfo> {
    final MessageMenuClickListener menuListener;

    AddExpressionFromUrlCallback(MessageMenuClickListener messageMenuClickListener) {
        this.menuListener = messageMenuClickListener;
    }

    @Override
    public void onSuccess(ExpressionImageInfo expressionImageInfo) {
        // The toast is built from the application context rather than from the activity held by
        // the menu listener.
        Context context = AppHolder.appContext;
        ToastUtils.showIconToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Code 104 is routed to onExpressionAddRefused on the activity instead of a toast, the
        // same way as the ID-based add callback.
        if (errorItem.getCode() == 104) {
            this.menuListener.activity.onExpressionAddRefused();
        } else {
            ToastUtils.showToast(errorItem.getErrorMessage());
        }
    }
}
