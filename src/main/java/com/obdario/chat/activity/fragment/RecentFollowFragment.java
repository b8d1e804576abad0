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

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A friends tab ("dynamicTypeName": the users I follow, or my fans) from the local user cache; a
 * tap opens the chat, passing on what is being shared ("shareBody", "familyId").
 */
public class RecentFollowFragment extends BasePagerFragment {
    private final List<UserBaseInfo> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            startActivity(new Intent(getActivity(), NewChatActivity.class)
                    .putExtra("userid", users.get(position).getUserid())
                    .putExtra("friendShowName", users.get(position).getNickname())
                    .putExtra("shareBody", args.getString("shareBody"))
                    .putExtra("familyId", args.getString("familyId")));
        });
        return list;
    }

    /** "fans" lists my fans (follow type 3), any other tab the users I follow (type 2). */
    @Override
    public void fetchData(boolean firstLoad, boolean refresh) {
        String tab = getArguments() == null ? "" : getArguments().getString("dynamicTypeName", "");
        users.clear();
        users.addAll(new UserInfoCache().getUsersByFollowType("fans".equals(tab) ? "3" : "2"));
        if (adapter != null) {
            adapter.clear();
            for (UserBaseInfo u : users) {
                adapter.add(u.getNickname() == null ? u.getUserid() : u.getNickname());
            }
        }
    }
}
