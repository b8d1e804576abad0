package com.obdario.me.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.SignInfoTask;
import com.obdario.common.resource.BeautyResourceManager;
import com.obdario.common.bus.EventBus;
import com.obdario.common.constants.CommonConstants;
import com.obdario.common.constants.NotificationKeys;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.NewCountHelper;
import com.obdario.common.util.PermissionHelper;
import com.rensavio.android.sdk.util.StrUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.ToastView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.dynamic.shared.DynamicModuleManager;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.me.asynctask.VisitorNewCountAsyncTask;
import com.obdario.me.model.KXQMenuVerifyBean;
import com.obdario.me.model.KXQMenuVipBean;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeMenuLayoutBean;
import com.obdario.me.model.bean.MeMenuListBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.binder.MeMenuBinder;
import com.obdario.me.model.binder.MeMenuEmptyBinder;
import com.obdario.me.model.binder.MeMenuLayoutBinder;
import com.obdario.me.model.binder.MeMenuListBinder;
import com.obdario.me.model.binder.MeMenuVerifyBinder;
import com.obdario.me.model.binder.MeMenuVipBinder;
import com.obdario.me.model.binder.MeTopBinder;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.constants.NobilityHolder;
import com.obdario.constants.VisitorAvatarKeys;
import com.obdario.presenter.contract.MeContract;
import com.obdario.usercenter.presenter.contract.MePresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述: 我的-首页
 */
@com.rensavio.obdario.commonlibrary.event.EventMarker
public class MeFragment extends BaseLazyFragment implements AsyncTaskCallback, View.OnClickListener, MeContract.ViewMe {
    public static final String TAG = "MeFragment";
    private static final String PAGE_NAME = "me";
    public static final int REFRESH_NEW_COUNT = 1000;// 更新未读条目数
    public static final int CLEAR_FAMILY_SUBICON = 1001;
    public static final int SET_FAMILY_SUBICON = 1002;

