/*
 * Declares the quick message contract: one presenter loads pages and submits a message, serving a
 * result view that also shows pages and a send-only view; both views get an empty default
 * showError.
 */
package com.obdario.chat.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.QuickMessageResult;
import com.rensavio.android.sdk.net.ErrorItem;

public interface QuickMessageContract {
    interface QuickMessageResultView extends BaseView<QuickMessageActions> {
        /**
         * isFirstPage is passed back as given to loadQuickMessages.
         */
        void showQuickMessageResult(QuickMessageResult result, boolean isFirstPage);
        void onSendSuccess();

        /** A load or save failed. */
        default void showError(ErrorItem error) {
        }
    }

    interface QuickMessageView extends BaseView<QuickMessageActions> {
        void onSendSuccess();

        default void showError(ErrorItem error) {
        }
    }

    interface QuickMessageActions extends BasePresenter {
        void loadQuickMessages(String page, boolean isFirstPage);
        void submitQuickMessage(String status, String user_label, String messageId);
    }
}
