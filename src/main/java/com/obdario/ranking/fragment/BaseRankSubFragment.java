/*
 * Drives one ranking-list tab. Its parent type and type come from the fragment arguments. It shows
 * any cached rows from the presenter, then requests a page. The top three entries go into a header
 * chosen by parent type (love, family or normal), and the rest fill a RecyclerView.
 * Pull-to-refresh and the reload button restart at offset 0, while load-more continues from the
 * current offset. Results arrive through onDataLoaded or onRequestError, which update the list,
 * the loading view and an empty footer. Subclasses supply the adapter and a hook that runs when
 * the tab is hidden.
 */
package com.obdario.ranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.rank.presenter.contract.RankPresenter;
import com.obdario.rank.presenter.contract.RankView;
import com.obdario.rank.presenter.RankPresenterImpl;
import com.obdario.ranking.activity.RankIndexActivity;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.views.RankEmptyFooterView;
import com.obdario.ranking.views.RankFamilyHeaderView;
import com.obdario.ranking.views.RankLoveHeaderView;
import com.obdario.ranking.views.RankNormalHeaderView;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>排行榜子列表 根类<br>
 */

public abstract class BaseRankSubFragment extends BasePagerFragment implements RankView {

    /**
     * parentType is compared with LOVE_TYPE and FAMILY_TYPE to pick the header, the click handling
     * and the row type used in binding. Any other value, including null, gets the normal header.
     */
    public static final String LOVE_TYPE = "love_new";
    public static final String FAMILY_TYPE = "family_list";
    protected RankPresenter presenter;

    /**
     * TYPE 排行类型 type:属性 ：排行类型
     */

    protected String type;
    /**
     * parentType 排行类型 type:属性 ：父类型
     */
    protected String parentType;

    protected RankingListType rankingListType;

    protected RecyclerView recyclerView;
    protected BaseQuickAdapter adapter;
    /**
     * These rows are shown below the header. RankFamilyFragment builds its adapter over this same
     * list, so code here changes it in place and then calls notifyDataSetChanged.
     */
    protected List dataList = new ArrayList();
    protected RankLoveHeaderView loveHeaderView;
    protected RankNormalHeaderView normalHeaderView;
    private RankFamilyHeaderView familyHeaderView;
    private RankEmptyFooterView emptyFooterView;
    /**
     * Holds the first-ranked entry from the last header bind with more than three entries, and is
     * copied into the RankTypeMessageBean. For family lists only its avatar is set, taken from the
     * family logo.
     */
    protected RankingUser topUser;


    private LoadingDataView loadingView;

    protected RensaVioRefreshView refreshView;

    /**
     * pageOffset is the server offset of the next page to request. It starts at 0, returns to 0 on
     * refresh or reload, and grows by pageSize (20) for each non-empty page.
     */
    protected int pageOffset, pageSize = 20;

    /**
     * Stays null when the host is not a RankIndexActivity.
     */
    protected RankIndexActivity rankActivity;

    private boolean userVisible = true;
    private boolean viewCreated = false;
    /**
     * Holds the last value passed to setUserVisibleHint; sendRankTypeMessage does nothing while it
     * is false.
     */
    private boolean visibleHint = false;

