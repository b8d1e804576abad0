/*
 * Lets the user select recent chats and delete them in one batch. onCreate builds the selectable
 * list, then has the presenter start and load messages; showRecentMessages fills messageList and
 * can preselect and scroll to the user id passed in the KEY_USERID extra. Row taps toggle
 * selection, and updateSelectionState recomputes the delete button and select-all control from the
 * list. Confirmed deletions go to the presenter, and onMessagesDeleted removes those rows and
 * posts a chat_EVENT_CODE_046 event carrying them.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioAdapter;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.OnItemClickListener;
import com.obdario.R;
import com.obdario.chat.adapter.RecentMessageNewAdapter;
import com.obdario.chat.contract.RecentMessageContract;
import com.obdario.chat.contract.RecentMessagePresenter;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dispatch.PageEventDispatcher;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.model.bean.DeleteRecentChatResult;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;

import java.util.LinkedList;
import java.util.List;


public class DeleteRecentChatActivity extends BaseObdaRioActivity implements RecentMessageContract.RecentMessageView, View.OnClickListener {

    /**
     * Optional user id from the KEY_USERID extra; the matching row is preselected when messages
     * arrive.
     */
    private String userId;
    private ImageView closeButton;
    private RecyclerView recentRecyclerView;
    private TextView selectAllText;
    private ImageView selectAllIcon;
    private TextView deleteAllButton;
    private LinearLayout emptyLayout;
    private TextView goChatButton;
    /**
     * Shared with recentAdapter; selection flags live on these RecentMessage objects, so the
     * adapter and updateSelectionState read the same state.
     */
    private LinkedList<RecentMessage> messageList = new LinkedList<>();
    private RecentMessageNewAdapter recentAdapter;
    private RecentMessageContract.RecentMessageActions presenter;

    @Override
    protected void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_recent_chat);
        userId = getIntent().getStringExtra("KEY_USERID");
        initView();
        // The field is filled through setPresenter and must be set by this point, because start
        // and refreshRecentMessages are called on it next.
        new RecentMessagePresenter(this);
        presenter.start();
        presenter.refreshRecentMessages();
    }

    private void initView() {
        closeButton = findViewById(com.rensavio.im.R.id.iv_close);
        closeButton.setOnClickListener(view -> finish());

        recentRecyclerView = findViewById(R.id.rv_recent_chat);
        recentAdapter = new RecentMessageNewAdapter(messageList,this);
        recentAdapter.setSelectMode(true);
        LinearLayoutManager l = new LinearLayoutManager(this);
        recentRecyclerView.setLayoutManager(l);
        recentRecyclerView.setAdapter(recentAdapter);

        recentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseRensaVioAdapter adapter, View view, int position) {
                // Positions out of range change nothing, but the selection state is still
                // recomputed.
                if (position >= 0 && position < messageList.size()) {
                    RecentMessage recentMessage = messageList.get(position);
                    recentMessage.setSelected(!recentMessage.isSelected());
                    adapter.notifyItemChanged(position);
                }
                updateSelectionState();
            }
        });

        selectAllIcon = findViewById(R.id.iv_select_all);
        selectAllIcon.setOnClickListener(this);
        selectAllText = findViewById(R.id.tv_select_all);
        selectAllText.setOnClickListener(this);
        deleteAllButton = findViewById(R.id.btn_delete_all);
        deleteAllButton.setOnClickListener(this);
        // Delete starts disabled and is enabled only by updateSelectionState once something is
        // selected.
        deleteAllButton.setEnabled(false);


        emptyLayout = findViewById(R.id.ll_empty);
        goChatButton = findViewById(R.id.btn_go_chat);
        goChatButton.setOnClickListener(this);
    }

    /**
     * Recounts the whole list on every call. Example: three rows with two selected give count 2,
     * an enabled button labelled 批量删除 (2) and select-all off; an empty list always shows
     * select-all off and a disabled button.
     */
    private void updateSelectionState() {
        int count = 0;
        boolean selectAll = true;
        if (messageList.size() == 0) {
            selectAll = false;
        } else {
            for (RecentMessage recentMessage : messageList) {
                if (recentMessage.isSelected()) {
                    count++;
                } else {
                    selectAll = false;
                }
            }
        }
        if (count > 0) {
            deleteAllButton.setEnabled(true);
            deleteAllButton.setText("批量删除 (" + count + ")");
        } else {
            deleteAllButton.setEnabled(false);
            deleteAllButton.setText("批量删除");
        }
        // onClick reads this selected flag to decide whether the next select-all tap selects or
        // clears every row.
        selectAllIcon.setSelected(selectAll);
        if (selectAll) {
            selectAllIcon.setImageResource(R.drawable.icon_list_item_selected);
            selectAllText.setText("取消全选");
        } else {
            selectAllIcon.setImageResource(R.drawable.icon_list_item_unselect);
            selectAllText.setText("全选");
        }
    }

    @Override
    public void showRecentMessages(List<RecentMessage> messages) {
        // Replaces the whole list, so selections from an earlier load are not kept.
        messageList.clear();
        messageList.addAll(messages);

        // 预先选中传入的用户，并滚动到其所在位置
        if (StringUtils.isNotEmpty(this.userId)) {
            int pos = -1;
            for (int i = 0; i < messageList.size(); i++) {
                RecentMessage value = messageList.get(i);
                // Only the first row with this user id is preselected.
                if (userId.equals(value.getUserid())) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                messageList.get(pos).setSelected(true);
                int finalP = pos;
                // The scroll runs 100ms later, after notifyDataSetChanged below; the view is
                // null-checked and any exception is caught and printed.
                recentRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (recentRecyclerView != null) {
                                recentRecyclerView.scrollToPosition(finalP);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
        }
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
        updateSelectionState();
        if (messageList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_all:
            case R.id.tv_select_all:
                // When every row is already selected the tap clears all; otherwise, including a
                // partial selection, it selects all.
                boolean isAll = selectAllIcon.isSelected();
                for (RecentMessage recentMessage : messageList) {
                    recentMessage.setSelected(!isAll);
                }
                recentAdapter.notifyDataSetChanged();
                updateSelectionState();
                break;
            case R.id.btn_delete_all:
                MsgListCfg.DeleteMessageListConf deleteMessageListConf = ApplicationBase.getMsgListCfg().getBatch_delete_message_list_conf();
                // Without batch-delete config or its button_conf, no dialog appears and nothing is
                // deleted.
                if (deleteMessageListConf != null && deleteMessageListConf.getButton_conf() != null) {
                    MsgListCfg.DeleteMessageListConf.ButtonConfBean button_conf = deleteMessageListConf.getButton_conf();
                    final CustomObdarioDialogs deletemsg = new CustomObdarioDialogs(this);
                    deletemsg.setTitle(StringUtils.nullToEmpty(button_conf.getTitle()));
                    deletemsg.setMessage(StringUtils.nullToEmpty(button_conf.getDesc()));
                    deletemsg.setCancelable(true);
                    // Custom texts apply only when at least two non-null button entries exist;
                    // entry 1's text is passed first and entry 0's second.
                    if (CollectionUtils.isNotEmpty(deleteMessageListConf.getButton_conf().getButton())
                            && deleteMessageListConf.getButton_conf().getButton().size() >= 2
                            && deleteMessageListConf.getButton_conf().getButton().get(0) != null && deleteMessageListConf.getButton_conf().getButton().get(1) != null) {
                        deletemsg.setButtonTexts(deleteMessageListConf.getButton_conf().getButton().get(1).getText(),
                                deleteMessageListConf.getButton_conf().getButton().get(0).getText(), null);
                    }
                    deletemsg.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialogPickType, CustomObdarioDialogs dialog, Object type, Object tag) {
                            // Only OK triggers deletion; the rows selected at that moment are
                            // copied into a new list for the presenter.
                            if (DialogEnum.DialogPick.ok.equals(dialogPickType)) {
                                List<RecentMessage> deleteMessages = new LinkedList<>();
                                for (RecentMessage recentMessage : messageList) {
                                    if (recentMessage.isSelected()) {
                                        deleteMessages.add(recentMessage);
                                    }
                                }
                                // The progress dialog is dismissed in showError or
                                // onMessagesDeleted, whichever the presenter calls.
                                showCustomizeDialog();
                                if (presenter != null) {
                                    presenter.deleteRecentMessages(deleteMessages);
                                }
                            }
                        }
                    });
                    deletemsg.show();
                }
                break;
            case R.id.btn_go_chat:
                // Sends code 1000 to the dispatcher entry for MainTabActivity, then closes this
                // screen.
                EventMsg emsg = new EventMsg(1000, null);
                PageEventDispatcher.getInstance().dispatch(MainTabActivity.class.getName(), emsg);
                finish();
                break;
        }
    }

    @Override
    public void showError(ErrorItem errorItem) {
        // Closes the progress dialog before the shared error handling runs.
        dismissCustomizeDialog();
        handleErrorAction(errorItem);
    }

    @Override
    public void onMessagesDeleted(List<RecentMessage> recentMessageList) {
        dismissCustomizeDialog();
        // Rows are removed by equality, one per deleted message; messages not in the list are
        // skipped.
        for (RecentMessage recentMessage : recentMessageList) {
            messageList.remove(recentMessage);
        }

        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
        updateSelectionState();
        if (messageList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // The deleted messages are posted as chat_EVENT_CODE_046 for any subscribers.
        DeleteRecentChatResult result = new DeleteRecentChatResult();
        result.setMessageList(recentMessageList);
        EventPoster.getInstance().sendEvent(new EventMessage<Object>("chat_EVENT_CODE_046", result));
    }

    @Override
    public void setPresenter(RecentMessageContract.RecentMessageActions presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached when the screen is destroyed.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
