/*
 * Reports the result of saving a chat image as a collected expression by ID. On success it shows
 * an icon toast. On failure it either hands control back to the chat activity or shows the
 * server's error text. It reaches that activity through the MessageMenuClickListener that created
 * it.
 */
package com.obdario.chat.activity;

import android.content.Context;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.core.base.AppHolder;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;

class AddExpressionCallback implements DataCallback<ExpressionImageInfo> {
    final MessageMenuClickListener menuListener;

    AddExpressionCallback(MessageMenuClickListener messageMenuClickListener) {
        this.menuListener = messageMenuClickListener;
    }

    @Override
    public void onSuccess(ExpressionImageInfo expressionImageInfo) {
        // The application context is used, so the success toast does not need the menu listener's
        // activity.
        Context context = AppHolder.appContext;
        ToastUtils.showIconToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Error code 104 gets no toast here; the activity's onExpressionAddRefused decides what
        // the user sees, and every other code shows getErrorMessage as a plain toast.
        if (errorItem.getCode() == 104) {
            this.menuListener.activity.onExpressionAddRefused();
        } else {
            ToastUtils.showToast(errorItem.getErrorMessage());
        }
    }
}