    /**
     * Copies the current user-visible hint into userVisible, but only once onViewCreated has run.
     * Before that, the flag keeps its earlier value, which starts as true.
     */
    private void lazyLoad() {
        if (viewCreated) {
            if (this.getUserVisibleHint()) {
                userVisible = true;
            } else {
                userVisible = false;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RankIndexActivity) {
            rankActivity = (RankIndexActivity) context;
        }


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is assigned only in setPresenter, so it must already be set when start() runs
        // on the next line. Every later presenter call also depends on this.
        new RankPresenterImpl(this);
        presenter.start();
        // The arguments are optional. Without them type, parentType and rankingListType stay null,
        // and a null parentType selects the normal header.
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            parentType = getArguments().getString("KEY_PARENT_TYPE");
            rankingListType = (RankingListType) getArguments().getSerializable("KEY_RANK");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept when the view is destroyed, so initViews runs
        // once per fragment. A kept view is first detached from its old parent, because an Android
        // view can have only one parent.
        if( null == mRootView ){
            mRootView = inflater.inflate( R.layout.rank_fragment_base_rank_sub,container,false );
            initViews();
        }else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if(parent != null){
                parent.removeView(mRootView);
            }
        }
        Logger.print(
                TAG,
                "TYPE:" + type + ",onCreateView");
        Logger.print(TAG, "生命周期测试", type + ":onCreateView");
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter that was created in onCreate.
        presenter.destroy();
        Logger.print(TAG, "生命周期测试", type + ":onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.print(TAG, "生命周期测试", type + ":onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.print(TAG, "生命周期测试", type + ":onDetach");
    }

    @Override
    public void onPause() {
        Logger.print(TAG, "生命周期测试", type + ":onPause");
        // Runs the subclass hide hook before the pause reaches the base class.
        onHideRank();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.print(
                TAG,
                "TYPE:" + type + ",onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.print(TAG, "生命周期测试", type + ":onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.print(TAG, "生命周期测试", type + ":onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        Logger.print(TAG, "TYPE:" + type + ",onViewCreated");
        Logger.print(TAG, "生命周期测试", type + ":onViewCreated");

        // Cached rows are shown at once if the presenter has any. A page is then always requested
        // from pageOffset, which is 0 on first creation, so onDataLoaded replaces these rows and
        // rebinds the header.
        List cachedDataList = presenter.getCachedRankList(parentType, type);
        if (CollectionUtils.isNotEmpty(cachedDataList)) {
            dataList.clear();
            setHeaderData(cachedDataList);
            dataList.addAll(cachedDataList);
            adapter.notifyDataSetChanged();
            loadingView.hideLoading();
        }

        presenter.loadRankList(parentType, type, pageOffset, pageSize);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.print(TAG, "setUserVisibleHint:" + isVisibleToUser + "，type:" + type);

        visibleHint = isVisibleToUser;
        // type is null until onCreate reads the arguments, so a call made before then takes the
        // hide branch even when the tab is visible.
        if (isVisibleToUser && StringUtils.isNotEmpty(type)) {
            sendRankTypeMessage();
        } else {
            onHideRank();
        }

        lazyLoad();
    }

    public void sendRankTypeMessage() {
        // The bean below carries the current top entry and both type keys. It is only built while
        // the tab was last marked visible.
        if (!visibleHint) {
            return;
        }
        RankTypeMessageBean bean = new RankTypeMessageBean();
        bean.rankingUser = topUser;
        bean.type = type;
        bean.parentType = parentType;
    }

    /**
     * Only logs the state change.
     */
    @Override
    public void onStateChanged(boolean create, boolean visible) {
        Logger.print(TAG,
                "onCreate:" + create
                        + "VISIBLE:" + visible
                        + ",type:" + type
        );
    }


    private void initViews() {

        refreshView = mRootView.findViewById(R.id.refreshView);
        loadingView = mRootView.findViewById(R.id.loadingView);
        // The loading state stays up until data or an error arrives.
        loadingView.showLoading();
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(mContext));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.white_60));
        refreshView.setEnableRefreshView(true);

        recyclerView = mRootView.findViewById(com.rensavio.im.R.id.recyclerView);
        // The adapter, with its header and footer, is created only once, so each header view is
        // added a single time.
        if (adapter == null) {
            adapter = getAdapter();
            setupHeaderByType(parentType);
            addEmptyFooter(parentType);

        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setAdapter(adapter);

        // Refresh and load-more make the same request. They differ only in whether the offset is
        // reset first.
        refreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(View view) {
                // Restarting at offset 0 makes onDataLoaded clear the list and rebind the header.
                pageOffset = 0;
                presenter.loadRankList(parentType, type, pageOffset, pageSize);
            }

            @Override
            public void onLoadMore(View view) {
                // Uses the offset that onDataLoaded already advanced.
                presenter.loadRankList(parentType, type, pageOffset, pageSize);

            }
        });

        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows state 0 and restarts from offset 0, in the same way as a refresh.
                loadingView.showState(0);
                pageOffset = 0;
                presenter.loadRankList(parentType,type, pageOffset, pageSize);
            }
        });
    }

    private void addEmptyFooter(String parentType) {
        if (adapter != null) {
            if (emptyFooterView == null) {
                emptyFooterView = new RankEmptyFooterView(getActivity());
            }
            // The footer stays hidden until bindListToHeaders receives an empty list.
            emptyFooterView.setVisibility(View.GONE);
            adapter.addFooterView(emptyFooterView);
        }
    }

    private void setupHeaderByType(String parentType) {

        // Each branch adds one header and installs the click handling for that list kind. The
        // header starts INVISIBLE, so it keeps its layout space but shows nothing until data is
        // bound.
        if (LOVE_TYPE.equals(parentType)) {
            loveHeaderView = new RankLoveHeaderView(getActivity());
            loveHeaderView.setVisibility(View.INVISIBLE);

            adapter.addHeaderView(loveHeaderView);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Each love row holds two people. The left avatar and first name open the
                    // from_ user, and the right avatar and second name open the row's own user.
                    RankingUser user = (RankingUser) adapter.getData().get(position);
                    if(view.getId() == R.id.imageViewLeft){
                        openUserDetail(user.getFrom_avatar(),user.getFrom_userid());

                    }else if(view.getId() == R.id.imageViewRight){
                        openUserDetail(user.getAvatar(),user.getUserid());

                    }else if(view.getId() == R.id.firstName){
                        openUserDetail(user.getFrom_avatar(),user.getFrom_userid());

                    }else if(view.getId() == R.id.secondName){
                        openUserDetail(user.getAvatar(),user.getUserid());

                    }
                }
            });
        } else if(FAMILY_TYPE.equals(parentType)){
            familyHeaderView = new RankFamilyHeaderView(getActivity());
            familyHeaderView.setVisibility(View.INVISIBLE);
            adapter.addHeaderView(familyHeaderView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Family rows open the family detail screen, keyed by the row id.
                    RankFamilyUser user = (RankFamilyUser) adapter.getData().get(position);
                    ARouter.getInstance()
                            .build("/app/FamilyInfoDetailActivity")
                            .withString("familyId", user.getId())
                            .navigation();
                }
            });
        } else {
            normalHeaderView = new RankNormalHeaderView(getActivity());
            normalHeaderView.setVisibility(View.INVISIBLE);
            adapter.addHeaderView(normalHeaderView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Calls the hide hook before opening the user detail screen.
                    onHideRank();
                    RankingUser user = (RankingUser) adapter.getData().get(position);
                    openUserDetail(user.getAvatar(),user.getUserid());
                }
            });
        }


    }

    /**
     * Opens the user detail screen by route, passing the user id and avatar as extras.
     */
    private void openUserDetail(String avatar, String userid) {
        ARouter.getInstance()
                .build("/app/UserInfoDetailActivity")
                .withString("userid", userid)
                .withString("KEY_USERINFODETAIL_AVATAR", avatar)
                .navigation();
    }


    /**
     * Called from initViews only while adapter is null. RankFamilyFragment's version builds the
     * adapter over dataList.
     */
    protected abstract BaseQuickAdapter getAdapter();

    /**
     * Runs on pause, when the tab is marked hidden, and before a normal-list row opens a user.
     */
    protected abstract void onHideRank();

    protected void setHeaderData(List dataList) {
        // With up to three entries, the entries only fill header slots and the list is not
        // changed. For example, two entries fill the first and second slots, and the third slot
        // gets null.
        if (CollectionUtils.isEmpty(dataList) || dataList.size() <= 3) {
            bindListToHeaders(dataList);
            return;
        }

        // With four or more entries, the first three fill the header and are then removed from the
        // passed list itself, so the caller appends only the rest. For example, a first page of 20
        // puts 3 in the header and 17 in the list, while pageOffset still advances by 20.
        if (adapter != null) {
            emptyFooterView.setVisibility(View.GONE);
            if (LOVE_TYPE.equals(parentType)) {
                if (loveHeaderView.getVisibility() != View.VISIBLE) {
                    loveHeaderView.setVisibility(View.VISIBLE);
                }
                loveHeaderView.setFirstData((RankingUser) dataList.get(0));
                loveHeaderView.setSecondData((RankingUser) dataList.get(1));
                loveHeaderView.setThirdData((RankingUser) dataList.get(2));
                topUser = (RankingUser) dataList.get(0);
            } else if(FAMILY_TYPE.equals(parentType)){
                if (familyHeaderView.getVisibility() != View.VISIBLE) {
                    familyHeaderView.setVisibility(View.VISIBLE);
                }
                familyHeaderView.setFirstData((RankFamilyUser) dataList.get(0));
                familyHeaderView.setSecondData((RankFamilyUser) dataList.get(1));
                familyHeaderView.setThirdData((RankFamilyUser) dataList.get(2));
                // A family entry is not a RankingUser, so a new RankingUser is made that carries
                // only the family logo as its avatar.
                topUser = new RankingUser();
                topUser.setAvatar(((RankFamilyUser) dataList.get(0)).getLogo());
            } else {
                if (normalHeaderView.getVisibility() != View.VISIBLE) {
                    normalHeaderView.setVisibility(View.VISIBLE);
                }
                normalHeaderView.setFirstData((RankingUser) dataList.get(0));
                normalHeaderView.setSecondData((RankingUser) dataList.get(1));
                normalHeaderView.setThirdData((RankingUser) dataList.get(2));
                topUser = (RankingUser) dataList.get(0);
            }
            // the top three are shown in the header, not in the list
            dataList.remove(0);
            dataList.remove(0);
            dataList.remove(0);
            // Has an effect only while the tab is marked visible.
            sendRankTypeMessage();
        }
    }

    @Override
    public void onDataLoaded(String type, List dataList) {
        // Results for another type are ignored, and nothing happens while this tab's type is
        // empty.
        if (StringUtils.isNotEmpty(this.type)) {
            if (this.type.equals(type)) {
                refreshView.finishRefresh();
                // Only the first page, at offset 0, resets the list and the header; later pages
                // are appended.
                if (pageOffset == 0) {
                    this.dataList.clear();
                    setHeaderData(dataList);
                }

                // The offset grows by pageSize for every non-empty page, counting the header
                // entries too. An empty page turns load-more off.
                if (CollectionUtils.isNotEmpty(dataList)) {
                    this.dataList.addAll(dataList);
                    pageOffset += pageSize;
                    refreshView.setEnableLoadMoreView(true);

                } else {
                    refreshView.setEnableLoadMoreView(false);

                }

                // State 2 is shown when the load leaves no rows to list.
                if (CollectionUtils.isNotEmpty(this.dataList)) {
                    loadingView.hideLoading();
                } else {
                    loadingView.showState(2);
                }

                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void setPresenter(RankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        // Rows already shown stay visible after an error. State 3 replaces the loading view only
        // when there is nothing to list.
        handleErrorAction(errorItem);
        refreshView.finishRefresh();
        loadingView.hideLoading();
        if(CollectionUtils.isEmpty(dataList)){
            loadingView.showState(3);
        }
    }


    /**
     * Fills the header slots in rank order, sets the unused slots to null, and shows the empty
     * footer only for zero entries. For more than three entries, only the header's visibility
     * changes.
     */
    protected void bindListToHeaders(List dataList) {
        if (adapter != null) {


            if (LOVE_TYPE.equals(parentType)) {

                if (loveHeaderView.getVisibility() != View.VISIBLE) {
                    loveHeaderView.setVisibility(View.VISIBLE);
                }

                if (dataList.size() == 0) {
                    loveHeaderView.setFirstData(null);
                    loveHeaderView.setSecondData(null);
                    loveHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.VISIBLE);
                } else if (dataList.size() == 1) {
                    loveHeaderView.setFirstData((RankingUser) dataList.get(0));
                    loveHeaderView.setSecondData(null);
                    loveHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.GONE);
                } else if (dataList.size() == 2) {
                    loveHeaderView.setFirstData((RankingUser) dataList.get(0));
                    loveHeaderView.setSecondData((RankingUser) dataList.get(1));
                    loveHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.GONE);
                } else if (dataList.size() == 3) {
                    loveHeaderView.setFirstData((RankingUser) dataList.get(0));
                    loveHeaderView.setSecondData((RankingUser) dataList.get(1));
                    loveHeaderView.setThirdData((RankingUser) dataList.get(2));
                    emptyFooterView.setVisibility(View.GONE);
                }
            } else if(FAMILY_TYPE.equals(parentType)){
                if (familyHeaderView.getVisibility() != View.VISIBLE) {
                    familyHeaderView.setVisibility(View.VISIBLE);
                }

                if (dataList.size() == 0) {
                    familyHeaderView.setFirstData(null);
                    familyHeaderView.setSecondData(null);
                    familyHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.VISIBLE);
                } else if (dataList.size() == 1) {
                    familyHeaderView.setFirstData((RankFamilyUser) dataList.get(0));
                    familyHeaderView.setSecondData(null);
                    familyHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.GONE);
                } else if (dataList.size() == 2) {
                    familyHeaderView.setFirstData((RankFamilyUser) dataList.get(0));
                    familyHeaderView.setSecondData((RankFamilyUser) dataList.get(1));
                    familyHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.GONE);
                } else if (dataList.size() == 3) {
                    familyHeaderView.setFirstData((RankFamilyUser) dataList.get(0));
                    familyHeaderView.setSecondData((RankFamilyUser) dataList.get(1));
                    familyHeaderView.setThirdData((RankFamilyUser) dataList.get(2));
                    emptyFooterView.setVisibility(View.GONE);
                }
            } else {
                if (normalHeaderView.getVisibility() != View.VISIBLE) {
                    normalHeaderView.setVisibility(View.VISIBLE);
                }

                if (dataList.size() == 0) {
                    normalHeaderView.setFirstData(null);
                    normalHeaderView.setSecondData(null);
                    normalHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.VISIBLE);
                } else if (dataList.size() == 1) {
                    normalHeaderView.setFirstData((RankingUser) dataList.get(0));
                    normalHeaderView.setSecondData(null);
                    normalHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.GONE);
                } else if (dataList.size() == 2) {
                    normalHeaderView.setFirstData((RankingUser) dataList.get(0));
                    normalHeaderView.setSecondData((RankingUser) dataList.get(1));
                    normalHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.GONE);
                } else if (dataList.size() == 3) {
                    normalHeaderView.setFirstData((RankingUser) dataList.get(0));
                    normalHeaderView.setSecondData((RankingUser) dataList.get(1));
                    normalHeaderView.setThirdData((RankingUser) dataList.get(2));
                    emptyFooterView.setVisibility(View.GONE);
                }
            }
        }
    }
}
