/*
 * Shows a family's members in a pull-to-refresh list. The host builds the fragment with
 * newInstance, and onCreateView inflates the layout and wires the list, adapter and refresh
 * control in initViews. Data is never loaded here: updateMembers fills the list that the adapter
 * shares and stops the refresh spinner. Listeners and extra text set before view creation are kept
 * in fields and applied once the adapter exists.
 */
package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.family.adapter.MemberUserListAdapter;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户成员列表
 */
public class MemberUserListFragment extends BaseFragment {

    private static final String familyIdKey = "familyId_key";

    private RecyclerView recyclerView;

    private MemberUserListAdapter adapter;

    private String familyId;

    /**
     * The same list object is handed to the adapter, so updateMembers changes its contents in
     * place rather than reassigning it.
     */
    private List<FamilyMember> members = new ArrayList<>();

    /**
     * Applied only in initViews, so it must be set before onCreateView to reach the adapter.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    private boolean loadingMore = false;

    private boolean refreshing = false;

    public MemberUserListFragment() {
    }

    /**
     * Fragment arguments are restored by the framework when the fragment is recreated, so the id
     * survives that.
     */
    public static MemberUserListFragment newInstance(String chatId) {
        MemberUserListFragment fragment = new MemberUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(familyIdKey, chatId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;

    private String extraText;

    private boolean selectMode;

    private void initViews() {
        // Without arguments, for example when the no-argument constructor is used directly,
        // familyId stays null.
        if (getArguments() != null) {
            familyId = getArguments().getString(familyIdKey);
        }

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.mRecyclerView);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(com.rensavio.im.R.id.smartRefreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MemberUserListAdapter(members, familyId);
        // Non-null only if updateMembers ran before the view was created.
        if (extraText != null) {
            adapter.setExtraText(extraText);
        }
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        recyclerView.setAdapter(adapter);

        // Load-more is off, so the whole list comes from a single updateMembers call.
        refreshLayout.setEnableLoadMore(false);
        // pull-to-refresh asks the chat room to reload the member list
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_030", null));
            }
        });

    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null members list would make addAll throw after the old entries are already cleared.
     */
    public void updateMembers(List<FamilyMember> members, String extraText) {
        this.members.clear();
        this.members.addAll(members);
        this.extraText = extraText;
        // Before the view exists, the data is only stored, and initViews later builds the adapter
        // over it.
        if (adapter != null) {
            adapter.setExtraText(extraText);
            adapter.notifyDataSetChanged();
        }
        refreshing = false;
        loadingMore = false;
        // Closes the spinner started by a pull-to-refresh.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Only stored here and returned by getSelectMode; the adapter is not told.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void refreshAdapter() {
        // Does nothing before onCreateView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run after inflation because it looks up views inside mRootView.
        mRootView = inflater.inflate(R.layout.fragment_chat_member_user, container, false);
        initViews();
        return mRootView;
    }
}
