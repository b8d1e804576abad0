/*
 * Shows a ranking list whose data is pushed in from outside through updateRakingList; the fragment
 * makes no requests of its own and its lazy-load hooks do nothing. initView binds the adapter to
 * rakingList and adds an empty view for when the list has no rows.
 */
package com.obdario.promote.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.promote.adapter.KXQInviteRakingAdapter;
import com.obdario.promote.bean.KXQInviteRakingBean;

import java.util.ArrayList;
import java.util.List;

public class KXQInviteRakingFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    private KXQInviteRakingAdapter adapter;
    private List<KXQInviteRakingBean> rakingList = new ArrayList<>();

    private void initView(){
        recyclerView = mRootView.findViewById(R.id.raking_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new KXQInviteRakingAdapter(R.layout.kxq_adapter_invite_raking, rakingList);
        adapter.bindToRecyclerView(recyclerView);
        View emptyView = View.inflate(getContext(), R.layout.kxq_layout_blind_date_request_empty, null);
        ImageView emptyIv = emptyView.findViewById(R.id.empty_iv);
        // The cast needs the image's parent in the empty layout to be a RelativeLayout; the image
        // is then pushed 48dp down.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyIv.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(getContext(), 48.0f);
        emptyIv.setLayoutParams(layoutParams);
        adapter.setEmptyView(emptyView);
    }

    /**
     * Replaces the contents of the same list object the adapter was built with; a null list is
     * ignored and leaves old rows, an empty list clears them and lets the empty view show. Called
     * before onCreateView, the adapter is still null, but the data stays in rakingList and appears
     * once initView builds the adapter.
     */
    public void updateRakingList(List<KXQInviteRakingBean> list){
        if (list != null) {
            rakingList.clear();
            rakingList.addAll(list);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kxq_fragment_invite_raking, container, false);
        initView();
        return mRootView;
    }


    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }


}
