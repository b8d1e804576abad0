/*
 * Runs when the single-entry delete dialog is confirmed. For a real user it first calls
 * loadTagsAsync on ChatHistoryManager with the current user ID, the peer's ID and "single_all". It
 * then asks the fragment to delete the entry with the source "recent". The one-argument onAction
 * does nothing.
 */
package com.obdario.chat.activity.fragment;

import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.helper.ChatHistoryManager;
import com.obdario.common.util.CommonUtil;

class RecentMsgDeleteConfirm implements BaseDialog.OnDialogActionListener {
    final RecentMsgOptionListener optionListener;

    RecentMsgDeleteConfirm(RecentMsgOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    public void onAction(int action) {
    }

    @Override
    public void onAction(int nAction, Object ob) {
        if (CommonUtil.isRealUser(optionListener.message.getUserid())) {
            ChatHistoryManager.getInstance().loadTagsAsync(UserManager.getInstance().getUserId(), optionListener.message.getUserid(), "single_all", "");
        }

        optionListener.fragment.deleteRecentMessage(optionListener.message, "recent");
    }

}
