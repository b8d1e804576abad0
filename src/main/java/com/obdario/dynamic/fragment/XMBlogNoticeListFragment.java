/*
 * Shows a paged, pull-to-refresh list of blog notices for the category passed in the "name"
 * argument, and routes taps on them to profile and detail screens. The first time the page becomes
 * visible it triggers an automatic refresh, which resets paging and asks the presenter for
 * notices; results come back through onNoticesLoaded, which merges them into the list, removes
 * duplicates and advances the offset. The fields blogNotices, offset, cursorTime and loadingMore
 * hold the paging state: they are passed out with every request and overwritten by each result.
 * onCreate must run before onCreateView, because the listeners built in initViews call the
 * presenter that onCreate sets up.
 */
package com.obdario.dynamic.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.adapter.NoticeListAdapter;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.shared.DynamicModuleManager;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.dynamic.view.kt.DynamicNoticeEmptyView;
import com.obdario.nearby.view.XMUserInfoDetailActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.rensavio.android.sdk.net.ErrorItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class XMBlogNoticeListFragment extends BaseLazyFragment implements DynamicContract.NoticeView {

    /**
     * Category key read from the fragment arguments; it is sent with every request and reported to
     * loadListener.
     */
    protected String name;
    /**
     * Inflated once and kept, so the fragment reuses the same view tree when its view is
     * recreated.
     */
    private View rootView7;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    private DynamicNoticeEmptyView emptyView;
    private NoticeListAdapter adapter;
    private DynamicContract.DynamicPresenter presenter;
    /**
     * The adapter and every presenter request share this list; it is changed in place and then
     * shown with notifyDataSetChanged.
     */
    private List<BlogNoticeEntity> blogNotices = new ArrayList<>();
    private int pageSize = 20;
    /**
     * Paging position: reset to 0 on refresh, overwritten by each result and raised by pageSize
     * after a page that has data.
     */
    private int offset = 0;
    /**
     * Time taken from the last loaded notice and used as a paging cursor; 0 means start from the
     * newest.
     */
    private long cursorTime;
    /**
     * Set to true once loading has begun, which turns on de-duplication when results are merged.
     */
    private boolean loadingMore = false;

    LoadListener loadListener;

    /**
     * 初始化控件
     */
    private void initViews() {
        refreshLayout = rootView7.findViewById(R.id.smartRefreshLayout);
        recyclerView = rootView7.findViewById(R.id.recyclerView);

        // The divider is added only if the drawable resolves; otherwise the list has no
        // separators.
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(), 1);
        Drawable drawable = ContextCompat.getDrawable(mContext,
                com.obdario.R.drawable.common_divider_notice);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // actionListener is a field initializer, so it is already set when the constructor passes
        // it here.
        adapter = new NoticeListAdapter(getActivity(), com.obdario.R.layout.ms_dynamic_item_notice, blogNotices, actionListener);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Returning false leaves the long press unconsumed, so it has no effect here.
                return false;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BlogNoticeEntity entity = (BlogNoticeEntity) adapter.getData().get(position);
                // The presenter is handed the blog and notice ids; onNoticeBlog later receives a
                // blog and a notice id and opens its details.
                presenter.blockBlog(entity.blog_id, entity.id);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlogNoticeEntity entity = (BlogNoticeEntity) adapter.getData().get(position);
                int id = view.getId();
                // Only the left image is handled; it opens the notice author's profile with "blog"
                // as the source.
                if (id == com.obdario.R.id.image_left) {
                    XMUserInfoDetailActivity.start2(getActivity(), new XMUserInfoDetailActivity.UserInfoDetailArguments(entity.getUserid())
                            .withAvatar(entity.getAvatar())
                            .withComeFrom("blog"));
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh clears all paging state and passes true as the first argument,
                // so the next result can replace the list.
                offset = 0;
                cursorTime = 0;
                loadingMore = false;
                presenter.refreshNotices(true, offset, pageSize, loadingMore, cursorTime, blogNotices, name);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current offset, cursor and flag from the last result.
                presenter.refreshNotices(false, offset, pageSize, loadingMore, cursorTime, blogNotices, name);
            }
        });

        // Created only once, so the same listener instance can be removed in onDestroy.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void startNoticeLoading() {
        // Runs before offset is reset, so the listener fires only if offset was already 0.
        notifyLoadListener();
        loadingMore = true;
        offset = 0;
        if (CollectionUtils.isNotEmpty(blogNotices)) {
            // Cursor example: if the last notice's time is "1700", cursorTime becomes 1700; an
            // empty time gives 0, and a non-numeric time makes Long.parseLong throw
            // NumberFormatException.
            String time = blogNotices.get(blogNotices.size() - 1).getTime();
            cursorTime = Long.parseLong(TextUtil.isEmpty(time) ? "0" : time);
        } else {
            cursorTime = 0;
        }
        presenter.refreshNotices(false, offset, pageSize, loadingMore, cursorTime, blogNotices, name);
    }

    @Override
    public void stopNoticeLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Turns off load-more until a later result with data turns it back on.
        refreshLayout.setEnableLoadMore(false);
        initEmptyView();
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化空页面
     */
    private void initEmptyView() {
        // Returns early when the fragment is detached, because the empty view needs an activity
        // context.
        if (getActivity() == null) {
            return;
        }
        // The empty view is created and attached only once; the adapter shows it whenever its data
        // is empty.
        if (emptyView == null) {
            emptyView = new DynamicNoticeEmptyView(getActivity());
            emptyView.setOnDynamicNoticeEmptyListener(new DynamicNoticeEmptyView.OnDynamicNoticeEmptyListener() {
                @Override
                public void onPublishClick() {
                    startActivity(new Intent(getActivity(), Dynamic_PublicActivity.class));
                }
            });
            adapter.setEmptyView(emptyView);
        }
    }

    private void notifyLoadListener() {
        // Tells the host which category is loading, but only while paging is at its start.
        if (loadListener != null && offset == 0) {
            loadListener.onLoadByName(name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter hands itself back through setPresenter
        new DynamicPresenter(this);
        name = getArguments().getString("name");
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater,
            @Nullable @org.jetbrains.annotations.Nullable ViewGroup container,
            @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // On a reused view, detach it from its old parent first; a View can have only one parent,
        // so returning it unchanged would fail when it is added again.
        if (rootView7 != null) {
            ViewGroup viewGroup = (ViewGroup) rootView7.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView7);
            }
        } else {
            // 加载根布局
            rootView7 = inflater.inflate(com.obdario.R.layout.fragment_xmblog_notice_list, container, false);
            // 初始化控件
            initViews();
        }
        return rootView7;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that initViews added, then releases the presenter.
        recyclerView.removeOnScrollListener(scrollListener);
        presenter.detach();
    }

    @Override
    public void onLazyLoadVisible() {
        // The flag is set after the first auto refresh, so later visibility changes do not reload.
        if (!loadingPaused) {
            refreshLayout.autoRefresh();
            loadingPaused = true;
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        // Errors go to the base fragment's shared handler; the refresh indicators are not stopped
        // here.
        handleErrorAction(errorItem);
    }

    @Override
    public void setPresenter(DynamicContract.DynamicPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 帖子通知列表数据请求成功
     *
     * @param notices     列表数据
     * @param loadingMore 是否加载更多
     * @param offset      从哪个位置开始请求
     * @param refresh     是否清空旧数据
     */
    @Override
    public void onNoticesLoaded(List<BlogNoticeEntity> notices, boolean loadingMore, int offset, long cursorTime, boolean refresh) {
        notifyLoadListener();
        refreshLayout.setVisibility(View.VISIBLE);
        // Paging state from the presenter replaces the local copies before the list is merged.
        XMBlogNoticeListFragment.this.offset = offset;
        XMBlogNoticeListFragment.this.cursorTime = cursorTime;
        XMBlogNoticeListFragment.this.loadingMore = loadingMore;
        if (refresh) {
            blogNotices.clear();
            // A refresh clears the old notices and resets the module's new-item counts.
            DynamicModuleManager.getInstance().clearNewCounts();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (ListUtils.isNotEmpty(notices)) {
            blogNotices.addAll(notices);
            if (this.loadingMore) {
                // A LinkedHashSet keeps the first copy of each equal notice in its original order,
                // using BlogNoticeEntity's equals and hashCode. For example, [a, b] plus [b, c]
                // becomes [a, b, c].
                Set<BlogNoticeEntity> temp = new LinkedHashSet<>(blogNotices.size());
                temp.addAll(blogNotices);
                blogNotices.clear();
                blogNotices.addAll(temp);
            }
            // Example: a non-empty page that arrives with offset 0 leaves offset at 20, the start
            // of the next page.
            XMBlogNoticeListFragment.this.offset = this.offset + pageSize;
            refreshLayout.setEnableLoadMore(true);
        } else {
            if (CollectionUtils.isNotEmpty(blogNotices)) {
                // An empty page marks the last notice so its row can show a no-more indicator, and
                // load-more is switched off.
                blogNotices.get(blogNotices.size() - 1).setShowNoMore(true);
            }
            refreshLayout.setEnableLoadMore(false);
        }
        initEmptyView();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNoticeBlog(BlogEntity blogEntity, String noticeId) {
        boolean hasData = ListUtils.isNotEmpty(adapter.getData());
        int tabIndex = 0;
        if (hasData) {
            // Finds the first notice with this id; with no match, or an empty list, the tab stays
            // 0.
            for (int i = 0; i < adapter.getData().size(); i++) {
                BlogNoticeEntity blogNoticeEntity = (BlogNoticeEntity) adapter.getData().get(i);
                // nullToEmpty turns a null noticeId into a string, so the equals call cannot
                // throw.
                if (TextUtil.nullToEmpty(noticeId).equals(blogNoticeEntity.getId())) {
                    if (1 == blogNoticeEntity.type) {
                        // notices of type 1 open the details on the second tab
                        tabIndex = 1;
                    }
                    break;
                }
            }
        }
        Intent intent = new Intent(getActivity(), Dynamic_Details_Activity.class);
        intent.putExtra("entity", blogEntity);
        intent.putExtra("boolean", false);
        intent.putExtra("indexOfTab", tabIndex);
        startActivity(intent);
    }

    /**
     * Callback passed to the adapter in initViews; only the two-argument form does anything.
     */
    private FastCallBack actionListener = new FastCallBack() {

        @Override
        public void onCallBack(int ret, Object data, Object data2, Object data3) {

        }

        @Override
        public void onCallBack(int action, Object o) {
            // Opens the profile of the user being replied to, but only when the notice has a
            // non-empty replyto_userid.
            BlogNoticeEntity entity = (BlogNoticeEntity) o;
            if (entity != null && StringUtils.isNotEmpty(entity.replyto_userid)) {
                XMUserInfoDetailActivity.start2(getActivity(), new XMUserInfoDetailActivity.UserInfoDetailArguments(entity.replyto_userid)
                        .withAvatar(entity.getAvatar())
                        .withComeFrom("blog"));
            }
        }
    };

    /**
     * Lets a host learn which named list starts loading from the first page.
     */
    public interface LoadListener {
        void onLoadByName(String name);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
