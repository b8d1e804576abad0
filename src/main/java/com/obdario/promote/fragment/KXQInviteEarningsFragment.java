/*
 * Shows a paged list of invite earnings, grouped under day headers, beneath a header with today's
 * reward, the total reward and an exchange link. onCreateView builds the list and header in
 * initView, then creates the presenter, which hands itself back through setPresenter.
 * onLazyLoadVisible resets offset and asks for the first page, and each load-more moves offset on
 * by pageSize. The presenter answers through onLoadSuccess or onLoadFailed, and both close the
 * refresh layout's loading state. earningList is the list object given to the adapter and is
 * changed only in onLoadSuccess, right before notifyDataSetChanged.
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
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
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

public class KXQInviteEarningsFragment extends BaseLazyFragment implements InviteView {


    private TextView todayRewardTv;
    private TextView allRewardTv;
    private TextView exchangeTv;
    private RecyclerView recyclerView;
    private KXQInviteEarningAdapter adapter;
    private List<KXQInviteEarningBean> earningList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    /**
     * Rows asked for per request; offset is the start index of the last requested page, moved by
     * load-more, rolled back on failure and reset to 0 on becoming visible.
     */
    private int pageSize = 20;
    private int offset = 0;

    /**
     * Dereferences presenter, so it must run only after setPresenter has stored one.
     */
    private void requestIncome(){
        presenter.loadInviteList("income", offset, pageSize);
    }


    private InvitePresenter presenter;

    // the presenter registers itself through setPresenter
    private void initPresenter(){
        new InvitePresenterImpl(this);
    }

    private void initView(){
        recyclerView = mRootView.findViewById(R.id.earning_rv);
        refreshLayout = mRootView.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new KXQInviteEarningAdapter(earningList);
        RecyclerViewCornerRadius radius = new RecyclerViewCornerRadius(recyclerView);
        // Two zero radii and two of 15dp, converted to pixels for this screen.
        radius.setCornerRadii(0, 0, DensityUtil.dip2px(mContext, 15.0f), DensityUtil.dip2px(mContext, 15.0f));

        recyclerView.addItemDecoration(radius);
        View header = View.inflate(getContext(), R.layout.kxq_layout_invite_earning_head, null);
        todayRewardTv = header.findViewById(R.id.today_reward_tv);
        allRewardTv = header.findViewById(R.id.all_reward_tv);
        exchangeTv = header.findViewById(R.id.exchange_tv);
        // An empty or null flag or "1" shows the exchange link, and any other value hides it; for
        // example "0" gives GONE.
        String show = ApplicationBase.getConfig().getShow_share_exchange();
        if (!TextUtils.isEmpty(show) && !TextUtils.equals(show, "1")){
            exchangeTv.setVisibility(View.GONE);
        } else {
            exchangeTv.setVisibility(View.VISIBLE);
        }

        exchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent("yqsy_duihuan");
                // The tag is set from the loaded data in onLoadSuccess, so a click before any
                // successful load only logs the event and opens nothing.
                if (v.getTag() instanceof String) {
                    LinkOpener.open((String) v.getTag(), getContext());
                }
            }
        });

        adapter.addHeaderView(header);
        adapter.bindToRecyclerView(recyclerView);
        // Pull-to-refresh is turned off, so onRefresh stays empty and only load-more triggers
        // requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // load more: advance the offset by one page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With pageSize 20, offset goes 0, 20, 40 on successive load-mores.
                offset += pageSize;
                requestIncome();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kxq_fragment_invite_earnings, container, false);
        initView();
        // Runs after initView so the refresh layout and header views exist before any result can
        // arrive.
        initPresenter();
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
        // Creating the presenter and calling requestIncome right after relies on setPresenter
        // having run during construction; otherwise requestIncome would hit a null presenter.
        if (presenter == null){
            new InvitePresenterImpl(this);
            requestIncome();
        } else {
            requestIncome();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onLoadFailed(ErrorItem errorItem) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Undo the load-more step so the next attempt asks for the same page again; for example a
        // failed request at 40 puts offset back to 20.
        if (offset > 0) {
            offset -= pageSize;
        }
        ToastUtils.show(errorItem.getMessage());
    }

    @Override
    public void onLoadSuccess(KXQInviteResultBean resultBean, int page) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (resultBean != null && resultBean.getData() != null){
            // Page 0 replaces the list and refreshes the totals; later pages only append.
            if (page == 0) {
                earningList.clear();
                String today = resultBean.getData().getIncome_day_num() + "元";

                // Setting text only when it differs skips a redundant update when the same totals
                // come back.
                if (todayRewardTv != null && !TextUtils.equals(todayRewardTv.getText().toString(), today)) {
                    todayRewardTv.setText(today);
                }
                String all = resultBean.getData().getIncome_all_num() + "元";
                if (allRewardTv != null && !TextUtils.equals(allRewardTv.getText().toString(), all)) {
                    allRewardTv.setText(all);
                }
            }

            if (exchangeTv != null) {
                // Updated on every successful result, so the link always opens the target from the
                // most recent response.
                exchangeTv.setTag(resultBean.getData().getExchange_tag());
            }
            // An empty page means nothing more to fetch, so load-more is switched off until a
            // non-empty page turns it back on.
            if (CollectionUtils.isEmpty(resultBean.getData().getList())){
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
                String day = null;
                // Seeding day from the last row keeps a page that continues the same day from
                // adding a second header: with the list ending on day A and new items A, A, B, the
                // rows added are A, A, header B, B.
                if (earningList != null && earningList.size() > 0) {
                    day = earningList.get(earningList.size() - 1).getDay();
                }
                // items are type 2; a day header (type 1) is inserted whenever the day changes
                for (KXQInviteEarningBean bean : resultBean.getData().getList()) {
                    bean.setItemType(2);
                    if (!TextUtils.equals(day, bean.getDay())) {
                        day = bean.getDay();
                        KXQInviteEarningBean headBean = new KXQInviteEarningBean();
                        headBean.setDay(day);
                        headBean.setItemType(1);
                        earningList.add(headBean);
                    }
                    earningList.add(bean);
                }
            }
            // Runs even when the page is empty, so a cleared first page still empties the visible
            // list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(InvitePresenter presenter) {
        this.presenter = presenter;
    }
}
