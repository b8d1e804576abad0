/*
 * Acts on the option chosen in the menu for one recent conversation, keeping the fragment and
 * message so that the dialog listeners it creates can reach both. Ids 0 and 1 open confirmation
 * dialogs for deleting this entry or clearing the list. Ids 2 and 3 unpin and pin the
 * conversation, 6 opens the user's page and 8 opens DeleteRecentChatActivity. Fast repeat taps, a
 * null option and any other id do nothing.
 */
package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.activity.DeleteRecentChatActivity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.common.dialog.CenterOptionDialog;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ResourceUtil;

class RecentMsgOptionListener implements CenterOptionDialog.OptionSelectListener {
    final RecentMsgFragment fragment;
    final RecentMessage message;

    RecentMsgOptionListener(RecentMsgFragment fragment, RecentMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onOptionSelected(CenterOptionDialog.Option option) {
        if (!ClickUtils.isFastClick()) {
            if (option != null) {
                switch (option.getId()) {
                    case 0:
                        // Nothing is deleted here; RecentMsgDeleteConfirm does it on confirm,
                        // reading this listener's message.
                        KXQConfirmDialog dialog = new KXQConfirmDialog(fragment.getContext());
                        dialog.setOnActionListener(new RecentMsgDeleteConfirm(this));
                        dialog.setMessage("是否删除该消息");
                        dialog.setConfirmText("确认");
                        dialog.setCancelText("取消");
                        dialog.show();
                        break;
                    case 1:
                        CustomObdarioDialogs tipDialog = new CustomObdarioDialogs(fragment.getActivity());
                        tipDialog.setTitle("温馨提示");
                        tipDialog.setMessage(ResourceUtil.getString(R.string.chat_msg_top_tips2));
                        tipDialog.setCancelable(true);
                        tipDialog.setButtonTexts("确认", "取消", null);
                        // RecentMsgClearListener acts only on ok, so cancel leaves the list as it
                        // is.
                        tipDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new RecentMsgClearListener(this));
                        tipDialog.show();
                        break;
                    case 2:
                        // Rooms and users are pinned through different DAO methods, so the room ID
                        // decides the path; only user conversations sync the pin state through
                        // chatPresenter.
                        if (!TextUtils.isEmpty(this.message.getRoomID())) {
                            fragment.cancelTop(this.message, false);
                            // cancelTop is told the new state, then the stored and in-memory flags
                            // are set, and only then does refreshList redraw from the updated
                            // message.
                            fragment.recentMessageDao.setRoomTop(this.message.getRoomID(), 0);
                            this.message.setFlag_top(0);
                            fragment.refreshList();
                            return;
                        }
                        fragment.cancelTop(this.message, false);
                        fragment.recentMessageDao.setUserTop(this.message.getUserid(), 0);
                        this.message.setFlag_top(0);
                        fragment.refreshList();
                        if (fragment.chatPresenter != null) {
                            // Sends "2" for unpin, where case 3 sends "1" for pin; without a
                            // presenter the change stays local.
                            fragment.chatPresenter.syncTopState(this.message.getUserid(), "2");
                            return;
                        }
                        return;
                    // Mirror of case 2, with cancelTop told true and the pin flag set to 1.
                    case 3:
                        if (!TextUtils.isEmpty(this.message.getRoomID())) {
                            fragment.cancelTop(this.message, true);
                            fragment.recentMessageDao.setRoomTop(this.message.getRoomID(), 1);
                            this.message.setFlag_top(1);
                            fragment.refreshList();
                            return;
                        }
                        fragment.cancelTop(this.message, true);
                        fragment.recentMessageDao.setUserTop(this.message.getUserid(), 1);
                        this.message.setFlag_top(1);
                        fragment.refreshList();
                        if (fragment.chatPresenter != null) {
                            fragment.chatPresenter.syncTopState(this.message.getUserid(), "1");
                            return;
                        }
                        return;
                    case 6:
                        CommonUtil.openUserPage(this.message.getUserid(), fragment.getActivity(), null);
                        break;
                    case 8:
                        // Without an activity nothing opens; the user ID extra is added only when
                        // it is not empty.
                        if (fragment.getActivity() != null) {
                            Intent intent = new Intent(fragment.getActivity(), DeleteRecentChatActivity.class);
                            if (StringUtils.isNotEmpty(this.message.getUserid())) {
                                intent.putExtra("KEY_USERID", this.message.getUserid());
                            }
                            fragment.getActivity().startActivity(intent);
                            break;
                        }
                        break;
                }
            }
        }
    }
}
