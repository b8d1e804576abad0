/*
 * Shows the user's black list. onCreate fills the shared blackList from the local UserInfoCache,
 * starts a UserListTask for the server list, and builds an adapter that displays that same list. A
 * non-empty server result replaces the list and is written into the cache, and onResume reloads
 * from the cache. Tapping a row opens the user's detail page, and tapping a row's child view asks
 * the presenter to remove that user; on success the entry leaves both the list and the cache.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.more.adapter.KXQBlackListAdapter;
import com.obdario.more.asynctask.UserListTask;
import com.obdario.more.entity.RemoveBlackListBean;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseActivity;
import com.dorrerel.http.NetState;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.Map;

public class BlackListActivity extends BaseActivity implements ResultListener, View.OnClickListener, ChargeSettingContract.RemoveBlackListView {
    private Button leftButton;
    private ChargeSettingContract.Presenter presenter;

    private CommonTitleView titleView;
    private RecyclerView recyclerView;

    private KXQBlackListAdapter blackListAdapter;

    /**
     * Request type codes; onSuccess only acts on TYPE_LIST.
     */
    public static final int TYPE_LIST  = 1;
    public static final int TYPE_CANCEL  = 2;
    public static final int TYPE_REMOVE  = 3;//移除黑名单

    private CustomizecLoadingProgress loadingProgress;//网络请求等待


    /**
     * Owned here and handed to the adapter by reference, so every clear or add must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<UserBaseInfo> blackList = new ArrayList<>();

    /**
     * Sent as the request's page index and size; neither ever changes, so each request asks for
     * the same page of up to 1000 entries.
     */
    private int pageIndex = 0;

    private int pageSize = 1000;

    /**
     * Local copy of the list; it fills the screen before the server answers and is kept in step
     * with removals.
     */
    UserInfoCache blackListCache = new UserInfoCache();

    private int startPage = 1;

    /**
     * Refills blackList from the cache. The adapter that initView builds shows this same list.
     */
    private void reloadBlackList() {
        blackList.clear();
        // queryAll is called twice, once for the null check and once to copy; a null result leaves
        // the list empty.
        if (blackListCache.queryAll() != null) {
            blackList.addAll(blackListCache.queryAll());
        }
    }

    private void requestBlackList() {
        UserListTask userListTask = new UserListTask(this);
        // Parameters are passed as strings, page index first and page size second.
        userListTask.executeTask(new String[]{String.valueOf(pageIndex), String.valueOf(pageSize)});
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("黑名单");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlackListActivity.this.finish();
            }
        });
    }

    private void initView() {
        leftButton = (Button) findViewById(com.obdario.R.id.leftButton);
        recyclerView = (RecyclerView) findViewById(com.obdario.R.id.recycler_rv);
        // The adapter is built on blackList itself, not a copy, which is why changes elsewhere
        // only need a notify.
        blackListAdapter = new KXQBlackListAdapter(com.obdario.R.layout.kxq_adapter_black_list, blackList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View empty = View.inflate(this, com.obdario.R.layout.kxq_layout_blind_date_request_empty, null);
        blackListAdapter.setEmptyView(empty);
        blackListAdapter.bindToRecyclerView(recyclerView);
        blackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // While offline, no request or loading dialog is started, and a tip is shown
                // instead.
                if (!NetState.checkNetConnection()) {
                    DialogUtils.showTip(BlackListActivity.this, "网络异常，请检查网络", 1);
                    return;
                }
                //点击了取消黑名单按钮
                loadingProgress = new CustomizecLoadingProgress(BlackListActivity.this);
                loadingProgress.showWithText("正在取消...");
                UserBaseInfo baseInfo = (UserBaseInfo) adapter.getData().get(position);
                presenter.removeFromBlackList(baseInfo.getUserid());
            }
        });
        blackListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击条目，跳转到详情页
                UserBaseInfo userBaseInfo = (UserBaseInfo) adapter.getData().get(position);
                Intent intent = new Intent(BlackListActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("indexFrom", 12);
                intent.putExtra("userid", userBaseInfo.getUserid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPrepare(int i, Map<String, Object> map) {

    }

    @Override
    public void onSuccess(int i, Map<String, Object> map) {
        switch (i){
            case TYPE_LIST:
                ArrayList<UserBaseInfo> list = (ArrayList<UserBaseInfo>) map.get("list");
                // An empty or null server list changes nothing, so whatever the cache supplied
                // stays on screen.
                if(CollectionUtils.isNotEmpty(list)){
                    blackList.clear();
                    blackList.addAll(list);
                    for (int j = 0; j < list.size(); j++) {
                        UserBaseInfo userBaseInfo = list.get(j);
                        // Each user's dateline is saved alongside the user record; entries the
                        // cache already holds but the server no longer lists are not removed here.
                        blackListCache.saveDateline(userBaseInfo.getUserid(), userBaseInfo.getDateline());
                        blackListCache.save(userBaseInfo);
                    }
                    blackListAdapter.notifyDataSetChanged();
                }

            break;
        }
    }

    @Override
    public void onProgress(int i, Map<String, Object> map) {

    }

    @Override
    public void onFailure(int i, Map<String, Object> map) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.obdario.R.id.navbar_leftButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_black_list);
        initTitle();
        // reloadBlackList runs before initView so the adapter starts with the cached entries.
        reloadBlackList();
        requestBlackList();
        initView();
        // Click handlers call presenter, which setPresenter assigns; the MorePresenter object
        // itself is not kept in a field here.
        new MorePresenter(this);
    }

    @Override
    protected void onResume() {

        // Reloads from the cache on each resume; since server results and removals are both
        // written to the cache, the reloaded list reflects both.
        reloadBlackList();
        blackListAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void setPresenter(ChargeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Clears the loading dialog so a later removal starts a fresh one, then shows the error
        // message.
        if(loadingProgress!=null){
            loadingProgress.dismiss();
            loadingProgress=null;
        }
        ToastUtils.show(errorItem.getMessage());
    }

    @Override
    public void onRemoveBlackListSuccess(RemoveBlackListBean removeBlackListBean) {
        if(loadingProgress!=null){
            loadingProgress.dismiss();
            loadingProgress=null;
        }
        if (removeBlackListBean != null) {
            // Matches on user id and stops at the first match; the break right after remove
            // matters, since continuing the for-each after the list changed could throw
            // ConcurrentModificationException.
            for (UserBaseInfo userBaseInfo : blackList) {
                //在要移除列表中找到这个userBaseInfo
                if (TextUtils.equals(userBaseInfo.getUserid(), removeBlackListBean.getUserId())) {
                    blackList.remove(userBaseInfo);
                    //除了删除本地列表的显示，还需要更新缓存中的数据，否则页面退出再进入又会显示
                    blackListCache.delete(userBaseInfo.getUserid());
                    blackListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
