/*
 * Renders each row of the chat settings list from an ItemData2, whose label both titles the row
 * and selects its behaviour. onBindViewHolder picks the row's widget from the label: a check box
 * for pinning, the intimate list and blocking, and a next arrow for every other label. Pin and
 * intimate toggles go to onCheckedChanged, which writes them to storage or to the bean. The block
 * box and the plain rows go through onClick, which opens dialogs, starts screens, posts
 * AppEventBus messages or hands the row to the inherited onItemClickListener. Every handler gets
 * its ItemData2 back from the view tag set during binding.
 */
package com.obdario.chat.model.binder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatHistoryManager;
import com.obdario.chat.model.bean.ChatTopBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.AppEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.activity.SetCommonValueActivity;
import com.xinmei.android.R;

/**
 * 聊天设置列表项Binder
 */

public class ChatSettingItemBinder extends BaseBinder<ChatSettingItemBinder.ItemData2, ChatSettingItemBinder.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The tag was set during binding, and this listener is attached only to the pin and
        // intimate rows.
        ItemData2 item = (ItemData2) buttonView.getTag();
        if (item.LABEL_TOP_CHAT.equals(item.getLabel())) {
            String userId = item.getUser().getUserid();
            // Pin state is kept in four places that change together: the recent-message status (1
            // or 0), a per-user preference keyed "chat_msg_top" plus the user id, the
            // ChatHistoryManager call with "1" or "2", and EventMsg 1003 posted to
            // RecentMsgFragment.
            RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).updateStatus(userId, isChecked ? 1 : 0);
            AppPrefs.putUserBoolean("chat_msg_top" + userId, isChecked);
            ChatHistoryManager.getInstance().isMessageAllowed(null, userId, isChecked ? "1" : "2");
            ChatTopBean chatTopBean=new ChatTopBean();
            chatTopBean.setIsTop(isChecked ? 1 : 0);
            chatTopBean.setUserid(userId);
            EventMsg<ChatTopBean> msg = new EventMsg<>(1003, chatTopBean);
            AppEventBus.getInstance().post(RecentMsgFragment.class.getName(), msg);

        } else if (item.LABEL_INTIMATE.equals(item.getLabel()) && item.getUser().getIntimacyConf() != null) {
            // Only the in-memory intimacy config changes, to "1" or "0"; when the config is null,
            // the toggle writes nothing.
            item.getUser().getIntimacyConf().setIs_intimacy(isChecked ? "1" : "0");
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Container clicks switch on the row's label. safeString keeps a null label out of the
        // switch, which would throw on a null String.
        if (i == com.obdario.R.id.rel_chat_setting) {
            ItemData2 data2 = (ItemData2) v.getTag();
            // 根据label实现点击操作
            switch (StringUtils.safeString(data2.getLabel())) {
                case ItemData2.LABEL_CLEAR_HISTORY:
                    // Clearing the history asks for confirmation first. Only the ok pick posts
                    // EventMsg 4 to NewChatActivity and calls ChatHistoryManager.loadTagsAsync
                    // with "all" for this conversation.
                    final CustomObdarioDialogs normalDialog = new CustomObdarioDialogs(v.getContext());
                    normalDialog.setTitle("温馨提示");
                    normalDialog.setMessage("确定删除和" + data2.getUser().getNickname() + "的聊天记录吗？");
                    normalDialog.setCancelable(true);
                    // 设置显示风格
                    normalDialog.setButtonTexts("确定", "取消", null);
                    normalDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel,
                            new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick p, CustomObdarioDialogs dialog, Object obj, Object extraParam) {
                                    if (DialogEnum.DialogPick.ok.equals(p)) {
                                        AppEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(4, null));
                                        ChatHistoryManager.getInstance().loadTagsAsync(UserManager.getInstance().getUserId(), data2.getUser().getUserid(), "all", "");
                                    }
                                }

                            });
                    normalDialog.show();

                    break;
                case ItemData2.LABEL_INVITE_VERIFY:
                    // No dialog here; the request goes to NewChatActivity as EventMsg 5.
                    AppEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(5, null));
                    break;
                case ItemData2.LABEL_REPORT://        举报
                    // Analytics code 36 and the named event are recorded before the report screen
                    // opens.
                    AnalyticsUtil.recordEventCode(36);
                    AnalyticsUtil.onEvent("ChatMessage_More_Report");
                    reportUser(v, data2.getUser().getUserid());
                    break;
                case ItemData2.LABEL_REMARK:
                    // Editing the remark is allowed when the server config flag
                    // set_remark_without_focus is "1", or when the follow status is "1" or "2". A
                    // missing server config counts as the flag being unset.
                    boolean isContrl = ApplicationBase.getServerConfig() != null && "1".equals(ApplicationBase.getServerConfig().getSet_remark_without_focus());
                    boolean isValidFocusStatus = isContrl || "1".equals(data2.getUser().getIsfollowed()) || "2".equals(data2.getUser().getIsfollowed());
                    if (!isValidFocusStatus) {
                        CustomObdarioDialogs dialog = new CustomObdarioDialogs(v.getContext());
                        dialog.setTitle("关注确认");
                        dialog.setMessage("关注后设置备注名更有意义哦~");
                        dialog.setCancelable(true);
                        dialog.setButtonTexts("确认关注", "取消", null);
                        // Otherwise the user is asked to follow first. The remark screen opens
                        // only after the follow task returns errno 0; any other result leaves the
                        // user on this screen.
                        dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, (p, d, obj, e) -> {
                            if (DialogEnum.DialogPick.ok.equals(p)) {
                                AddFollowAsyncTask task = new AddFollowAsyncTask(new AsyncTaskCallback() {
                                    @Override
                                    public void dobeforeAscTask() {
                                    }

                                    @Override
                                    public void doAfterAscTask(BaseBean baseBean) {
                                        if (baseBean.getErrno() == 0) {
                                            // Starts SetCommonValueActivity with index 2, the user
                                            // id, the current remark and the nickname, the same
                                            // extras the direct path below uses.
                                            Intent intent = new Intent(v.getContext(), SetCommonValueActivity.class);
                                            intent.putExtra("index", 2);
                                            intent.putExtra("userid", data2.getUser().getUserid());
                                            intent.putExtra("edit_text", data2.getUser().getRemark());
                                            intent.putExtra("nickname", data2.getUser().getNickname());
                                            v.getContext().startActivity(intent);
                                        }
                                    }
                                }, data2);
                                // data2 is passed as the task's obj, but the callback above does
                                // not read it back.
                                task.executeTask(new String[]{StringUtils.safeString(data2.getUser().getUserid())});
                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent(v.getContext(), SetCommonValueActivity.class);
                        intent.putExtra("index", 2);
                        intent.putExtra("userid", data2.getUser().getUserid());
                        intent.putExtra("edit_text", data2.getUser().getRemark());
                        intent.putExtra("nickname", data2.getUser().getNickname());
                        v.getContext().startActivity(intent);
                    }

                    break;
            }
        } else if (i == R.id.checkBox) {
            ItemData2 data = (ItemData2) v.getTag();
            CheckBox checkView = (CheckBox) v;
            // CheckBox flips its own state before onClick runs, so this reads the state from
            // before the tap and setChecked restores it. For example, an unchecked box flips to
            // checked on a tap; isCheck becomes false, the box goes back to unchecked and the
            // block dialog opens.
            boolean isCheck = !checkView.isChecked();
            checkView.setChecked(isCheck);
            if (!isCheck) {
                AnalyticsUtil.recordEventCode(37);
                showBlockDialog(v, data);
            } else if (null != onItemClickListener) {
                // isCheck is true only when the box was checked before the tap; that row goes
                // straight to onItemClickListener with no dialog.
                onItemClickListener.OnItemClick(v, data);
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ItemData2 data2) {
        // Rows without a user are not bound at all.
        if (data2.getUser() != null) {
            // 设置可点击项
            holder.container.setOnClickListener(this);
            holder.container.setTag(data2);
            holder.titleView.setText(data2.getLabel());
            // 默认无复选框
            holder.divider.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setTag(data2);
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setOnClickListener(null);
            // 设置是否显示NextIcon
            holder.nextIcon.setVisibility(View.GONE);
            if (data2.LABEL_TOP_CHAT.equals(data2.getLabel())) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setTag(data2);
                RecentMessage recentMessage = RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).findDetailByUserId(data2.getUser().getUserid());
                // The box shows the pin state read from the recent-message store. The listener is
                // attached only after setChecked, so binding does not write the state back.
                holder.checkBox.setChecked(CommonUtil.isTop(recentMessage));
                holder.checkBox.setOnCheckedChangeListener(this);
            } else if (data2.LABEL_INTIMATE.equals(data2.getLabel())) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnCheckedChangeListener(this);
                holder.checkBox.setTag(data2);
                // A null intimacy config shows as unchecked.
                boolean isINTIMATE = data2.getUser().getIntimacyConf() != null && "1".equals(data2.getUser().getIntimacyConf().getIs_intimacy());
                holder.checkBox.setChecked(isINTIMATE);
            } else if (data2.LABEL_BLOCK.equals(data2.getLabel())) {
                // The block box uses a click listener instead of a check listener, so its state
                // changes only through onClick. It shows checked when the user's isDel is true.
                holder.checkBox.setOnClickListener(this);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setTag(data2);
                holder.checkBox.setChecked(data2.getUser().isDel());
            } else {
                // Every label without a check box shows the next arrow instead.
                holder.nextIcon.setVisibility(View.VISIBLE);
            }
            // 设置是否显示分割线
            if (data2.LABEL_BLOCK.equals(data2.getLabel())) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.obdario.R.layout.item_chat_setting, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View divider;
        CheckBox checkBox;
        ImageView nextIcon;

        TextView titleView;

        RelativeLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(com.obdario.R.id.view_divider);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            nextIcon = (ImageView) itemView.findViewById(com.obdario.R.id.iv_next);
            titleView = (TextView) itemView.findViewById(com.rensavio.im.R.id.tv_title);
            container = (RelativeLayout) itemView.findViewById(com.obdario.R.id.rel_chat_setting);
        }
    }

    /**
     * Data bean for {@link ChatSettingItemBinder}
     */
    public static class ItemData2 {

        /**
         * Each label is both the text shown as the row title and the key that onClick and
         * onBindViewHolder compare against, so changing a label's text changes both.
         */
        public static final String LABEL_REMARK = "设置备注名";
        public static final String LABEL_TOP_CHAT = "置顶聊天";
        public static final String LABEL_INTIMATE = "显示在亲密的人";
        public static final String LABEL_CLEAR_HISTORY = "清空聊天记录";
        public static final String LABEL_INVITE_VERIFY = "邀请对方认证";
        public static final String LABEL_REPORT = "举报";
        public static final String LABEL_BLOCK = "拉黑";

        private String label;

        private ChatSettingActivity.IntentBean user;

        /**
         * bean2 is stored by reference; onCheckedChanged writes the intimacy flag into this same
         * object.
         */
        public ItemData2(String label, ChatSettingActivity.IntentBean bean2) {
            this.label = label;
            this.user = bean2;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public ChatSettingActivity.IntentBean getUser() {
            return user;
        }

        public void setUser(ChatSettingActivity.IntentBean user) {
            this.user = user;
        }
    }

    /**
     * Prompt the user to confirm their judgement to block the other.
     */
    public void showBlockDialog(View v, ItemData2 data) {
        // Reached only for a block box that was unchecked before the tap. Only the ok pick
        // forwards the row to onItemClickListener; cancel leaves the box as onClick restored it.
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(v.getContext());
        dialog.setTitle("确定要拉黑TA吗?");
        dialog.setMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        dialog.setCancelable(true);
        dialog.setButtonTexts("确认", "取消", null);
        dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick p, CustomObdarioDialogs d, Object obj, Object e) {
                if (p.equals(DialogEnum.DialogPick.ok)) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(v, data);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 举报
     */
    public void reportUser(View v, String userID) {
        // The view's Context is cast to Activity, so the row must be hosted in an Activity; the
        // report scene is set to "user".
        ReportParamsBean params = new ReportParamsBean((Activity) v.getContext());
        params.setReportScene("user");
        params.setUserid(userID);
        CommonUtil.report(params);
    }



    /** The list's adapter, for FollowTaskCallback (getAdapter is protected to the binder). */
    me.drakeet.multitype.MultiTypeAdapter listAdapter() {
        return getAdapter();
    }
}
