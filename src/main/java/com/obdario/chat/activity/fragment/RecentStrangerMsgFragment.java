package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/** The stranger folder: the private conversations, newest first; a tap opens the chat. */
public class RecentStrangerMsgFragment extends BasePagerFragment {
    private final List<RecentMessage> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            RecentMessage m = conversations.get(position);
            startActivity(new Intent(getActivity(), NewChatActivity.class).putExtra("userid", m.getUserid())
                    .putExtra("friendShowName", m.getShowName()));
        });
        return list;
    }

    @Override
    public void fetchData(boolean firstLoad, boolean refresh) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        conversations.clear();
        conversations.addAll(RecentMessageDao.getInstance(userId).getRecentMessages());
        if (adapter != null) {
            adapter.clear();
            for (RecentMessage m : conversations) {
                adapter.add((android.text.TextUtils.isEmpty(m.getShowName()) ? m.getUserid() : m.getShowName()) + "\n"
                        + (m.getMessage() == null ? "" : m.getMessage()));
            }
        }
    }
}
