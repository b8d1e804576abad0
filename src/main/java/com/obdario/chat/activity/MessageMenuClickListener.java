/*
 * Handles a choice from a chat message's menu by dispatching on the menu ID to an action on the
 * activity or a helper. The actions are delete, retract, copy, collect as expression, forward,
 * reply, voice translation, a shared message handler and text enlargement. It keeps the activity
 * and the chosen message, which the callbacks it creates read back through these fields.
 */
package com.obdario.chat.activity;

import android.text.TextUtils;
import android.view.View;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.expression.manager.ExpressionDownloader;

class MessageMenuClickListener implements BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {
    final NewChatActivity activity;
    final ChatMessage message;

    MessageMenuClickListener(NewChatActivity newChatActivity, ChatMessage chatMessage) {
        this.activity = newChatActivity;
        this.message = chatMessage;
    }

    @Override
    public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
        // Menu IDs 0 through 8 each map to one action; any other ID does nothing.
        switch (listDialogBean.getMenuId()) {
            case 0:
                // Delete asks for confirmation first, and DeleteConfirmListener removes the
                // message only after the user confirms.
                KXQConfirmDialog kXQConfirmDialog = new KXQConfirmDialog(this.activity);
                kXQConfirmDialog.setListener(new DeleteConfirmListener(this));
                kXQConfirmDialog.setContent("是否删除该消息");
                kXQConfirmDialog.setConfirmText("确认");
                kXQConfirmDialog.setCancelText("取消");
                kXQConfirmDialog.show();
                return;
            case 1:
                // Retracting is allowed when the peer's info is unknown or its retract value is
                // anything but "0"; a value of "0" shows a tip that the other side's version is
                // too old. Messages that isRetractExpired rejects get a tip about the two-minute
                // limit.
                if (this.activity.chatUserInfo == null || !"0".equals(this.activity.chatUserInfo.getRetract())) {
                    if (this.activity.isRetractExpired(this.message)) {
                        this.activity.showTips("发送时间超过2分钟的消息，不能被撤回");
                        return;
                    }
                    // onRetractStart runs before retractHelper sends the retraction, and the list
                    // is redrawn after the send starts.
                    this.activity.onRetractStart();
                    this.activity.retractHelper.prepareAndSend(this.message, NewChatActivity.chatUserId, this.activity.chatExtra);
                    this.activity.chatAdapter.notifyDataSetChanged();
                    return;
                }
                this.activity.showTips("对方版本过低，暂不支持消息撤回");
                return;
            case 2:
                DensityUtil.copyText(this.activity, this.message.getBody());
                return;
            case 3:
                // Collecting needs user ext data. Image type 2 is added by ID and MD5, image type
                // 1 with a non-empty body is added by URL, and any other case returns silently.
                if (this.message.getUserExt() == null) {
                    ToastUtils.showToast("添加失败");
                    return;
                } else if (this.message.getUserExt().getImage_type() == 2) {
                    ExpressionDownloader.getInstance().addExpression(this.message.getBody(), this.message.getUserExt().getImage_id(), this.message.getUserExt().getImage_md5(), new AddExpressionCallback(this));
                    return;
                } else if (this.message.getUserExt().getImage_type() == 1 && !TextUtils.isEmpty(this.message.getBody())) {
                    ExpressionDownloader.getInstance().addExpressionByUrl(this.message.getBody(), new AddExpressionFromUrlCallback(this));
                    return;
                } else {
                    return;
                }
            case 4:
                MessageForwarder.forwardMessage(this.activity, this.message);
                return;
            case 5:
                this.activity.replyMessage(this.message);
                return;
            case 6:
                this.activity.translateVoice(this.message);
                return;
            case 7:
                CommonUtil.handleChatMessage("msg_chat", this.message, "", this.activity);
                return;
            case 8:
                this.activity.enlargeText(this.message);
                return;
            default:
                return;
        }
    }
}
