/*
 * Declares the recent message contract: the presenter refreshes or deletes a list of messages. The
 * view receives the list, gets the deleted items back, and must implement its own showError, which
 * has no default here.
 */
package com.obdario.chat.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.RecentMessage;
import com.rensavio.android.sdk.net.ErrorItem;

import java.util.List;

public interface RecentMessageContract {
    interface RecentMessageActions extends BasePresenter {
        void refreshRecentMessages();
        void deleteRecentMessages(List<RecentMessage> deleteList);
    }

    interface RecentMessageView extends BaseView<RecentMessageActions> {
        void showRecentMessages(List<RecentMessage> messages);
        void onMessagesDeleted(List<RecentMessage> deleteList);

        void showError(ErrorItem error);
    }
}
