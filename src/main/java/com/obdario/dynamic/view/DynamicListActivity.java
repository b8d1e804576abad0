/*
 * Shows a paged list of posts whose tabs depend on the "indexFrom" intent extra: the home feed,
 * another user's profile, the viewer's own profile, blog tabs, a topic, or a collection. onCreate
 * reads the extras and switches to own-profile mode when the "userid" extra matches the logged-in
 * user. It then calls initTitle to set up the header and publish button for the mode, and initView
 * to build the tab list, feed it to the inner pager adapter and, on the home feed, bind it to the
 * title's TabLayout. mIndexFrom is read by nearly every method and is copied into each page
 * fragment's arguments, so it must be settled before initTitle and initView run. Afterwards,
 * event-bus messages and follow-task callbacks update the follow state, the unread dots, the
 * publishing banner and the current tab.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.GsonProvider;
import com.obdario.common.adapter.RankingTabAdapter;
import com.obdario.common.bus.EventBus;
import com.obdario.common.click.DoubleClickListener;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.RecentUnreadUtils;
import com.obdario.common.util.DynamicNoticeManager;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.view.XMTitleView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.CommonTools;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.XMBlogNoticeListActivity;
import com.obdario.dynamic.animation.ListPublishAnimator;
import com.obdario.dynamic.shared.DynamicModuleManager;
import com.obdario.dynamic.view.kt.KXQDynamciPublicingView;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFollowTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.MoreOperationBean;
import com.obdario.nearby.view.dialog.MoreOperationDialog;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.DisplayUtil;
import com.obdario.view.model.bean.UserIdNamePair;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.obdario.view.pager.BasePagerFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AsyncTaskCallback so that the follow and unfollow tasks started in followUser and
 * unfollowUser report their results back to doAfterAscTask on this activity.
 */
@EventMarker
public class DynamicListActivity extends BaseFragmentActivity implements AsyncTaskCallback {

    /** 日志标签 */
    private static final String TAG = "DynamicListActivity";
    /** 默认标题后缀 */
    private static final String DAILY_TITLE_SUFFIX = "的日常";
    /** 页面事件类型：刷新动态 */
    public static final int REFRESH_EVENT_TYPE = 0x3e8;
    /** 当前页面是否是开心圈的tab页 */
    public static boolean isHomeTabActive = false;
    /** indexFrom类型:开心圈（首页）*/
    public static final int FROM_HOME = 0;
    /** indexFrom类型:用户动态页 */
    public static final int FROM_USER_PROFILE = 1;
    /** indexFrom类型:我的动态页 */
    public static final int FROM_MY_PROFILE = 2;
    /** indexFrom类型:话题插件 */
    public static final int FROM_BLOG_TAB = 3;
    /** indexFrom类型:话题 */
    public static final int FROM_TOPIC = 4;

    /** indexFrom类型:收藏 */
    public static final int FROM_COLLECT = 5;

    /** 当前页面来源 */
    private int mIndexFrom = FROM_HOME;
    /** 当前用户Id */
    private String mUserId;
    /** 当前用户名称 */
    private String mUserName;
    /** 当前用户备注名 */
    private String mUserRemarkName;
    /** 在标签页面的动态类型，默认无类型 */
    private String mDynamicType;
    /** 话题标签 */
    private String mBlogTag;
    /** 话题标签ID */
    private String mBlogTagId;
    /** 是否关注用户 */
    private String mIsFollow = "";
    /** 路由路径 */
    private String aroutPath = "";
    /** 延迟页面事件 */
    private String mPendingEvent;
    /** 页面View */
    private ViewPager mViewPager;
    /** 分页Adapter */
    private DynamicListPagerAdapter mPagerAdapter;
    /** 背景图 */
    private ImageView mBgImageView;
    /** 页面Title */
    private XMTitleView mTitleView;

    /** 发布按钮 */
    private ImageView mPublicDynamic;
    /** 发布中提示视图 */
    private KXQDynamciPublicingView mPublicingView;
    /** 顶部Item Adapter */
    private RankingTabAdapter mRankingTabAdapter;
    /** 顶部Item数据 */
    private List<RankingListType> mRankingTypes;
    /** 消息 */
    private Observable<EventMsg> mObservable;
    /** 发布动画控制器 */
    private ListPublishAnimator mPublishController;

