/*
 * On ok in the clear-list dialog, deletes every recent entry that has no room ID and whose
 * viewType is not 2, 3 or 4, removing both its recent record and its stored chat messages.
 * Afterwards the list is refreshed, the fragment is notified and ACTION_DEL_RECENT_MESSAGE is
 * broadcast. The fragment and its DAOs are reached through the owning RecentMsgOptionListener.
 */
package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

class RecentMsgClearListener implements CustomObdarioDialogs.DialogEventListener {
    final RecentMsgOptionListener optionListener;

    RecentMsgClearListener(RecentMsgOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs cmd, Object item1, Object item2) {
        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
            // Loops over a copy because entries are removed from fragment.recentMessages inside
            // the loop; removing from the list being iterated would throw
            // ConcurrentModificationException.
            List<RecentMessage> recentMsgs = new ArrayList<>();
            recentMsgs.addAll(optionListener.fragment.recentMessages);
            for (RecentMessage msg : recentMsgs) {
                if (TextUtils.isEmpty(msg.getRoomID())) {
                    int i = msg.viewType;
                    if (i != 2 && i != 3 && i != 4) {
                        optionListener.fragment.recentMessageDao.delete(msg.getUserid());
                        CommonUtil.clearUserMessages(optionListener.fragment.chatMessageDao, msg.getUserid());
                        optionListener.fragment.recentMessages.remove(msg);
                    }
                }
            }
            optionListener.fragment.refreshList();
            recentMsgs.clear();
            optionListener.fragment.onRecentMessagesChanged();
            optionListener.fragment.getActivity().sendBroadcast(new Intent(BroadcastActions.ACTION_DEL_RECENT_MESSAGE));
        }
    }
}
