/*
 * Shows a paged, pull-to-refresh list of accost requests, using the fragment name passed in its
 * arguments as the request key. onCreateView reads the name, builds the list and the refresh
 * callbacks in initViews, then creates the presenter and asks for page 0. Every request goes
 * through requestData with the shared pageIndex. Results come back to showAccostList or
 * showNetError, and both of them end the refresh and load-more states. showAccostList decides
 * whether to clear the rows by reading pageIndex, so that field must still hold the requested page
 * when the response arrives.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.contract.MeInfoContract;
import com.obdario.contract.ProfilePresenter;
import com.obdario.chat.entity.KXQBlindDateRequestEntity;
import com.obdario.chat.model.bean.KXQAccostRequestListBean;
import com.obdario.common.util.StringUtils;
import com.obdario.me.view.adapter.KXQAccostListAdapter;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭讪列表
 */
public class KXQBaseAccostFragment extends BaseFragment implements MeInfoContract.AccostListView {
    /**
     * Key under which newInstance stores the fragment name and onCreateView reads it back.
     */
    public static final String ARG_FRAGMENT_NAME = "fragment_name"; //fragmentName

    private String fragmentName;

    private MeInfoContract.MeInfoView presenter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private KXQAccostListAdapter adapter;

    private int pageSize  = 20;
    /**
     * Zero-based page to request: 0 means a full reload, and any higher value appends rows.
     */
    private int pageIndex = 0;

    /**
     * Backing list shared with the adapter by reference, so it is created once in the constructor
     * and changed in place rather than replaced.
     */
    private List<KXQBlindDateRequestEntity> dataList;

    public KXQBaseAccostFragment() {
        dataList = new ArrayList<>();
    }

    /**
     * Sends the current fragment name and pageIndex to the presenter, which must already have been
     * set through setPresenter.
     */
    private void requestData() {
        presenter.showSingleValue(fragmentName, pageIndex);
    }

    /**
     * Factory that stores the name in the argument bundle, so it survives re-creation of the
     * fragment and is read in onCreateView.
     */
    public static KXQBaseAccostFragment newInstance(String fragmentName) {
        KXQBaseAccostFragment fragment = new KXQBaseAccostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FRAGMENT_NAME, fragmentName);
        fragment.setArguments(args);
        return fragment;
    }

    private void initPresenter() {
        // The new ProfilePresenter is not stored here, and requestData on the next line needs the
        // presenter field, which only setPresenter assigns.
        new ProfilePresenter(this);
        requestData();
    }

    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.accost_rv);
        refreshLayout = mRootView.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        adapter = new KXQAccostListAdapter(R.layout.kxq_adapter_accost_list, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty view is attached only when a context is available; without one an empty list
        // simply shows nothing.
        if (getContext() != null) {
            View emptyView = View.inflate(getContext(), R.layout.kxq_layout_blind_date_request_empty, null);
            adapter.setEmptyView(emptyView);
        }
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the same list as dataList, so the position maps directly
                // to a loaded entity.
                KXQBlindDateRequestEntity entity = (KXQBlindDateRequestEntity) adapter.getData().get(position);
                if (entity == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), UserInfoDetailActivity.class);
                intent.putExtra("userid", entity.getUserid());
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.safeString(entity.getAvatar()));
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting pageIndex to 0 makes showAccostList clear the old rows before adding
                // the new ones. The other callback advances pageIndex, so its rows are appended.
                pageIndex = 0;
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page, for example from 0 to 1, so showAccostList appends
                // instead of clearing because pageIndex is no longer 0.
                pageIndex++;
                requestData();
            }
        });
    }

    @Override
    public void showAccostList(KXQAccostRequestListBean response) {
        // Both finish calls run whichever gesture started the request, so neither spinner is left
        // running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageIndex == 0) {
            dataList.clear();
        }
        // A non-empty page keeps load-more enabled, and an empty page turns it off, so scrolling
        // past the last page stops sending requests.
        if (CollectionUtils.isNotEmpty(response.getData())) {
            dataList.addAll(response.getData());
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // A full refresh is used because the rows may have been cleared as well as appended.
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kxq_fragment_accost_base, container, false);
        if (getArguments() != null) {
            fragmentName = getArguments().getString(ARG_FRAGMENT_NAME);
        }
        initViews();
        // initViews must run first, because the response callbacks use refreshLayout and adapter,
        // which are created there.
        initPresenter();
        return mRootView;
    }

    @Override
    public void setPresenter(MeInfoContract.MeInfoView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNetError(ErrorItem error) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Stops both spinners and shows the error message as a toast, leaving the current rows and
        // pageIndex as they were.
        ToastUtils.show(error.getMessage());
    }
}