    /**
     * Clears the new-post counts held by DynamicModuleManager. It is called just before the notice
     * list opens from the home title, so hasNewDynamic and the unread dot read the cleared state
     * afterwards.
     */
    private void resetNoticeState() {
        DynamicModuleManager.getInstance().clearNewCounts();
    }

    /**
     * Builds the tab list for the current mode. Home parses the JSON cached under the user
     * preference "dynamiclist_type" with Gson. It returns null when that preference is empty, when
     * blog-tab mode finds no configured tabs, or for any mode not listed here. A null result makes
     * initView skip all pager setup, so the pager stays empty.
     */
    private List<RankingListType> buildRankingTypes() {
        if (mIndexFrom == FROM_HOME) {
            String json = AppPrefs.getUserString("dynamiclist_type", "");
            if (!TextUtils.isEmpty(json)) {
                return (List<RankingListType>) GsonProvider.GSON.fromJson(json, new TypeToken<List<RankingListType>>() {
                }.getType());
            }
        } else if (mIndexFrom == FROM_BLOG_TAB) {
            if (ApplicationBase.getAppConfig().getBlog_tabs() != null && ApplicationBase.getAppConfig().getBlog_tabs().size() > 0) {
                return ApplicationBase.getAppConfig().getBlog_tabs();
            }
        } else if (mIndexFrom == FROM_USER_PROFILE) {
            // In other-user mode this method also fills mUserName and mUserRemarkName as a side
            // effect, so getDisplayName only has values after initView has run. The single tab is
            // built from the user id extra and a fixed label.
            String userId = getIntent().getStringExtra("userid");
            mUserName = getIntent().getStringExtra("userName");
            mUserRemarkName = getIntent().getStringExtra("userRemarkName");
            List<RankingListType> list = new ArrayList<>();
            list.add(new RankingListType(userId, "TA的心情"));
            return list;
        } else if (mIndexFrom == FROM_MY_PROFILE) {
            List<RankingListType> list = new ArrayList<>();
            list.add(new RankingListType(UserManager.getInstance().getUserId(), "我的心情"));
            return list;
        } else if (mIndexFrom == FROM_TOPIC || mIndexFrom == FROM_COLLECT) {
            List<RankingListType> list = new ArrayList<>();
            list.add(new RankingListType(mDynamicType, mBlogTag));
            return list;
        }
        return null;
    }

    /**
     * Prefers the remark name whenever it is non-empty and falls back to the plain user name
     * otherwise.
     */
    private String getDisplayName() {
        return StringUtils.isNotEmpty(mUserRemarkName) ? mUserRemarkName : mUserName;
    }

