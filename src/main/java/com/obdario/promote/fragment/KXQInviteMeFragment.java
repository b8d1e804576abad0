/*
 * Shows a paged list of people invited, grouped under day headers, beneath a header with today's
 * and total invite counts. onCreateView builds the list and header, then creates the presenter,
 * which stores itself through setPresenter. onLazyLoadVisible resets offset and asks for the first
 * "invite" page, and each load-more moves offset on by pageSize. Results come back through
 * onLoadSuccess or onLoadFailed, which end the loading state; inviteList is the list object given
 * to the adapter and is refilled only in onLoadSuccess.
 */
package com.obdario.promote.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.invite.presenter.InvitePresenterImpl;
import com.obdario.invite.presenter.contract.InvitePresenter;
import com.obdario.invite.presenter.contract.InviteView;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.promote.adapter.KXQInviteEarningAdapter;
import com.obdario.promote.bean.KXQInviteEarningBean;
import com.obdario.promote.bean.KXQInviteResultBean;
import com.obdario.promote.view.RecyclerViewCornerRadius;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class KXQInviteMeFragment extends BaseLazyFragment implements InviteView{

    private TextView todayInviteNumTv;
    private TextView allInviteNumTv;
    private RecyclerView recyclerView;
    private KXQInviteEarningAdapter adapter;
    private List<KXQInviteEarningBean> inviteList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    private InvitePresenter presenter;
    /**
     * Rows per request; offset is the start index of the last requested page and is reset to 0
     * whenever the fragment becomes visible.
     */
    private int pageSize = 20;
    private int offset = 0;
    /**
     * Needs presenter already set, which holds once the presenter constructor has called
     * setPresenter.
     */
    private void requestInvite(){
        presenter.loadInviteList("invite", offset, pageSize);
    }

    private void initView(){
        recyclerView = mRootView.findViewById(R.id.invite_rv);
        refreshLayout = mRootView.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new KXQInviteEarningAdapter(inviteList);
        RecyclerViewCornerRadius radius = new RecyclerViewCornerRadius(recyclerView);
        // Two zero radii and two of 15dp in pixels for the list's decoration.
        radius.setCornerRadii(0, 0, DensityUtil.dip2px(mContext, 15.0f), DensityUtil.dip2px(mContext, 15.0f));

        recyclerView.addItemDecoration(radius);
        View header = View.inflate(getContext(), R.layout.kxq_layout_invite_me_head, null);
        todayInviteNumTv = header.findViewById(R.id.today_invite_num_tv);
        allInviteNumTv = header.findViewById(R.id.all_invite_num_tv);
        adapter.addHeaderView(header);
        adapter.bindToRecyclerView(recyclerView);
        // Only load-more is active here; onRefresh is left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // load more: advance the offset by one page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With pageSize 20, offset goes 0, 20, 40 across load-mores.
                offset += pageSize;
                requestInvite();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kxq_fragment_invite_me, container, false);
        initView();
        // Created after initView so views exist before the presenter can report back.
        new InvitePresenterImpl(this);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detach();
    }

    @Override
    public void onLazyLoadVisible() {
        offset = 0;
        // requestInvite right after construction relies on setPresenter having stored the new
        // presenter already.
        if (presenter == null){
            new InvitePresenterImpl(this);
            requestInvite();
        } else {
            requestInvite();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onLoadFailed(ErrorItem errorItem) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Rolls a failed load-more back one page, for example 40 to 20, and never below 0.
        if (offset >= pageSize) {
            offset -= pageSize;
        }
        ToastUtils.show(errorItem.getMessage());
    }

    @Override
    public void setPresenter(InvitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadSuccess(KXQInviteResultBean resultBean, int page) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (resultBean != null && resultBean.getData() != null){
            // Page 0 clears earlier rows and rewrites both counts; later pages only append.
            if (page == 0) {
                inviteList.clear();
                if (todayInviteNumTv != null){
                    todayInviteNumTv.setText(resultBean.getData().getInvite_day_num() + "人");
                }
                if (allInviteNumTv != null) {
                    allInviteNumTv.setText(resultBean.getData().getInvite_all_num() + "人");
                }
            }
            // An empty page turns load-more off; a non-empty one turns it back on.
            if (CollectionUtils.isEmpty(resultBean.getData().getList())) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);

                String day = null;
                // Starting from the last row's day stops a continued day from getting a duplicate
                // header; rows A then incoming A, B give A, A, header B, B.
                if (inviteList != null && inviteList.size() > 0) {
                    day = inviteList.get(inviteList.size() - 1).getDay();
                }
                // items are type 3; a day header (type 1) is inserted whenever the day changes
                for (KXQInviteEarningBean bean : resultBean.getData().getList()) {
                    // Type 3 marks invite rows, so the shared adapter can show them differently
                    // from earnings rows, which are type 2.
                    bean.setItemType(3);
                    if (!TextUtils.equals(day, bean.getDay())) {
                        day = bean.getDay();
                        KXQInviteEarningBean headBean = new KXQInviteEarningBean();
                        headBean.setDay(day);
                        headBean.setItemType(1);
                        inviteList.add(headBean);
                    }
                    inviteList.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
