/*
 * Lists incoming requests in pages of pageSize, loaded by offset through the follow presenter. The
 * user can accept or reject each one, or open the sender's profile. Each handled request is
 * removed from the list. A shared pending count in preferences is kept in step with the list, and
 * a count-change broadcast is sent after each update. offset holds the page being requested and
 * loadedOffset the last page that loaded, so a failed page can be rolled back.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.adapter.KXQBlindDateRequestAdapter;
import com.obdario.chat.contract.FollowContract;
import com.obdario.chat.contract.FollowPresenter;
import com.obdario.chat.entity.KXQBlindDateRequestEntity;
import com.obdario.chat.model.bean.KXQAccostRequestListBean;
import com.obdario.chat.view.SpacesItemDecoration;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class KXQBlindDateRequestActivity extends BaseObdaRioActivity implements FollowContract.AccostRequestView {

    private RecyclerView mDataRv;

    private FollowContract.FollowActions    presenter;
    private KXQBlindDateRequestAdapter      adapter;

    private List<KXQBlindDateRequestEntity> requests = new ArrayList<>();
    private SmartRefreshLayout              refreshLayout;
    private int                             pageSize = 20;
    private int                             offset   = 0;
    /**
     * Offset of the last page that loaded. onRequestError rolls offset back to it.
     */
    private int                             loadedOffset = 0;

    /**
     * The presenter constructor is expected to call setPresenter, and the next line uses the field
     * that call fills in.
     */
    private void initData() {
        new FollowPresenter(this);
        presenter.loadAccostRequests(pageSize, offset);
    }

    private void initView() {
        mDataRv = (RecyclerView) findViewById(R.id.mDataRv);
        refreshLayout = (SmartRefreshLayout) findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        adapter = new KXQBlindDateRequestAdapter(R.layout.kxq_adapter_blind_date_request, requests);
        mDataRv.setLayoutManager(new LinearLayoutManager(this));
        mDataRv.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(this, 12f)));
        adapter.bindToRecyclerView(mDataRv);
        View emptyView = View.inflate(this, R.layout.kxq_layout_blind_date_request_empty, null);
        // The empty layout is shown by the adapter whenever requests has no rows.
        adapter.setEmptyView(emptyView);
        // onRefresh restarts at offset 0. onLoadMore advances by pageSize before loading: 0, 20,
        // 40.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                offset = 0;
                presenter.loadAccostRequests(pageSize, offset);
            }

            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                offset += pageSize;
                presenter.loadAccostRequests(pageSize, offset);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                KXQBlindDateRequestEntity entity = (KXQBlindDateRequestEntity) adapter.getData().get(position);
                if (entity == null) {
                    return;
                }
                switch (view.getId()) {
                    // Both choices show the progress dialog first. It is closed in onAccostSent or
                    // onRequestError.
                    case R.id.agree_tv:  //同意
                        showCustomizeDialog();
                        presenter.requestAccost(entity.getUserid(), "agree", entity.getAccost_id());
                        break;
                    case R.id.reject_tv:  //拒绝
                        showCustomizeDialog();
                        presenter.requestAccost(entity.getUserid(), "reject", entity.getAccost_id());
                        break;
                    default:
                        break;
                }
            }
        });
        // Opens the sender's profile, passing an empty string when the avatar is null.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KXQBlindDateRequestEntity entity = (KXQBlindDateRequestEntity) adapter.getData().get(position);
                if (entity == null) {
                    return;
                }
                Intent intent = new Intent(KXQBlindDateRequestActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", entity.getUserid());
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(entity.getAvatar()));
                startActivity(intent);
            }
        });
    }

    /**
     * Removes the first request from the given user, then lowers the stored pending count by one
     * and broadcasts the new count.
     */
    @Override
    public void onAccostSent(String userId) {
        dismissCustomizeDialog();
        //删掉handle过的请求
        for (KXQBlindDateRequestEntity entity : requests) {
            if (TextUtils.equals(userId, entity.getUserid())) {
                requests.remove(entity);
                adapter.notifyDataSetChanged();
                // Breaking right after remove keeps the for-each loop from reading on, which would
                // throw ConcurrentModificationException.
                break;
            }
        }
        //待处理数量减一
        int num = PreferenceHelper.getInstance().getIntWithDefault("chat_key_blind_date_num", 0);
        // The count never goes below 0. For example, a stored 0 stays 0 and a stored 3 becomes 2.
        if (num > 0) {
            num--;
        }
        PreferenceHelper.getInstance().putInt("chat_key_blind_date_num", num);
        sendBroadcast(new Intent(BroadcastActions.ACTION_BLIND_DATE_COUNT_CHANGED));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxq_activity_blid_date_request);
        setStatusBar(Color.parseColor("#F2F3F5"));
        initView();
        initData();

        // Records one analytics event each time the screen is created.
        AnalyticsUtil.onEvent("xqqq");
    }

    @Override
    public void onRequestError(ErrorItem error) {
        dismissCustomizeDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Undoes a failed load-more. For example, after loading offset 0, a failed load-more at 20
        // puts offset back to 0, so the next pull asks for 20 again.
        offset = loadedOffset;
        ToastUtils.showToast(error.getMessage());
    }

    @Override
    public void showAccostRequests(KXQAccostRequestListBean listBean) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only a successful response advances the offset that onRequestError rolls back to.
        loadedOffset = offset;
        // The first page replaces the list and resets the shared pending count from accost_num.
        if (offset == 0) {
            int blindDateNum = StringUtils.parseInt(listBean.getAccost_num());
            PreferenceHelper.getInstance().putInt("chat_key_blind_date_num", blindDateNum);
            sendBroadcast(new Intent(BroadcastActions.ACTION_BLIND_DATE_COUNT_CHANGED));
            requests.clear();
        }
        // An empty page turns load-more off, and any non-empty page turns it back on.
        if (CollectionUtils.isNotEmpty(listBean.getData())) {
            requests.addAll(listBean.getData());
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override public void setPresenter(FollowContract.FollowActions presenter) {
        this.presenter = presenter;
    }
}