    /**
     * Only the home feed has the dot. The loop finds the first tab named "follow" and returns the
     * tab_unread_point inside that tab's custom view. The break stops the search after the first
     * match, even when nothing is found there. For example, with tabs [x, follow, y] and three
     * tabs in the layout, i is 1 and the dot comes from tab 1. The method returns null if the
     * TabLayout has not created that tab yet or the tab has no custom view.
     */
    private View findUnreadPointView() {
        if (mIndexFrom == FROM_HOME && mRankingTypes != null && mRankingTypes.size() > 0) {
            for (int i = 0; i < mRankingTypes.size(); i++) {
                if ("follow".equals(mRankingTypes.get(i).getName())) {
                    TabLayout tabLayout = mTitleView.getHomeTitle().tabLayout;
                    if (tabLayout.getTabCount() > i) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        View tag = tab.getCustomView();
                        if (tag != null) {
                            return tag.findViewById(R.id.tab_unread_point);
                        }
                    }
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Only "0" and "3" count as not followed. Any other value counts as followed, including the
     * initial "", a null read from the "isfollowed" extra, and "1".
     */
    private boolean isFollowed() {
        return !"0".equals(mIsFollow) && !"3".equals(mIsFollow);
    }

    /**
     * Used both by the publish button and by the "dynamic_EVENT_CODE_005" message, so both paths
     * open the publish screen with the same slide-in transition.
     */
    private void startPublishActivity() {
        Intent intent = new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class);
        startActivity(intent);
        // As a tab the host starts the screen, so the transition goes to the host.
        (getParent() != null ? getParent() : this).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_no_changed);
    }

    /**
     * Registers under the class name as key. onDestroy unregisters with the same key and the same
     * observable, so the two must stay in step. Only REFRESH_EVENT_TYPE messages are acted on;
     * they refresh the follow-tab unread dot.
     */
    private void subscribeEvents() {
        mObservable = EventBus.getInstance().register(DynamicListActivity.class.getName());
        mObservable.subscribe(new Consumer<EventMsg>() {

            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == DynamicListActivity.REFRESH_EVENT_TYPE) {
                    updateUnreadPoint();
                }
            }
        });
    }

    /**
     * Runs on every onResume, so each return to the screen logs again. Home and blog-tab modes log
     * the home event, the two profile modes log the user event, and topic and collection modes log
     * nothing.
     */
    private void trackPageEvent() {
        switch (mIndexFrom) {
            case FROM_HOME:
            case FROM_BLOG_TAB:
                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_DYNAMIC_HOME);
                break;
            case FROM_USER_PROFILE:
            case FROM_MY_PROFILE:
                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_DYNAMIC_USER);
            default:
                break;
        }

    }

    /**
     * Attached to the title view: a double tap scrolls the page currently shown in the pager back
     * to its top. The bounds check against getCount guards an empty or not-yet-filled adapter, and
     * only pages that are DynamicListFragmentNew instances are scrolled.
     */
    private DoubleClickListener mDoubleClickListener = new DoubleClickListener(new DoubleClickListener.OnDoubleClickListener() {
        @Override
        public void onDoubleClick(View v) {
            int curItem;
            if (mViewPager != null) {
                curItem = mViewPager.getCurrentItem();
                if (mPagerAdapter != null && curItem < mPagerAdapter.getCount()) {
                    Fragment fragment = mPagerAdapter.getItem(curItem);
                    if (fragment instanceof DynamicListFragmentNew) {
                        ((DynamicListFragmentNew) fragment).scrollToTop();
                    }
                }
            }
        }
    });

    /**
     * Must run before initView and before the ListPublishAnimator is created, because those read
     * mTitleView and mPublicDynamic assigned here. Home uses the home title with tabs and a notice
     * button; every other listed mode wires the sub-title back button to finish().
     */
    private void initTitle() {
        mBgImageView = findViewById(R.id.iv_bg);
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setOnClickListener(mDoubleClickListener);
        mPublicDynamic = findViewById(R.id.btn_publish);
        switch (mIndexFrom) {
            case FROM_HOME:
                mTitleView.getHomeTitle().tabLayout.setVisibility(View.VISIBLE);
                mTitleView.getHomeTitle().noticeButton.setVisibility(View.VISIBLE);
                mTitleView.getHomeTitle().noticeButton.setImageResource(R.drawable.kxq_dongtai_tongzhi);
                mTitleView.getHomeTitle().noticeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Records the route before leaving for the notice list. onStop resets
                        // aroutPath to "", and onResume acts only on "PATH_OTHER", so this value
                        // does not trigger the onResume event.
                        aroutPath = "ROUT_NOTICE_LIST";
                        resetNoticeState();
                        startActivity(new Intent(DynamicListActivity.this, XMBlogNoticeListActivity.class));
                    }
                });
                mPublicDynamic.setVisibility(View.VISIBLE);
                mBgImageView.setVisibility(View.VISIBLE);
                break;
            // The collection mode shows the bg_collect background behind its list and hides the
            // publish button.
            case FROM_COLLECT:
                mBgImageView.setImageResource(R.drawable.bg_collect);
                mBgImageView.setVisibility(View.VISIBLE);
                mTitleView.getSubTitle().backButton.setOnClickListener(view -> finish());
                mPublicDynamic.setVisibility(View.GONE);
                break;
            case FROM_MY_PROFILE:
                mTitleView.getSubTitle().backButton.setOnClickListener(view -> finish());
                mPublicDynamic.setVisibility(View.VISIBLE);
                mBgImageView.setVisibility(View.GONE);
                break;
            // Other-user, blog-tab and topic modes hide both the publish button and the background
            // image.
            case FROM_USER_PROFILE:
            case FROM_BLOG_TAB:
            case FROM_TOPIC:
                mTitleView.getSubTitle().backButton.setOnClickListener(view -> finish());
                mPublicDynamic.setVisibility(View.GONE);
                mBgImageView.setVisibility(View.GONE);
            default:
                break;
        }
        // The click listener is set in every mode, but the button is visible only in home and
        // own-profile modes; the listed modes above hide it.
        mPublicDynamic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_DYNAMIC_PUBLISH);
                startPublishActivity();
            }
        });

    }

    /**
     * Builds the pager from buildRankingTypes. Data is set on the adapter before setAdapter so
     * that the first layout pass already sees every page. On home, setupWithViewPager creates the
     * tabs first, and then the custom RankingTabAdapter supplies their views. The returned views
     * are what findUnreadPointView later searches.
     */
    private void initView() {
        mPublicingView = findViewById(R.id.publishing_view);
        mViewPager = findViewById(R.id.dynamic_viewpager);
        mPagerAdapter = new DynamicListPagerAdapter(this);
        mRankingTypes = buildRankingTypes();
        mRankingTabAdapter = new RankingTabAdapter();
        if (mRankingTypes != null) {
            mPagerAdapter.setData(mRankingTypes);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.addOnPageChangeListener(new RealVisibleOnPageChangeListener(mPagerAdapter));
            if (mIndexFrom == FROM_HOME) {
                mTitleView.getHomeTitle().tabLayout.setSelectedTabIndicatorHeight(0);
                mTitleView.getHomeTitle().tabLayout.setupWithViewPager(mViewPager);
                mRankingTabAdapter.setItems(mRankingTypes);
                mTitleView.getHomeTitle().tabLayout.setAdapter(mRankingTabAdapter);
                // Starts on the first tab whose selected flag is "1". Returning at that point ends
                // initView before the updateUnreadPoint call below. When there is more than one
                // tab and none is flagged, the pager falls back to index 1; for example, with [a,
                // b, c] and no flag it opens b. A single tab stays at index 0.
                if (CollectionUtils.isNotEmpty(mRankingTypes) && mRankingTypes.size() > 1) {
                    for (int i = 0; i < mRankingTypes.size(); i++) {
                        if ("1".equals(mRankingTypes.get(i).getSelected())) {
                            mViewPager.setCurrentItem(i);
                            return;
                        }
                    }
                    mViewPager.setCurrentItem(1);
                }
            } else if (mRankingTypes.size() == 1 && mRankingTypes.get(0) != null) {
                mTitleView.getSubTitle().titleText.setText(StringUtils.nullToEmpty(mRankingTypes.get(0).getTitle()));
            }
            updateUnreadPoint();
        }
    }

    /**
     * Order matters here. Extras are read first, the own-profile check may change the mode, the
     * status bar is styled for that mode, and then come the title, the pager, the publish animator
     * (which needs mPublicDynamic from initTitle) and finally the event subscription.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list);
        mIndexFrom = getIntent().getIntExtra("indexFrom", FROM_HOME);
        mUserId = getIntent().getStringExtra("userid");
        mDynamicType = getIntent().getStringExtra("KEY_DYNAMIC_TYPE");
        mBlogTag = getIntent().getStringExtra("KEY_DYNAMIC_BLOG_TAG");
        mBlogTagId = getIntent().getStringExtra("KEY_DYNAMIC_BLOG_TAG_ID");
        // Viewing one's own id overrides whatever indexFrom was passed and forces own-profile
        // mode. A null mUserId never matches, so the passed mode stays.
        if (UserManager.getInstance().getUserId().equals(mUserId)) {
            mIndexFrom = FROM_MY_PROFILE;
        }
        // isHomeTabActive is static and stays true only while a home-mode instance exists;
        // onDestroy resets it for home mode only. Home and collection draw under the status bar
        // and size the spacer view to the bar height.
        if (mIndexFrom == FROM_HOME) {
            isHomeTabActive = true;
            setRootViewFitsSystemWindows(false);
            StatusBarUtils.applyImmersiveStatusBar(this, true);
            StatusBarUtils.setBarHeight(findViewById(com.xinmei.android.R.id.view_status_bar));
        } else if (mIndexFrom == FROM_USER_PROFILE) {
            // Only other-user mode reads the follow state from the intent; every other mode keeps
            // "" until a follow event or task result changes it.
            mIsFollow = getIntent().getStringExtra("isfollowed");
            StatusBarHelper.setStatusBarColor(this, R.color.statusbar_bg, true);
        } else if (mIndexFrom == FROM_COLLECT) {
            setRootViewFitsSystemWindows(false);
            StatusBarUtils.applyImmersiveStatusBar(this, true);
            StatusBarUtils.setBarHeight(findViewById(com.xinmei.android.R.id.view_status_bar));
        }


        initTitle();
        initView();
        mPublishController = new ListPublishAnimator(mPublicDynamic);
        subscribeEvents();
    }

    /**
     * Unregisters with the same key used in subscribeEvents, dismisses any follow progress dialog
     * still showing, and releases the animator. Nulling the animator makes a later
     * updatePublishProgress call a no-op.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mObservable != null) {
            EventBus.getInstance().unregister(DynamicListActivity.class.getName(), mObservable);
        }
        // 关闭显示
        dismissCustomizeDialog();
        if (mIndexFrom == FROM_HOME) {
            isHomeTabActive = false;
        }
        if (mPublishController != null) {
            mPublishController.release();
            mPublishController = null;
        }
        Logger.debug(TAG, "日常", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "日常", "onPause");
        Logger.debug(TAG, "自动刷新调试", "onPause");
    }

    private void onPendingEvent(String pendingEvent) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "日常", "onRestart");
    }

    /**
     * When the "EVENT_CODE_0018" message has set the route to "PATH_OTHER", resuming posts
     * "EVENT_CODE_0012" with true. Because onStop clears aroutPath, only a route received after
     * the last onStop reaches this check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        trackPageEvent();
        Logger.debug(TAG, "日常", "onResume");
        Logger.debug(TAG, "自动刷新调试", "onResume,aroutPath:" + aroutPath);
        if ("PATH_OTHER".equals(aroutPath)) {
            EventMessage<Boolean> boolEvent = new EventMessage<>("EVENT_CODE_0012", true);
            EventPoster.getInstance().sendEvent(boolEvent);
        }
        CommonUtil.onPageResume(this, "blog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "日常", "onStart");
    }

    /**
     * Clearing the route here means a route set while the screen was visible is lost at the next
     * stop and does not fire on the following resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "日常", "onStop");
        Logger.debug(TAG, "自动刷新调试", "onStop");
        aroutPath = "";
    }

    /**
     * Home mode hands the back key to CommonTools.handleBackPress and consumes it, so back does
     * not simply finish this screen; all other modes use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mIndexFrom == FROM_HOME) {
            CommonTools.handleBackPress(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Both branches dismiss the progress dialog shown when the follow action was chosen. On errno
     * 0 the local follow state is updated and a FocusStatusData message is posted with the target
     * user id. The returned content is shown as a toast whether or not the call succeeded, with a
     * success icon on the follow path only.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        //取消进度弹框
        if (baseBean instanceof AddFollowBean) {
            dismissCustomizeDialog();
            if (baseBean.getErrno() == 0) {
                mIsFollow = "1";
                EventMessage<FocusStatusData> boolEvent = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(((AddFollowBean) baseBean).getFollowUserId(), true));
                EventPoster.getInstance().sendEvent(boolEvent);
            }

            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.show(ApplicationBase.appContext, baseBean.getContent(), R.drawable.ms_success_icon);
            }
        } else if (baseBean instanceof DelfollowBean) {
            dismissCustomizeDialog();
            if (baseBean.getErrno() == 0) {
                mIsFollow = "0";
                EventMessage<FocusStatusData> boolEvent = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(((DelfollowBean) baseBean).getFollowUserId(), false));
                EventPoster.getInstance().sendEvent(boolEvent);
            }

            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.show(baseBean.getContent());
            }
        }
    }

    /**
     * The Subscribe annotation runs this handler on the main thread, which the view updates below
     * rely on. The base class handles each message before the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        switch (msg.getCode()) {
            // Home only: the notice dot is hidden when notice unread plus recent unread is exactly
            // zero. For example, 0 + 0 hides it, while 2 + 0 shows it.
            case "EVENT_CODE_0015":
                if (mIndexFrom == FROM_HOME) {
                    int unread = DynamicNoticeManager.getNoticeUnreadCount() + RecentUnreadUtils.getUnreadCount();
                    View noticeDot = mTitleView.getHomeTitle().noticeDot;
                    if (unread == 0) {
                        noticeDot.setVisibility(View.GONE);
                    } else {
                        noticeDot.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // A null mUserId (every mode without a "userid" extra) accepts the change for any
            // user. Otherwise only a change for the shown user updates mIsFollow, which isFollowed
            // reads.
            case "EVENT_CODE_0016":
                if (msg.getData() instanceof FocusStatusData) {
                    FocusStatusData data = (FocusStatusData) msg.getData();
                    if (mUserId == null || mUserId.equals(data.getUserId())) {
                        if (data.isFollowed()) {
                            mIsFollow = "1";
                        } else {
                            mIsFollow = "0";
                        }
                    }
                }
                break;
            // Jumps to the tab whose name equals the message data. It returns early for an empty
            // name or an empty tab list, and moves only once the pager has an adapter with pages.
            case "dynamic_EVENT_CODE_001":
                String name = (String) msg.getData();

                if (StringUtils.isEmpty(name)) {
                    return;
                }
                if (CollectionUtils.isEmpty(mRankingTypes)) {
                    return;
                }
                for (int i = 0; i < mRankingTypes.size(); i++) {
                    if (name.equals(mRankingTypes.get(i).getName())) {
                        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                            mViewPager.setCurrentItem(i);
                        }
                        break;
                    }
                }
                break;
            // Keeps the last pending event in mPendingEvent so the remark-name handler below can
            // pass it to onPendingEvent again.
            case "dynamic_EVENT_CODE_002":
                if (msg.getData() instanceof String) {
                    mPendingEvent = (String) msg.getData();
                    onPendingEvent(mPendingEvent);
                }
                break;
            // Other-user mode only, and only for the shown user. The new remark name is stored and
            // the single tab's title is rebuilt from getDisplayName plus the suffix; for a remark
            // name R the title becomes R followed by DAILY_TITLE_SUFFIX.
            case "EVENT_CODE_0028":
                if (msg.getData() instanceof UserIdNamePair) {
                    UserIdNamePair data = (UserIdNamePair) msg.getData();
                    if (StringUtils.isNotEmpty(data.getUserId()) && mIndexFrom == FROM_USER_PROFILE && data.getUserId().equals(this.mUserId)) {
                        mUserRemarkName = data.getRemarkName();
                        if (mRankingTypes != null && mRankingTypes.size() == 1) {
                            mRankingTypes.get(0).setTitle(getDisplayName() + DAILY_TITLE_SUFFIX);
                            onPendingEvent(mPendingEvent);
                        }
                    }
                }
                break;
            // The publishing banner is shown on "dynamic_EVENT_CODE_004" and hidden again on
            // "EVENT_CODE_0023".
            case "dynamic_EVENT_CODE_004":
                mPublicingView.setVisibility(View.VISIBLE);
                break;
            case "EVENT_CODE_0023":
                mPublicingView.setVisibility(View.GONE);
                break;
            case "dynamic_EVENT_CODE_005": {
                startPublishActivity();
                break;
            }

            // The route is stored for the next onResume check, which acts only on "PATH_OTHER".
            case "EVENT_CODE_0018":
                aroutPath = (String) msg.getData();
                Logger.debug(TAG, "自动刷新调试", "EVENT_CODE_0018 aroutPath:" + aroutPath);
                break;
        }
    }

    /**
     * Shows the follow-tab dot only while DynamicModuleManager reports new posts. It does nothing
     * outside home mode or before the tab's custom view exists, because findUnreadPointView
     * returns null in those cases.
     */
    public void updateUnreadPoint() {
        View pointView = findUnreadPointView();
        if (pointView != null) {
            pointView.setVisibility(DynamicModuleManager.getInstance().hasNewDynamic() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the mode after the own-profile override in onCreate, not necessarily the raw
     * "indexFrom" extra.
     */
    public int getIndexFrom() {
        return mIndexFrom;
    }

    /**
     * Forwards the value to the publish animator in every mode except collection, where the
     * publish button is hidden. After onDestroy the animator is null and the call does nothing.
     */
    public void updatePublishProgress(int percentage) {
        if (mIndexFrom != FROM_COLLECT && mPublishController != null) {
            mPublishController.onScrollStateChanged(percentage);
        }
    }

    /**
     * For request 188 with RESULT_OK, if the first picked item is a video, only that item's path
     * is sent to the publish screen and any other items are ignored. Otherwise each image is
     * compressed into UPLOAD_ALBUM_PATH under a name from MediaManager.getSaveName, bounded by the
     * screen size. The compressed paths are then passed as UserPhotos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片/视频选择结果
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                            Intent intent = new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class);
                            intent.putExtra("videPath", selectList.get(0).getPath());
                            startActivity(intent);
                        } else {
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<UserAlbumInfo> userAlbumInfoList = new ArrayList<>();
                            for (int i = 0; i < selectList.size(); i++) {
                                LocalMedia localMedia = selectList.get(i);
                                Logger.debug(TAG, "getPath==" + localMedia.getPath());
                                String userAlbumSavename = MediaManager.getSaveName(localMedia.getPath());
                                String upfilepath = AppPaths.UPLOAD_ALBUM_PATH + "/"
                                        + userAlbumSavename;
                                Logger.debug(TAG, "getPath==upfilepath===" + upfilepath);
                                //压缩图片
                                boolean isSuccess = MediaManager.compressImage(localMedia.getPath(), upfilepath,
                                        new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight),
                                        0, 50);
                                // An image that fails to compress is left out rather than aborting
                                // the batch. If every image fails, the publish screen still opens
                                // with an empty album list.
                                if (!isSuccess || com.obdario.common.util.StringUtils.isEmpty(upfilepath)) {
                                    continue;
                                }
                                DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                                userAlbumInfo.m_saveName = upfilepath;
                                userAlbumInfoList.add(userAlbumInfo);
                            }
                            userPhotos.setAlbumInfos(userAlbumInfoList);
                            Intent intent = new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class);
                            intent.putExtra("userPhotos", userPhotos);
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the follow task with this activity as callback; the result arrives in doAfterAscTask as
     * an AddFollowBean.
     */
    private void followUser(String followUserId) {
        AddFollowAsyncTask task = new AddFollowAsyncTask(this);
        task.execute(new String[]{followUserId});
    }

    /**
     * Runs the unfollow task; its result arrives in doAfterAscTask as a DelfollowBean.
     */
    private void unfollowUser(String usreId) {
        CancelFollowTask task = new CancelFollowTask(this);
        task.execute(new String[]{usreId});
    }

    /**
     * Builds the menu: the follow or unfollow item is chosen by the current follow state, it is
     * left out when the target is the logged-in user, and report is always the last item.
     */
    private void showMoreOperationDialog(String userId) {
        List<MoreOperationBean> moreOperationBeans = new ArrayList<>();
        MoreOperationBean reportItem = new MoreOperationBean("举报", R.drawable.xm_operation_report, "report");
        MoreOperationBean followItem = null;
        if (isFollowed()) {
            followItem = new MoreOperationBean("取消关注", R.drawable.xm_operation_cancel_focus, "cancel_focus");
        } else {
            followItem = new MoreOperationBean("关注", R.drawable.xm_operation_focus, "focus");
        }
        if (!StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getUserid()).equals(userId)) {
            moreOperationBeans.add(followItem);
        }
        moreOperationBeans.add(reportItem);
        MoreOperationDialog moreOperationDialog = new MoreOperationDialog(this);
        moreOperationDialog.updateOperationItems(moreOperationBeans);
        moreOperationDialog.setOperationListener(new ResultCallback() {

            @Override
            public void onResult(int requestCode, Map map) {
                if (map.get("key_user_info_operation_type") instanceof MoreOperationBean) {
                    String operateType = ((MoreOperationBean) map.get("key_user_info_operation_type")).getType();
                    switch (operateType) {
                        case "report":
                            // The report carries the target user id and the fixed scene "blog".
                            ReportParamsBean reportParamsBean = new ReportParamsBean(DynamicListActivity.this);
                            reportParamsBean.setUserid(userId);
                            reportParamsBean.setReportScene("blog");
                            CommonUtil.startReport(reportParamsBean);
                            break;
                        case "focus":
                        case "cancel_focus":
                            // Repeated fast taps are dropped before any dialog appears. The action
                            // is chosen by calling isFollowed at tap time rather than from the
                            // tapped item's type, and doAfterAscTask dismisses the progress dialog
                            // shown here.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            showCustomizeDialog();
                            if (isFollowed()) {
                                unfollowUser(userId);
                            } else {
                                followUser(userId);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        moreOperationDialog.show();
    }

    /**
     * Creates one page per tab. Each fragment receives the tab name, the current mode and the blog
     * tag id, and only position 0 is created with the final flag set to true. Tab titles come from
     * each entry's title, which the remark-name handler can rewrite.
     */
    private class DynamicListPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public DynamicListPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType rankingListType) {
            Bundle bundle = new Bundle();
            bundle.putString("type_name", rankingListType.getName());
            bundle.putInt("indexFrom", mIndexFrom);
            bundle.putString("KEY_DYNAMIC_BLOG_TAG_ID", mBlogTagId);
            return BasePagerFragment.newInstance(activity, DynamicListFragmentNew.class, bundle, position == 0);
        }

        @Override
        public CharSequence createTitle(int position, RankingListType rankingListType) {
            return rankingListType.getTitle();
        }
    }
}
