package com.obdario.chat.activity.fragment;

import com.obdario.view.custom.RecentMessageManager;
import com.rensavio.android.sdk.net.ErrorItem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.view.RecentMsgHeaderView;
import com.obdario.common.bus.EventBus;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DensityUtil;
import com.obdario.me.view.activity.FriendsActivity;
import com.rensavio.obdario.commonlibrary.constant.SchemeUris;
import com.obdario.chat.contract.RecentMessageContract;
import com.obdario.chat.contract.RecentMessagePresenter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.CenterOptionDialog;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The message tab: the account's conversations (RecentMessageDao through RecentMessagePresenter),
 * pinned first, each with the partner's name, the last message and the unread count. A tap opens
 * the chat; a long press offers delete, clear all, pin/unpin, the user's page and multi-delete.
 */
public class RecentMsgFragment extends Fragment implements RecentMessageContract.RecentMessageView {
    /** The rows shown. */
    public final List<RecentMessage> recentMessages = new ArrayList<>();
    /** What ChatHistoryManager compares the history's conversations against (and adds to, on its own thread). */
    public LinkedList<RecentMessage> messageList = new LinkedList<>();
    public RecentMessageDao recentMessageDao;
    public ChatMessageDao chatMessageDao;
    public RecentMessagePresenter chatPresenter;
    private RecentMessageContract.RecentMessageActions presenter;
    private ListView listView;
    private RecentMsgHeaderView header;
    private io.reactivex.Observable<Object> updates;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return recentMessages.size();
        }

        @Override
        public RecentMessage getItem(int position) {
            return recentMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView; // a row the list recycles keeps its views, bound again
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = DensityUtil.dp2px(parent.getContext(), 12);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                TextView title = new TextView(parent.getContext());
                title.setTextSize(16);
                row.addView(title);
                row.addView(new TextView(parent.getContext()));
            }
            RecentMessage m = getItem(position);
            String name = m.getShowName() != null && !m.getShowName().isEmpty() ? m.getShowName() : m.getUserid();
            ((TextView) row.getChildAt(0)).setText((m.getFlag_top() == 1 ? "[置顶] " : "") + name);
            ((TextView) row.getChildAt(1)).setText((m.getMessage() == null ? "" : m.getMessage()) + (m.getNewNum() > 0 ? "  (" + m.getNewNum() + ")" : ""));
            // a tap opens the chat, a long press the conversation's options
            row.setOnClickListener(v -> openChat(m));
            row.setOnLongClickListener(v -> {
                showOptions(m);
                return true;
            });
            return row;
        }
    };

    @Override
    public void setPresenter(RecentMessageContract.RecentMessageActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        recentMessageDao = RecentMessageDao.getInstance(userId);
        chatMessageDao = ChatMessageDao.getInstance(userId);
        chatPresenter = new RecentMessagePresenter(this);
        chatPresenter.start();
        RecentMessageManager.getInstance().setRecentMsgFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        header = new RecentMsgHeaderView(inflater.getContext());
        header.setLayoutCallback(new AdapterCallback() {
            @Override
            public void onAction(int code, Map params) {
                onHeaderAction(code);
            }
        });
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        return listView;
    }

    /** The header's entries: 11 the follow lists, 12 the requests (blind-date requests), 13 the notices (the secretary's). */
    private void onHeaderAction(int code) {
        if (getActivity() == null) {
            return;
        }
        if (code == 11) {
            startActivity(new Intent(getActivity(), FriendsActivity.class));
        } else if (code == 12) {
            LinkOpener.open(SchemeUris.ACCOST_REQUEST_LIST, getActivity());
        } else if (code == 13) {
            startActivity(new Intent(getActivity(), com.obdario.dynamic.XMBlogNoticeListActivity.class).putExtra("userid", "8000"));
        }
    }

    /** A conversation changed (event 1001 of RecentMessageUtils) or a message came in: the list is read again. */
    private final BroadcastReceiver changed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        updates = EventBus.getInstance().register(RecentMsgFragment.class.getName());
        updates.subscribe(event -> {
            if (event instanceof EventMsg && ((EventMsg<?>) event).getType() == 1001) {
                refreshList();
            }
        });
        IntentFilter filter = new IntentFilter(BroadcastActions.CHAT_LIST_REFRESH);
        filter.addAction(BroadcastActions.ACTION_RECENT_MESSAGE_CHANGED);
        ContextCompat.registerReceiver(requireContext(), changed, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        EventBus.getInstance().unregister(RecentMsgFragment.class.getName(), updates);
        requireContext().unregisterReceiver(changed);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onDestroy() {
        if (RecentMessageManager.getInstance().getRecentMsgFragment() == this) {
            RecentMessageManager.getInstance().setRecentMsgFragment(null);
        }
        if (chatPresenter != null) {
            chatPresenter.detach();
        }
        super.onDestroy();
    }

    private void openChat(RecentMessage message) {
        if (getActivity() == null) {
            return;
        }
        // the secretary's (8000) conversation opens its notice list, as the floating banner does
        Intent intent = new Intent(getActivity(), "8000".equals(message.getUserid())
                ? com.obdario.dynamic.XMBlogNoticeListActivity.class : NewChatActivity.class);
        intent.putExtra("userid", message.getUserid());
        intent.putExtra("friendShowName", message.getShowName());
        startActivity(intent);
    }

    private void showOptions(RecentMessage message) {
        if (getContext() == null) {
            return;
        }
        List<CenterOptionDialog.Option> options = new ArrayList<>();
        options.add(new CenterOptionDialog.Option(0, 0, "删除该聊天"));
        options.add(new CenterOptionDialog.Option(1, 0, "清空消息列表"));
        options.add(message.getFlag_top() == 1 ? new CenterOptionDialog.Option(2, 0, "取消置顶")
                : new CenterOptionDialog.Option(3, 0, "置顶"));
        options.add(new CenterOptionDialog.Option(8, 0, "批量删除"));
        CenterOptionDialog dialog = new CenterOptionDialog(getContext(), options);
        dialog.setOptionListener(new RecentMsgOptionListener(this, message));
        dialog.show();
    }

    /** Reloads the conversations from the database. */
    public void refreshList() {
        if (presenter != null) {
            presenter.refreshRecentMessages();
        }
    }

    /** The list changed in bulk (cleared): the unread count of the tab is recomputed. */
    public void onRecentMessagesChanged() {
        adapter.notifyDataSetChanged();
    }

    /** The pin state of {@code message} changes: it moves to or from the top on the next refresh. */
    public void cancelTop(RecentMessage message, boolean top) {
        message.setFlag_top(top ? 1 : 0);
    }

    /** Deletes the conversation with its messages ({@code source} says from where it was asked). */
    public void deleteRecentMessage(RecentMessage message, String source) {
        List<RecentMessage> list = new ArrayList<>();
        list.add(message);
        if (presenter != null) {
            presenter.deleteRecentMessages(list);
        } else {
            recentMessageDao.delete(message.getUserid());
            onMessagesDeleted(list);
        }
    }

    @Override
    public void showRecentMessages(List<RecentMessage> messages) {
        recentMessages.clear();
        recentMessages.addAll(messages);
        messageList = new LinkedList<>(messages);
        adapter.notifyDataSetChanged();
        RecentMessage notices = recentMessageDao.getByUserId("8000");
        header.setNoticeUnReadNum(notices == null ? 0 : notices.getNewNum());
    }

    @Override
    public void onMessagesDeleted(List<RecentMessage> deleteList) {
        recentMessages.removeAll(deleteList);
        messageList.removeAll(deleteList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(ErrorItem error) {
        ToastUtils.show(error.getMessage());
    }
}
