/*
 * Shows a paged list of users who liked the current user, with pull-to-refresh and load-more, and
 * lets a row open a chat, open a profile or send a like back. initView binds the list, the refresh
 * layout and the click handlers, and initData then creates the presenter and asks for the first
 * page. The presenter answers through showLikeMe or onRequestError, which stop the refresh
 * indicators and update likeMeList, the list the adapter shows. The offset field is shared between
 * these calls and decides which page is asked for next.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chat.adapter.KXQLikeMeAdapter;
import com.obdario.chat.contract.LikeMeContract;
import com.obdario.chat.contract.LikeMePresenter;
import com.obdario.chat.entity.CardLikeDisLikeBean;
import com.obdario.chat.entity.LikeMeBean;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.chat.net.CardActionHelper;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.List;

public class KXQLikeMeActivity extends BaseObdaRioActivity implements LikeMeContract.LikeMeView {


    private CommonTitleView titleView;
    private RecyclerView likeMeRecyclerView;
    private KXQLikeMeAdapter adapter;
    private LikeMeContract.LikeMeActions presenter;
    /**
     * Backing list handed to the adapter in initView; it is changed in place and the adapter
     * notified, never replaced, so the adapter keeps showing this same list.
     */
    private List<LikeMeBean> likeMeList = new ArrayList<>();
    /**
     * Paging position sent with each request: reset to 0 on refresh and raised by 20 after every
     * response in showLikeMe, so requests go 0, 20, 40 and so on.
     */
    private int offset = 0;
    private SmartRefreshLayout refreshLayout;

    /**
     * Needs presenter to be non-null; the field is assigned only in setPresenter.
     */
    private void loadData() {
        presenter.loadLikeMe(offset);
    }

    private void initData() {
        // The created instance is not kept here; the presenter field is filled only when
        // setPresenter is called.
        new LikeMePresenter(this);
        loadData();
    }

    private void initView() {
        titleView = findViewById(R.id.commonTitleView);
        likeMeRecyclerView = findViewById(com.obdario.R.id.likeMeRv);
        adapter = new KXQLikeMeAdapter(com.obdario.R.layout.adapter_like_me, likeMeList);
        adapter.bindToRecyclerView(likeMeRecyclerView);
        refreshLayout = findViewById(com.rensavio.im.R.id.smartRefreshLayout);

        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting from 0 makes showLikeMe clear the old rows before adding the new
                // first page.
                offset = 0;
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Reuses the current offset, which showLikeMe has already moved past the rows
                // shown.
                loadData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LikeMeBean item = (LikeMeBean) KXQLikeMeActivity.this.adapter.getData().get(position);
                if(view.getId() == com.obdario.R.id.statusLayout) {
                    // Status "2" sends the status area straight to a chat; any other status makes
                    // tapping it send a like instead.
                    if(TextUtils.equals(item.getFavorited_status(),"2")) {
                        Intent intent = new Intent(KXQLikeMeActivity.this, NewChatActivity.class);
                        intent.putExtra("userid", item.getUserid());
                        KXQLikeMeActivity.this.startActivity(intent);
                    } else {
                        // Current time in whole seconds: milliseconds divided by 1000, with the
                        // remainder dropped.
                        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
                        CardActionHelper.favoriteCard(KXQLikeMeActivity.this, item.getUserid(), timeStamp, new FastCallBack() {
                            @Override
                            public void onResult(int requestCode, Object data) {
                                // Only a result with request code 2024 that carries a
                                // CardLikeDisLikeBean is applied: the row takes the status from
                                // the returned bean and the whole list is redrawn.
                                if(requestCode == 2024 && data instanceof CardLikeDisLikeBean) {
                                    CardLikeDisLikeBean bean = (CardLikeDisLikeBean) data;
                                    item.setFavorited_status(bean.getFavorited_status());
                                    KXQLikeMeActivity.this.adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onResultWithExtras(int requestCode, Object view, Object data, Object extra) {

                            }
                        });
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LikeMeBean item = (LikeMeBean) KXQLikeMeActivity.this.adapter.getData().get(position);
                // Same status test as the status area: "2" opens the chat, and anything else opens
                // the user's detail page.
                if(TextUtils.equals(item.getFavorited_status(), "2")) {
                    Intent intent = new Intent(KXQLikeMeActivity.this, NewChatActivity.class);
                    intent.putExtra("userid", item.getUserid());
                    KXQLikeMeActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(KXQLikeMeActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("userid", item.getUserid());
                    KXQLikeMeActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_kxq_like_me);
        // Views and adapter are bound before the first request, because showLikeMe and
        // onRequestError use refreshLayout and adapter.
        initView();
        initData();
    }

    @Override
    public void setPresenter(LikeMeContract.LikeMeActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLikeMe(List<LikeMeBean> list, int offset) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if(offset == 0) {
            likeMeList.clear();
        }
        if (list.size() > 0) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        this.offset += 20;
        likeMeList.addAll(list);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showToast(errorItem.getMessage());
    }
}
