/*
 * A FrameLayout that pages through recommended GIF items and shows them in a four-column grid
 * under two full-width header entries: a hot-word row and a spacer. The constructor creates a
 * ShanmengPresenter with this view, and loadData calls the presenter stored by setPresenter.
 * Making the view visible while offset is zero shows the cached first page and requests a page.
 * showShanmengList then merges the result, advances offset and clears the loading flag, while
 * onError only clears the flag. The items list is shared by the adapter, the span lookup and
 * updateList.
 */
package com.obdario.common.view.shanmeng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.common.presenter.ShanmengContract;
import com.obdario.common.presenter.ShanmengPresenter;
import com.obdario.common.view.binder.ShanmengBinder;
import com.obdario.common.view.binder.ShanmengHotWordBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ShanmengView extends FrameLayout implements ShanmengContract.ViewShanmeng {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView       recyclerView;
    private MultiTypeAdapter   adapter;
    /**
     * Raw list because it mixes header beans, spacers and image beans; the adapter and the span
     * lookup both read this same instance, so it is only ever cleared and refilled, never
     * replaced.
     */
    private List               items = new ArrayList();
    /**
     * Advanced by pageSize only after a successful response, so zero means no page has arrived yet
     * and the next response rebuilds the list instead of appending to it.
     */
    private int offset   = 0;
    private int pageSize = 20;
    /**
     * Set by loadData and cleared on a response, an error or detach, so at most one page request
     * is outstanding.
     */
    private boolean loading = false;

    private ShanmengContract.Presenter presenter;
    /**
     * One header bean reused across first pages; only its hot tags are replaced.
     */
    private ShanmengHotWordBinder.ShanmengHotWordBean hotWordBean = new ShanmengHotWordBinder.ShanmengHotWordBean();
    private SpaceBean spaceBean = new SpaceBean(DensityUtils.dp2px(getContext(), 6), 0);

    public ShanmengView(@NonNull Context context) {
        this(context, null);
    }

    public ShanmengView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShanmengView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the presenter field, filled through setPresenter, is used afterwards; loadData
        // needs that call to have happened first.
        new ShanmengPresenter(this);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.common_shanmeng_view, this);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag here lets a later load start after reattaching even if the pending
        // response never comes back.
        loading = false;
        if (presenter != null) {
            presenter.onDetached();
        }
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only load-more is used, which is why onRefresh is left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

            }
        });

        recyclerView = findViewById(com.obdario.R.id.recyclerView_shanmeng);
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        // Header beans and spacers take all four spans, and each image takes one, so with items
        // [hotWord, space, img0..img5] the rows are hotWord, space, img0–img3, img4–img5.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                if (item instanceof ShanmengHotWordBinder.ShanmengHotWordBean) {
                    return 4;
                } else if (item instanceof SpaceBean) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        BaseBinder shanmengBinder = new ShanmengBinder();
        shanmengBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                // A tapped image is forwarded only when the hosting context implements
                // EmojiFragment.OnEventDataListener; otherwise the tap does nothing.
                if (data instanceof ChatGifBean.ChatGifDataBean) {
                    ChatGifBean.ChatGifDataBean chatGifDataBean = (ChatGifBean.ChatGifDataBean) data;
                    if (view.getContext() instanceof EmojiFragment.OnEventDataListener) {
                        ((EmojiFragment.OnEventDataListener) view.getContext()).onEventData(chatGifDataBean);
                    }
                }
            }
        });
        adapter.register(ChatGifBean.ChatGifDataBean.class, shanmengBinder);
        BaseBinder hotWordBinder = new ShanmengHotWordBinder();
        hotWordBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                // The hot-word binder reports the tapped tag as a String, which is forwarded the
                // same way.
                if (data instanceof String) {
                    String text = (String) data;
                    if (view.getContext() instanceof EmojiFragment.OnEventDataListener) {
                        ((EmojiFragment.OnEventDataListener) view.getContext()).onEventData(text);
                    }
                }
            }
        });
        adapter.register(ShanmengHotWordBinder.ShanmengHotWordBean.class, hotWordBinder);
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setPresenter(ShanmengContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // This repeats on every VISIBLE call until a response arrives, since only showShanmengList
        // moves offset off zero. Cached data is shown first, then the first page is requested
        // unless a request is already in flight.
        if (visibility == VISIBLE && offset == 0) {
            getCacheData();
            loadData();
        }
    }

    private void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        presenter.loadShanmengPage(offset, pageSize);
    }


    private void getCacheData() {
        // The cache is kept per user id, so another user's first page is never shown; unparsable
        // or empty cache shows nothing.
        String cache = CacheManager.getInstance(UserManager.getInstance().getUserId()).getString("KEY_SM_RECOMMENG_LIST");
        if (StringUtils.isNotEmpty(cache)) {
            SmRecmdListBean bean = new JsonParser().fromJson(cache, SmRecmdListBean.class);
            if (bean != null) {
                updateList(true, bean);
            }
        }
    }

    /**
     * Does nothing when data is null. At offset zero it rebuilds the list from scratch, which also
     * replaces anything shown from cache, and stores only network results. Later pages just append
     * images.
     */
    private void updateList(boolean isCache, SmRecmdListBean bean) {
        if (bean.getData() != null) {
            if (offset == 0) {
                if (!isCache) {
                    String json = new JsonParser().toJson(bean);
                    CacheManager.getInstance(UserManager.getInstance().getUserId()).putString("KEY_SM_RECOMMENG_LIST", StringUtils.nullToEmpty(json));
                }
                items.clear();
                if (ListUtils.isNotEmpty(bean.getData().getHot_tags())) {
                    hotWordBean.setHot_tags(bean.getData().getHot_tags());
                    items.add(hotWordBean);
                    items.add(spaceBean);
                } else {
                    // Two zero-sized spacers keep the header at exactly two entries, which
                    // SpacesItemDecoration relies on when it subtracts two from each position.
                    items.add(new SpaceBean(0,0));
                    items.add(new SpaceBean(0,0));
                }
            }
            if (ListUtils.isNotEmpty(bean.getData().getHot_imgs())) {
                items.addAll(bean.getData().getHot_imgs());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Offset is left unchanged, so the next load-more retries the same page.
        loading = false;
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showShanmengList(@org.jetbrains.annotations.NotNull SmRecmdListBean bean) {
        updateList(false, bean);
        // Offset advances even when the response carried no data or no images.
        offset += pageSize;
        loading = false;
        refreshLayout.finishLoadMore();
    }
}
