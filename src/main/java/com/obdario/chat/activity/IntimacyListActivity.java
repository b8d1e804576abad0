/*
 * Shows a paged list of users with a total count in the title, sorted by a mode kept in user
 * preferences. Refresh, the reload button and a sort change all reset the offset to 0 and go
 * through loadData. loadData lets only one request run at a time, through the loading flag. A
 * reset asked for while a request is running is remembered in reloadPending and carried out when
 * that request returns. Results come back in doAfterAscTask, which appends to items or replaces
 * them and advances the offset. An event can store a removal type, and the matching row is removed
 * the next time the screen resumes.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.model.net.NetworkUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.chat.asynctask.IntimacyListTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xinmei.android.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class IntimacyListActivity extends BaseObdaRioActivity implements AsyncTaskCallback, View.OnClickListener, IntimacySortTypeView.OnIntimacySortTypeClickListener {

    private static final String intimacySortLabel = "亲密度排序";
    private static final String recentSortLabel   = "最近聊天排序";
    /**
     * Title prefix. A count in parentheses is added once a response or a removal supplies it.
     */
    public static final String titleText          = "亲密的人";

    public TextView titleView;
    /**
     * Total from the last response's data_num, lowered by one for each row that removeUserItem
     * takes out.
     */
    public int count;
    /**
     * The event handler sets its type. Rows are removed only when the type is "0" and the user id
     * set on it matches a row.
     */
    public RemoveTarget removeTarget = new RemoveTarget();

    private MultiTypeAdapter        adapter;
    private RecyclerView            recyclerView;
    private SmartRefreshLayout      refreshLayout;
    private ImageView               backIcon;
    private ImageView               arrowIcon;
    private LinearLayout            arrowLayout;
    private TextView                sortTypeView;
    private IntimacySortTypeView    sortTypePanel;
    private LoadingDataView         loadingView;
    /**
     * The list backing the adapter. It holds user rows, or a single empty placeholder when nothing
     * came back.
     */
    private Items                   items     = new Items();
    /**
     * True from the moment a request is sent until its result is handled, so at most one page
     * request runs at a time.
     */
    private boolean loading = false;
    /**
     * Set when a load from offset 0 is asked for while another request is in flight. The in-flight
     * result is then dropped and the load from offset 0 is made instead.
     */
    private boolean reloadPending = false;

    private int pageSize;
    /**
     * Starting offset of the next page. It is set to 0 by every reset path and raised after each
     * non-empty page.
     */
    private int offset;
    //1 亲密度排序  2 最近聊天排序
    private int sortType;

    public IntimacyListActivity() {
        pageSize = 20;
        offset = 0;
        sortType = 1;
    }

    /**
     * Runs on every resume. It takes out the first row whose user id equals the target's, then
     * fixes the count and the title.
     */
    private void removeUserItem() {
        if (!"0".equals(removeTarget.getType())) return;
        if (items.size() <= 0) return;
        for (int i=0; i<items.size(); i++) {
            if (items.get(i) instanceof IntimacyBean.IntimacyDataBean) {
                // The stored user id is compared with equals, so if no user id has been set,
                // nothing matches and no row is removed.
                if (StringUtils.nullToEmpty(((IntimacyBean.IntimacyDataBean)items.get(i)).getUserid())
                        .equals(removeTarget.getUserId())) {
                    items.remove(i);
                    // The loop stops right after this removal, so later indexes are never read
                    // against the shortened list.
                    adapter.notifyDataSetChanged();
                    count--;
                    titleView.setText(titleText + "(" + count + ")");
                    break;
                }
            }
        }
    }

    /**
     * Re-reads the sort mode from preferences on each call, so a request and the label that
     * follows it both use the latest stored choice.
     */
    private void loadData() {
        sortType = AppPrefs.getUserInt("intimacy_sort_type", 1);
        if (NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
            if (!loading) {
                loading = true;
                new IntimacyListTask(this).executeTask(new String[]{
                        String.valueOf(pageSize),
                        String.valueOf(offset),
                        String.valueOf(sortType)
                });
            } else if (offset == 0) {
                // A reset that arrives during a running request is queued. A load-more at a
                // non-zero offset arriving then is simply dropped.
                reloadPending = true;
            }
        } else {
            // Without a network, both refresh indicators are stopped and the loading view gets
            // status 3.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loadingView.setStatus(3);
        }
    }

    private void initRefreshLayout() {
        // onRefresh resets offset and reloads from the start. onLoadMore loads from the current
        // offset.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                offset = 0;
                loadData();
            }
        });
    }

    /**
     * The retry control on the loading view reloads from the first page.
     */
    private void initReloadAction() {
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset = 0;
                loadData();
            }
        });
    }

    private void initData() {
        loadData();
        // Set after loadData so the label matches the sort mode just read from preferences, not
        // the constructor default of 1.
        sortTypeView.setText((1 == sortType ? intimacySortLabel : recentSortLabel));
    }

    private void initView() {
        loadingView = (LoadingDataView) findViewById(R.id.loading_view);
        initReloadAction();

        refreshLayout = findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        initRefreshLayout();

        sortTypePanel = findViewById(com.obdario.R.id.intimacySortTypeView);
        sortTypePanel.setOnIntimacySortTypeClickListener(this);

        titleView = findViewById(com.rensavio.im.R.id.tv_title);
        titleView.setText(titleText);

        backIcon = findViewById(com.rensavio.im.R.id.iv_left);
        backIcon.setOnClickListener(this);

        arrowIcon = findViewById(R.id.iv_arrow);

        sortTypeView = findViewById(com.obdario.R.id.tv_sort_type);
        arrowLayout = findViewById(com.obdario.R.id.ll_arrow);
        arrowLayout.setOnClickListener(this);
        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        adapter.register(IntimacyBean.IntimacyDataBean.class, new IntimacyItemBinder());
        adapter.register(IntimacyEmptyBinder.EmptyItem.class, new IntimacyEmptyBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override public void OnIntimacyPanelClick() {
        arrowIcon.setImageResource(com.obdario.R.drawable.top_sort_down_icon);
    }

    /**
     * The list is scrolled to the top before reloading, since the rows will be replaced from
     * offset 0 in the new order.
     */
    @Override
    public void OnIntimacySortTypeClick() {
        recyclerView.scrollToPosition(0);
        offset = 0;
        loadData();
        sortTypeView.setText((1 == sortType ? intimacySortLabel : recentSortLabel));
        arrowIcon.setImageResource(com.obdario.R.drawable.top_sort_down_icon);
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof IntimacyBean) {
            // The running response was requested before a reset, so it is thrown away. Clearing
            // loading lets loadData send the queued request from offset 0, and that request's
            // result later stops the refresh indicators.
            if (reloadPending) {
                reloadPending = false;
                loading = false;
                loadData();
                return;
            }
            // A non-zero errno changes no rows, but the indicators below are still stopped and the
            // loading view still gets status 1.
            if (baseBean.getErrno() == 0) {
                IntimacyBean intimacyBean = (IntimacyBean) baseBean;
                if (!TextUtils.isEmpty(intimacyBean.getData_num())) {
                    // The count is parsed from data_num, while the title shows the raw data_num
                    // string.
                    count = StringUtils.parseInt(intimacyBean.getData_num());
                    titleView.setText(titleText + "(" + intimacyBean.getData_num() + ")");
                }
                if (intimacyBean.getData() != null) {
                    // A result for offset 0 replaces the rows. Any later offset appends to them.
                    if (offset == 0) {
                        items.clear();
                    }
                    if (intimacyBean.getData().size() > 0) {
                        // The offset moves by a fixed 20, the same as pageSize. For example, 0
                        // becomes 20 after a full first page, and an empty page leaves it where it
                        // was.
                        offset += 20;
                    }
                    items.addAll(intimacyBean.getData());
                    // When there are no rows at all, a single placeholder row is shown, and both
                    // refresh and load-more are switched off.
                    if (items.size() <= 0) {
                        items.add(new IntimacyEmptyBinder.EmptyItem());
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setEnableRefresh(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Cleared only after a result is handled, so a new request can now be sent.
            loading = false;
            loadingView.setStatus(1);
        }
    }

    @Override public void dobeforeAscTask() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case com.rensavio.im.R.id.iv_left:
                finish();
                break;

            // Toggles the sort panel, and the arrow icon points up while the panel is showing.
            case com.obdario.R.id.ll_arrow:
                if (sortTypePanel.getVisibility() != View.VISIBLE) {
                    arrowIcon.setImageResource(com.obdario.R.drawable.top_sort_up_icon);
                    sortTypePanel.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setImageResource(com.obdario.R.drawable.top_sort_down_icon);
                    sortTypePanel.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_intimacy_list);

        initView();

        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override public void onMessageEvent(EventMessage<Object> event) {
        String key = event.getCode();
        switch (key) {
            // Only a String payload is stored, and the row itself is removed later, in onResume.
            case "EVENT_CODE_0027":
                if (event.getData() instanceof String) {
                    String tag = (String)event.getData();
                    removeTarget.setType(tag);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        removeUserItem();
    }

    public static class RemoveTarget {
        private String type;
        private String userId;

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