    private RxPermissions rxPermissions;
    private MeContract.MePresenter presenter;
    /**
     * 最近消息Dao
     */
    private RecentMessageDao chatDao;
    private VisitorNewCountBean visitorCount;
    private View rootView12;
    private ToastView toastView;
    private RecyclerView recyclerView;
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private CommonTitleView titleView;
    MeTopBinder topBinder;
    ArrayList<ArrayList<MeMenuBean>> menuGroups;
    private SmartRefreshLayout refreshLayout;
    private View buttonBarLayout;
    private Toolbar toolbar;
    private LinearLayout contentLayout;
    private JsonParser jsonParser = new JsonParser();
    /**
     * next header offset
     */
    private int headerOffset = 0;
    private int scrollY = 0;
    private Observable<EventMsg> eventObservable;
    private MeTopBean topBean = new MeTopBean();
    private int newCount;
    private String signinDate;
    private SignInfoResultBean signInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        new MePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView12 != null) {
            ViewGroup parent = (ViewGroup) rootView12.getParent();
            if (null != parent) {
                parent.removeView(rootView12);
            }
        } else {
            rootView12 = inflater.inflate(R.layout.fragment_me_new, container, false);
            chatDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue(
                "userid"));
            initViews();
            rebuildMenu(false,null);
            registerRxBus();
            loadMeData();
            loadCachedSignIn();
            requestSignIn();
        }
        return rootView12;
    }

    private void initViews() {
        toastView = rootView12.findViewById(R.id.toast_view);

        toolbar = rootView12.findViewById(R.id.toolbar);
        buttonBarLayout = rootView12.findViewById(R.id.buttonBarLayout);
        buttonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setVisibility(View.GONE);

        initRefreshLayout();
        initAdapter();
    }
    /**
     * 关闭条目动画
     */
    public void disableItemAnimations() {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initAdapter() {
        recyclerView = rootView12.findViewById(R.id.recyclerView_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.application, ApplicationBase.application.getResources().getColor(R.color.translucent_background),IndexValues.INDEX_10));
        disableItemAnimations();
        adapter = new MultiTypeAdapter(items);
        BaseBinder menuListBinder = new MeMenuListBinder();
        adapter.register(MeMenuListBean.class, menuListBinder);
        adapter.register(MeMenuBean.class)
            .to(new MeMenuBinder(),
                new MeMenuEmptyBinder()
                )
            .withLinker(new Linker<MeMenuBean>() {
                @Override
                public int index(int position, @NonNull MeMenuBean o) {
                    // 隐藏的条目使用空白样式
                    if (o.isItemHide()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        BaseBinder menuLayoutBinder = new MeMenuLayoutBinder();
        BaseBinder.ItemClickListener<MeMenuBean> menuClick = new BaseBinder.ItemClickListener<MeMenuBean>() {
            @Override
            public void OnItemClick(View v, MeMenuBean data) {
                switch (v.getId()) {
                    case R.id.rel_me_menu:
                        if (data != null) {
                            switch (StringUtils.nullToEmpty(data.getType())) {
                                case "beauty":
                                    requestCameraAndAudio();
                                    break;
                            }
                        }
                        break;
                default:
                    break;
            }
        }
    };
        menuLayoutBinder.setOnItemClickListener(menuClick);
        menuListBinder.setOnItemClickListener(menuClick); // the menu groups' rows (MeMenuBinder) too
        adapter.register(MeMenuLayoutBean.class, menuLayoutBinder);
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        topBinder = new MeTopBinder();
        adapter.register(MeTopBean.class, topBinder);

        BaseBinder vipBinder = new MeMenuVipBinder();
        vipBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View v, Object data) {
                if (data instanceof KXQMenuVipBean) {

                    KXQMenuVipBean item = (KXQMenuVipBean) data;
                    switch (v.getId()) {
                        case R.id.rel_vip_root:
                            LinkOpener.open(item.getTag(), MeFragment.this.getContext());
                            break;
                    }
                }
            }
        });
        adapter.register(KXQMenuVipBean.class, vipBinder);
        BaseBinder verifyBinder = new MeMenuVerifyBinder();
        verifyBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View v, Object data) {
                if (data instanceof KXQMenuVerifyBean) {

                    KXQMenuVerifyBean item = (KXQMenuVerifyBean) data;
                    switch (v.getId()) {
                        case R.id.rel_vip_root:
                            LinkOpener.open(item.getTag(), MeFragment.this.getContext());
                            break;
                    }
                }
        }
    });
        adapter.register(KXQMenuVerifyBean.class, verifyBinder);

        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    private void loadMeData() {
        // 获取未读数
        new VisitorNewCountAsyncTask(this, PAGE_NAME).execute(new String[0]);

        CommonConstants.lastSyncTime = System.currentTimeMillis();
    }

    private void initRefreshLayout() {
        refreshLayout = rootView12.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                Logger.log(TAG, "onHeaderMoving offset:" + offset);
                Logger.log(TAG," onHeaderMoving mScrollY:" + scrollY);
                headerOffset = offset / 2;
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean isFinish) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean isFinish) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    private void startUpload() {
        if (LiveListFragment.beautyConfig == null) {
            if (null != presenter) {
                presenter.requestBeautyConfig();
            }
            return;
        }
        if (!BeautyResourceManager.getInstance().isReady()) {
            CommonUtil.showBeautyResourceDialog(getActivity());
        } else {
            Intent intent = new Intent(getActivity(), UpLoadingActivity.class);
            intent.putExtra("index",1);
            startActivity(intent);
        }
    }

    /**
     * 销毁其他界面注册观察者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventObservable != null) {
            EventBus.getInstance().unregister(MeFragment.class.getName(), eventObservable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detach();
        }
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void registerRxBus() {
        eventObservable = EventBus.getInstance().register(MeFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                Logger.log(TAG,"registerRxBus");
                switch (eventMsg.getType()) {
                    case REFRESH_NEW_COUNT:
                        Logger.log(TAG,"REFRESH_NEW_COUNT");
                        if (topBinder.getHolder() != null && topBinder.getHolder().getNavAdapter() != null) {
                            topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                            NewCountHelper.setNewCount(newCount);
                        }
                        break;
                    case CLEAR_FAMILY_SUBICON:
                        // 清除家族小图标
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                Object object = items.get(i);
                                if (object instanceof MeMenuBean) {
                                    MeMenuBean item = (MeMenuBean) object;
                                    if ("family".equals(item.getType())) {
                                        item.setSubicon("");
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case SET_FAMILY_SUBICON:
                        // 设置家族小图标
                        if (eventMsg.getMsg() != null && eventMsg.getMsg() instanceof String) {
                            if (items != null && items.size() > 0) {
                                for (int i = 0; i < items.size(); i++) {
                                    Object object = items.get(i);
                                    if (object instanceof MeMenuBean) {
                                        MeMenuBean item = (MeMenuBean) object;
                                        if ("family".equals(item.getType())) {
                                            item.setSubicon((String) eventMsg.getMsg());
                                            item.setSubtext("");
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setPresenter(MeContract.MePresenter presenter) {
        this.presenter = presenter;
    }

    public void onError3(ErrorItem errorItem) {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (getActivity() == null) {
            return;
        }
        if (baseBean instanceof VisitorNewCountBean) {
            final VisitorNewCountBean visitorBean = (VisitorNewCountBean) baseBean;

            Observable.create(new ObservableOnSubscribe<VisitorNewCountBean>() {
                @Override
                public void subscribe(ObservableEmitter<VisitorNewCountBean> emitter) {
                    // 重置数量和保存返回数据
                    resetCountAndStore(visitorBean);
                    emitter.onNext(visitorBean);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<VisitorNewCountBean>() {
                @Override
                public void accept(VisitorNewCountBean resultBean) {
                    // 标记消息红点
                    rebuildMenu(true, visitorBean);
                    topBean.setShow_redbag(resultBean.getShow_redbag());
                    topBean.setPerfect_info_guide(resultBean.getPerfect_info_guide());
                    adapter.notifyDataSetChanged();
                    // 更新顶部导航栏数据
                    if (topBinder.getHolder() != null && topBinder.getHolder().getNavAdapter() != null) {
                        topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                    }
                    // 更新计数
                    NewCountHelper.setNewCount(newCount);
                    // 处理弹窗
                    int code = resultBean.getPopup_code();
                    if (code == 203) {
                        CommonUtil.showPopup203(getContext());
                    } else if (code == 204) {
                        CommonUtil.showPopup204(getContext());
                    }
                }
            });
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 重置未读数和存储返回的数据
     */
    private void resetCountAndStore(VisitorNewCountBean visitorCount) {
        newCount = 0;
        this.visitorCount = visitorCount;
        applyFootprint(visitorCount);
    }

    private void saveFansAddCount() {
        PreferenceHelper.getInstance().getIntWithDefault("me_KEY_FANS_ADD_NEW" + UserManager.getInstance().getUserId(),
                0);
    }

    private void addEditRedPointCount() {
        if (!AppPrefs.getBoolean("clickedMyselfEdit", false)) {
            newCount++;
        }
    }

    private void applyNavRedPoints(VisitorNewCountBean visitorCount) {
        if (topBinder.getHolder() != null &&
                topBinder.getHolder().getMeNavBeanLists() != null &&
                topBinder.getHolder().getMeNavBeanLists().size() > 0) {
            for (int i = 0; i < topBinder.getHolder().getMeNavBeanLists().size(); i++) {
                MeNavBean menuBean = (MeNavBean) topBinder.getHolder().getMeNavBeanLists().get(i);
                if (!TextUtils.isEmpty(menuBean.getType())) {
                    switch (menuBean.getType()) {
                        case "watchman":
                            applyRedPoint(menuBean, "visitor_new_watchman", visitorCount.getWatchman());
                            break;
                        case "income":
                            applyRedPoint(menuBean, "visitor_new_income", visitorCount.getIncome());
                            break;
                        case "payment":
                            applyRedPoint(menuBean, "visitor_new_payment", visitorCount.getPayment());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void applyMenuRedPoints(VisitorNewCountBean visitorCount) {
        if (menuGroups != null && menuGroups.size() > 0) {
            for (int i = 0; i < menuGroups.size(); i++) {
                ArrayList<MeMenuBean> menuGroup = menuGroups.get(i);
                for (int j = 0; j < menuGroup.size(); j++) {
                    MeMenuBean menuBean = menuGroup.get(j);
                    if (!TextUtils.isEmpty(menuBean.getType())) {
                        switch (menuBean.getType()) {
                            case "visit":
                                // 来访
                                applyVisitorInfo(visitorCount, menuBean);
                                break;
                            case "task":
                            case "fuli":
                                // 任务记录和福利任务
                                applyRedPoint(menuBean, "red_point_task", visitorCount.getTask());
                                if (visitorCount.getTasklist() != null && visitorCount.getTasklist().size() > 0) {
                                    menuBean.setTasklist(visitorCount.getTasklist());
                                }
                                break;
                            case "feedback":
                                // 反馈
                                applyRedPoint(menuBean, "red_point_feedback", visitorCount.getFeedback());
                                break;
                            case "settings":
                                // 设置
                                applyRedPoint(menuBean, "red_point_settings", visitorCount.getSettings());
                                break;
                            case "verify":
                                // 认证
                                applyRedPoint(menuBean, "red_point_verify", visitorCount.getVerify());
                                break;
                            case "nobility":
                                // 贵族
                                applyRedPoint(menuBean, "red_point_nobility", visitorCount.getNobility());
                                if(!StringUtils.isEmpty(visitorCount.getNobility_default_tag())) {
                                    menuBean.setTag(visitorCount.getNobility_default_tag());
                                }
                                //如果我贵族开通后返回图标，则直接更新
                                if(null != NobilityHolder.currentNobility){
                                    if(!StringUtils.isEmpty(NobilityHolder.currentNobility.getImg_info())){
                                        menuBean.setSubicon(NobilityHolder.currentNobility.getImg_info());
                                    }
                                    menuBean.setNobility_level(NobilityHolder.currentNobility.getNobility_level());
                                    NobilityHolder.currentNobility = null;
                                }
                                break;
                            case "share":
                                // 分享
                                applyRedPoint(menuBean, "red_point_share", visitorCount.getShare());
                                if (visitorCount != null && visitorCount.getShare_sub() != null) {
                                    menuBean.setSubicon(StrUtil.nullToEmpty(visitorCount.getShare_sub().getSubicon()));
                                    menuBean.setSubtext(StrUtil.nullToEmpty(visitorCount.getShare_sub().getSubtext()));
                                }

                                break;
                            case "kefu":
                                // 客服
                                if (chatDao != null) {
                                    int kefuNew = chatDao.getUnreadCount("8888");
                                    if (kefuNew > 0) {
                                        newCount++;
                                    }
                                    menuBean.setNewPoint(kefuNew);
                                }
                                break;
                            case "blog":
                                // 动态消息
                                int blogNew = DynamicModuleManager.getInstance().getNewCount();
                                if(blogNew > 0){
                                    newCount++;
                                }
                                menuBean.setNewCount(blogNew);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    private void applyFootprint(VisitorNewCountBean visitorCount) {
        applyVisitorInfo(visitorCount, new MeMenuBean());
        saveFansAddCount();
        if (visitorCount.getFootprint() != null &&
                !TextUtils.isEmpty(visitorCount.getFootprint().getTotal())) {
            ApplicationBase.getUserInfo().setFootprints(visitorCount.getFootprint().getTotal());
        }
    }

    private void applyVisitorInfo(VisitorNewCountBean visitorCount, MeMenuBean menuBean) {
        if (visitorCount.getVisitme() == null) {
            return;
        }
        if (!TextUtils.isEmpty(visitorCount.getVisitme().get_new())) {
            int newVisitCount = Integer.parseInt(visitorCount.getVisitme().get_new());
            if (newVisitCount > 0) {
                newVisitCount += AppPrefs.getInt(NotificationKeys.getVisitorNewCountKey(), 0);
                AppPrefs.putInt(NotificationKeys.getVisitorNewCountKey(), newVisitCount);
            }
        }
        if (StringUtils.isNotEmpty(visitorCount.getVisitme().getImage())) {
            AppPrefs.putString(VisitorAvatarKeys.getVisitorNewAvatarKey(), visitorCount.getVisitme().getImage());
        }
        menuBean.setNewAvatar(AppPrefs.getString(VisitorAvatarKeys.getVisitorNewAvatarKey(), ""));

        int newCount = AppPrefs.getInt(NotificationKeys.getVisitorNewCountKey(), 0);
        menuBean.setNewCount(newCount);
        if (newCount > 0) {
            this.newCount++;
        }
        if (!TextUtils.isEmpty(visitorCount.getVisitme().getTotal())) {
            ApplicationBase.getUserInfo().setVisitors(visitorCount.getVisitme().getTotal());
        }
    }

    private void applyRedPoint(MeNavBean menuBean, String preferenceKey, int newRedPoint) {
        int redPoint = AppPrefs.getInt(preferenceKey, 0);
        if (redPoint < newRedPoint) {
            menuBean.setNewPoint(newRedPoint);
            newCount++;
        } else {
            menuBean.setNewPoint(0);
        }
    }

    private void applyRedPoint(MeMenuBean menuBean, String preferenceKey, int newRedPoint) {
        int redPoint = AppPrefs.getInt(preferenceKey, 0);
        if (redPoint < newRedPoint) {
            menuBean.setNewPoint(newRedPoint);
            newCount++;
        } else {
            menuBean.setNewPoint(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        long interval = System.currentTimeMillis() - CommonConstants.lastSyncTime;
        if (interval > CommonUtil.getRefreshInterval()) {
            CommonConstants.lastSyncTime = System.currentTimeMillis();
            // 获取消息
            new VisitorNewCountAsyncTask(this, PAGE_NAME).execute(new String[0]);
        } else {
            notifyAdapter();
        }
        EventBus.getInstance().post("IICallService", new EventMsg(1, null));
        String showdata = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if ("1".equals(ApplicationBase.getAppConfig().getShow_signin_entrance()) &&
                (UserManager.getInstance().getSigninStatus() != 1 || !StrUtil.nullToEmpty(showdata).equals(signinDate))) {
            requestSignIn();
        }

        AnalyticsUtil.onEvent("Me");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0015":
                MeMenuBean item = findMenuBean("blog");
                if(item != null){
                    int num = DynamicModuleManager.getInstance().getNewCount();
                    if (num > 0) {
                        newCount++;
                    }
                    item.setNewCount(num);
                    notifyAdapter();
                }
                break;
            case "me_EVENT_CODE_004":
                notifyAdapter();
                break;
            case "me_EVENT_CODE_005":
                requestSignIn();
                break;
            case "EVENT_CODE_00106":
                if (chatDao != null) {
                    MeMenuBean menuBean = findMenuBean("kefu");
                    if (menuBean != null) {
                        int kefuNew = chatDao.getUnreadCount("8888");
                        if (kefuNew > 0) {
                            newCount++;
                        }
                        menuBean.setNewPoint(kefuNew);
                        notifyAdapter();
                    }
                }
                break;
            case "EVENT_CODE_0067":
                if (event.getData() instanceof String) {
                    String s = (String) event.getData();
                    switch (s) {
                        case "all":
                            topBean.setShow_redbag(null);
                            notifyAdapter();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "me_EVENT_CODE_011":
                // 贵族开通返回
                if(event.getData() instanceof MyNobilityInfo) {
                    MyNobilityInfo info = (MyNobilityInfo) event.getData();
                    MeMenuBean menuBean = findMenuBean("nobility");
                    if(menuBean != null) {
                        if(!StringUtils.isEmpty(info.getImg_info())) menuBean.setSubicon(info.getImg_info());
                        menuBean.setNobility_level(info.getNobility_level());
                        notifyAdapter();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    public void resetAvatar() {
        setAvatar("");
    }

    public void clearTopAvatar() {
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar("");
        }
    }

    /**
     * 修改头像
     */
    public void setAvatar(String avatarUrl) {
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar(avatarUrl);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 修改头像标签
     */
    public void setVipInfo(String vipInfo) {
        if (topBinder != null && adapter != null) {
            topBinder.setVipInfo(vipInfo);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMessage(@org.jetbrains.annotations.NotNull String msg){
        new LinkOpener();
        LinkOpener.handle(msg, false);
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    private void updateSignInInfo(SignInfoResultBean bean) {
        if (bean == null) {
            return;
        }
        signInfo = bean;
        MeMenuBean item = findMenuBean("signin");
        if (item != null) {
            item.setSigninInfoBean(bean);
            item.setItemHide(false);
            notifyAdapter();
        }
    }

    private void rebuildMenu(boolean refresh,VisitorNewCountBean visitorCount) {
        String myAuthInfo = AppPrefs.getString("my_menu_verify", "");
        String json = AppPrefs.getString("my_menu_new", "");
        items.clear();
        items.add(topBean);
        String myVipInfoStr = AppPrefs.getString("my_menu_vip", "");
        if(myVipInfoStr != null) {
            KXQMenuVipBean vipMenuBean = jsonParser.fromJson(myVipInfoStr, KXQMenuVipBean.class);
            if(vipMenuBean != null) {
                if("1".equals(vipMenuBean.getShow())){
                    items.add(vipMenuBean);
                }
            }
        }

        if(myVipInfoStr != null) {
            KXQMenuVerifyBean verifyMenuBean = jsonParser.fromJson(myAuthInfo, KXQMenuVerifyBean.class);
            if(verifyMenuBean != null) {
                if("1".equals(verifyMenuBean.getShow())){
                    items.add(verifyMenuBean);
                }
            }
        }

        if (!TextUtils.isEmpty(json)) {
            menuGroups = (ArrayList) jsonParser.fromJson(json,
                    new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
                    }.getType());
            if (menuGroups != null) {
                for (int i = 0; i < menuGroups.size(); i++) {
                    ArrayList<MeMenuBean> menuGroup = menuGroups.get(i);
                    if (menuGroup.size() > 0) {
                        MeMenuListBean listbean =  new MeMenuListBean();
                        for (int j = 0; j < menuGroup.size(); j++) {
                            MeMenuBean menuBean = menuGroup.get(j);
                            if ("verify".equals(menuBean.getType())) {
                                // 保存认证入口文字
                                PreferenceHelper.getInstance().putStringAsync("me_MY_AUTH_ENTER_TEXT", menuBean.getText());

                                if("0".equals(ApplicationBase.getAppConfig().getShow_certification_center())){
                                    menuBean.setItemHide(true);
                                }
                            }else if ("signin".equals(menuBean.getType())){
                                if("0".equals(ApplicationBase.getAppConfig().getShow_signin_entrance()) || signInfo == null){
                                    menuBean.setItemHide(true);
                                }
                            }
                            if(j == menuGroup.size() - 1) {
                                menuGroup.get(j).setLastItem(true);
                            } else {
                                menuGroup.get(j).setLastItem(false);
                            }
                        }
                        listbean.setMeMenuBeanList(menuGroup);
                        items.add(listbean);
                    }
                }
            }

            if (visitorCount != null) {
                // 标记图标
                applyMenuRedPoints(visitorCount);
            }
           notifyAdapter();
        }
    }

    private MeMenuBean findMenuBean(String type) {
        if (StringUtils.isEmpty(type)) {
            return null;
        }
        if (ListUtils.isNotEmpty(menuGroups)) {
            for (int i = 0; i < menuGroups.size(); i++) {
                ArrayList<MeMenuBean> menuGroup = menuGroups.get(i);
                for (int j = 0; j < menuGroup.size(); j++) {
                    MeMenuBean item = menuGroup.get(j);

                    if (!TextUtils.isEmpty(item.getType()) && StringUtils.nullToEmpty(type).equals(item.getType())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private void requestCameraAndAudio() {
       if (!PermissionUtils.isPermissionGranted(getActivity(), "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
           ARouter.getInstance().build("/app/PermissionsActivity")
                   .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                   .navigation(getActivity(), 9911);
           return;
       }
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            startUpload();
                        } else {
                            if (PermissionHelper.checkPermission(getActivity(), Manifest.permission.CAMERA)!= PermissionChecker.PERMISSION_GRANTED) {
                                PermissionHelper.showPermissionDialog(getActivity(),1, "心美需要获取照相机权限。\n\n" +
                                                "请在设置-应用-心美-权限中开启相关权限",
                                        new String[]{Manifest.permission.RECORD_AUDIO});
                            } else {
                                PermissionHelper.showPermissionDialog(getActivity(),1, "心美需要获取麦克风权限，才能录音。\n\n" +
                                                "请在设置-应用-心美-权限中开启相关权限",
                                        new String[]{Manifest.permission.RECORD_AUDIO});
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 检查是否签到
     */
    private void requestSignIn() {
        signinDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        String show_signin_entrance = ApplicationBase.getAppConfig().getShow_signin_entrance();
        if("1".equals(show_signin_entrance)) {
            UserManager.getInstance().setSigninStatus(1);
            new SignInfoTask(new TaskCallback<SignInfoResultBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void onSuccess(SignInfoResultBean bean) {
                    updateSignInInfo(bean);
                }

                @Override
                public void onFailure(ErrorItem err) {
                    UserManager.getInstance().setSigninStatus(0);
                    if (signInfo == null && ListUtils.isNotEmpty(items)) {
                        for (int i = 0; i < items.size(); i++) {
                            Object object = items.get(i);
                            if (object instanceof MeMenuBean) {
                                MeMenuBean item = (MeMenuBean) object;
                                if ("signin".equals(item.getType())) {
                                    item.setItemHide(true);
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }).execute(new String[0]);
        }
    }
    /**
     * 加载缓存的签到数据
     */
    private void loadCachedSignIn() {
        String show_signin_entrance = ApplicationBase.getAppConfig().getShow_signin_entrance();
        if("1".equals(show_signin_entrance)) {
            String listjson = CacheManager.getInstance(UserManager.getInstance().getUserId()).getString("KEY_GET_SIGNIN_INFO");
            if (!StrUtil.isEmpty(listjson)) {
                SignInfoResultBean signInfoResultBean = new JsonParser().fromJson(listjson,SignInfoResultBean.class);
                updateSignInInfo(signInfoResultBean);
            }
        }
    }

    private SpaceBean createSpaceBean(){
        SpaceBean item = new SpaceBean(1,R.color.divider_color);
        item.setMarginLeft(DensityUtil.dp2px(ApplicationBase.application,15));
        item.setMarginRight(DensityUtil.dp2px(ApplicationBase.application,15));
        return item;
    }
}
