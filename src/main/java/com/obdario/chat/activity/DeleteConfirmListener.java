/*
 * Runs when the user confirms deleting a message from the context menu. It deletes the message
 * from the database by ID, removes it from the adapter's list and redraws the list. It then
 * reloads tags for the message's sender and recipient pair.
 */
package com.obdario.chat.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.helper.ChatHistoryManager;

class DeleteConfirmListener implements BaseDialog.OnDialogActionListener {
    final MessageMenuClickListener menuListener;

    DeleteConfirmListener(MessageMenuClickListener messageMenuClickListener) {
        this.menuListener = messageMenuClickListener;
    }

    @Override
    public void onAction(int position, Object data) {
        this.menuListener.activity.chatMessageDao.deleteMessage(this.menuListener.message.getMsgID());
        // Removal from the list matches the same ChatMessage object held by the menu listener,
        // while the database delete goes by message ID.
        this.menuListener.activity.chatAdapter.getDataList().remove(this.menuListener.message);
        this.menuListener.activity.chatAdapter.notifyDataSetChanged();
        ChatHistoryManager.getInstance().loadTagsAsync(this.menuListener.message.getFromUserid(), this.menuListener.message.getToUserid(), "one", this.menuListener.message.getMsgID());
    }

    @Override
    public void onAction(int position) {
    }
}
