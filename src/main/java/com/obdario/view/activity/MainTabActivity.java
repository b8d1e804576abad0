/*
 * Hosts the app's main screen: a bottom TabLayout whose tabs are built from a JSON tab list cached
 * under "button_tabs", each paired with a TabHost page started from a prebuilt Intent. The names
 * in tabTags are kept in the same order as the TabLayout tabs, so every badge and selection helper
 * finds a tab by looking up its name's index. Badge updates and tab switches arrive from three
 * places: RxBus events on this class's channel, EventBus EventMessage codes handled in
 * onMessageEvent, and broadcasts handled by actionReceiver. onCreate starts the background tasks,
 * permission prompts, the call service and the SIP and VoIP threads. A login-error broadcast tears
 * down the session state and can send the user to the quick login screen.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavio.ad.AdManager;
import com.rensavio.android.data.DatabaseManager;
import com.rensavio.android.data.db.cache.kv.KvCacheManager;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.config.ad.AdConstants;
import com.obdario.model.net.NetworkUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.core.IMClientManager;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.manager.AppStatusManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.support.PrefsStore;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceAbiUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.module.match.manager.MatchManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.advert.AdConfig;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.asynctask.ChatInitTask;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatHistoryManager;
import com.obdario.chat.helper.FloatingWindowManager;
import com.obdario.chat.helper.OfflineCallManager;
import com.obdario.chat.helper.PendingIntentSender;
import com.obdario.chat.utils.MessageLogUtils;
import com.obdario.chat.view.RecentBoomLightView;
import com.obdario.chat.view.RecentLikeTopView;
import com.obdario.chat.view.RecentmsgTopView;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.ActivityLauncher;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.asynctask.ButtonTabsTask;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.asynctask.MainConfigTask;
import com.obdario.common.asynctask.PostInitDataTask;
import com.obdario.common.asynctask.UserInfoTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.dialog.AgreementUpdateDialog;
import com.obdario.common.dialog.ToAgreementDialog;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.entity.RecentLikeTopBean;
import com.obdario.common.entity.RecentMsgLikeMeBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.resource.BeautyResourceManager;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ConvertUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.view.ContentFitChecker;
import com.obdario.common.view.StatusBarTintHelper;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.core.manager.ExpeCardManager;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.dynamic.shared.DynamicModuleManager;
import com.obdario.dynamic.view.DynamicActivityNew;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.live.asynctask.AnimListAsyncTask;
import com.obdario.live.asynctask.WeakCallbackTask;
import com.obdario.live.asynctask.ZhiMaRenZhengTask;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.me.asynctask.FollowListTask;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.model.net.HttpClient;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.ServerUrls;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.model.service.IICallService;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.asynctask.UserInfoLoadTask;
import com.obdario.nearby.entity.ExpeBean;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.XMUserInfoDetailActivity;
import com.obdario.nearby.view.YinYuan2Activity;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.permission.setting.PermissionSettingManager;
import com.obdario.promote.activity.KXQPromoteActivity;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.report.ReportManager;
import com.obdario.match.task.BoySearchingStatusTask;
import com.obdario.session.manager.SessionManager;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserCacheManager;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.view.BaseTabActivity;
import com.obdario.view.asynctask.AccessInstructionAsyncTask;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.view.custom.TabView;
import com.obdario.view.custom.radiogroup.MyRadioGroup;
import com.obdario.view.model.bean.TabViewStatusData;
import com.obdario.view.notice.GlobalMessageManager;
import com.obdario.web.X5WebConfig;
import com.dorrerel.contants.Constants;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.GetVoipBiz;
import com.weilingkeji.sip.SipManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Main screen that hosts the bottom tabs.
 */
@EventMarker
@Route(path = "/app/MainTabActivity")
public class MainTabActivity extends BaseTabActivity implements ResultListener, View.OnClickListener {

    private static final String TAG = "MainTabActivity";

    /**
     * Event types carried by EventMsg on the RxBus channel named after this class. subscribeEvents
     * maps most of them to selectTab calls or badge refreshes. onCreate posts REFRESH_BADGES_ID to
     * itself right after subscribing, which refreshes the blog badge once at startup.
     * TAB_RESERVED_ID has no case in the switch, so it falls through to the default and is
     * ignored.
     */
    public static final int TAB_YINYUAN_ID = 1000;
    public static final int TAB_RANKS_ID = 1001;
    public static final int TAB_MY_ID = 1002;
    public static final int TAB_EXTENSION_ID = 1003;
    public static final int TAB_MESSAGE_ID = 1004;
    public static final int TAB_TASK_ID = 1005;
    public static final int TAB_RESERVED_ID = 1006;
    public static final int TAB_DISCOVER_ID = 1007;
    public static final int YINYUAN_BADGE_ID = 1008;
    public static final int TAB_BLOG_ID = 1010;
    public static final int REFRESH_BADGES_ID = 1009;
    public static final int TAB_EXTENSION_LIVE_ID = 1011;

    public static int startupMode = 1;
    /**
     * Set in onCreate only after checkAppStartPage returns false, and cleared in onDestroy. The
     * delayed experience-card runnable checks it for null, so that runnable does nothing once the
     * activity has been destroyed.
     */
    public static MainTabActivity instance;

    /**
     * Tab tag used only by radioGroupListener for radio_button7.
     */
    private static final String TAB_TAG_I = "I_TAB";

    /**
     * Request ids handed to async tasks and matched in onTaskComplete. ASYNC_NEARBY_ID results are
     * saved to UserInfoCache. ASYNC_LIVE_ID is also passed by startIdentificationTask, and its
     * results fall into an empty branch.
     */
    private static final int ASYNC_LIVE_ID = 104;
    private static final int ASYNC_NEARBY_ID = 105;

    public static WebView webView;

    /**
     * Bottom tab bar. Each tab's custom view is a TabView holding its MainMenuInfo2. Tab indexes
     * match the positions of the names in tabTags.
     */
    private TabLayout tabLayout;
    private ImageView liveTipView, guideView;
    public ImageView topImageView;

    private FrameLayout liveListLayout;
    private FrameLayout liveOpenLayout;

    /**
     * Obtained from getTabHost in initTabs. Each page tag equals the tab name, except that card
     * mode adds the yinyuan page under "yinyuan_card".
     */
    public TabHost tabHost;

    /** How the nearby ("yinyuan") tab shows users: "list" or cards; also kept as "user_nearlist". */
    public String nearListType;

    /**
     * Badge views looked up in onCreate. packetsBadge and chatNewBadge are shown and hidden
     * together by updatePacketsBadge.
     */
    private TextView msgNewBadge, packetsBadge, chatNewBadge, moreRedDot;

    /**
     * Page intents built once in onCreate before initTabs runs. initTabs and rebuildTabs reuse
     * these same objects whenever tabs are rebuilt.
     */
    private Intent nearbyIntent, rankingIntent, findIntent, chatIntent, dynamicIntent, myIntent, yinyuanIntent, taskIntent, discoverIntent, extensionIntent, blogIntent;

    // Location request postponed while the agreement update dialog is showing
    private Runnable pendingRunnable;

    /**
     * User id read from the "userid" key of SharePreferenceHelp in onCreate, which selects the
     * per-user RecentMessageDao.
     */
    private String userId = "";
    /**
     * Per-user unread-count store. onCreate creates it, and refreshMessageBadge creates it if it
     * is still null.
     */
    private RecentMessageDao chatDao;
    /**
     * Starts true, so initViews skips binding guideView unless the flag is false before initViews
     * runs. The guide click handler sets it back to true.
     */
    private boolean guideDismissed = true;
    private LinearLayout mainLayout;

    private StatusBarTintHelper statusBarHelper;
    private View contentView;

    /**
     * Last checked radio id. radioGroupListener compares it with the new id to detect leaving
     * radio_button0.
     */
    private int checkedRadioId = R.id.radio_button0;
    private RxPermissions rxPermissions;

    /**
     * Parsed from buttonTabsJson by initTabs. updateNewFlagBadge indexes this list by tab
     * position, and the two line up only while no entry was skipped for an empty name.
     */
    public List<MainMenuInfo2> menuInfos = new ArrayList<>();
    /**
     * The JSON that the tabs were last built from. EVENT_CODE_0129 compares incoming JSON against
     * it to skip rebuilds that would produce the same tabs.
     */
    public String buttonTabsJson = "";
    Gson gson = new Gson();
    /**
     * Name of the tab that initTabs selects after building. It is reread from "obdario_homepage"
     * before every build.
     */
    private String homepageTab = "";
    /**
     * Either "list" or "card". It decides which page initTabs adds for the yinyuan tab and which
     * tag getYinyuanTabTag returns.
     */
    public String nearListDefault;
    /**
     * Last count passed to updateMessageBadge.
     */
    public int unreadCount = 0;
    /**
     * Set on the first ACTION_LOGIN_ERROR broadcast so that later ones are ignored. It is reset
     * only in onCreate.
     */
    private boolean handlingKickOff;
    /**
     * In-memory copy of the per-user "<userid>_packets_num" pref. refreshPacketsCount reloads it,
     * and the packet-consumed broadcast decrements it and writes it back.
     */
    private int packetsNum;
    private FrameLayout redPaperLayout;
    private ImageView redPaperIcon;
    /**
     * Created on first use in the chat_EVENT_CODE_040 handler to look up sender avatars.
     */
    private UserInfoCache userInfoCache;
    /**
     * Tag of the visible TabHost page, updated by the listener from setTabChangeListener. initTabs
     * also seeds it when the home tab is yinyuan. EVENT_CODE_0129 rebuilds tabs only while it
     * holds a yinyuan tag.
     */
    private String currentTabTag = "";

    /**
     * True only on the first creation after install, because onCreate flips the stored flag to
     * false right after reading it. onTaskComplete uses it to open the request-1000 URL with a
     * delay.
     */
    private boolean isFirstInit = false;

    /**
     * Menu info of the selected tab, set by the tab-selected listener. The message popup handler
     * reads it so that no popup appears while the message tab is shown.
     */
    private MainMenuInfo2 selectedMenuInfo;

    /**
     * The three top popups below are mutually exclusive. Each popup handler returns early while
     * any one of them is visible, and onStop hides all three.
     */
    private RecentmsgTopView recentMsgTopView;
    private RecentLikeTopView recentLikeTopView;

    private RecentBoomLightView recentBoomLightView;


    /**
     * Subscription to this class's RxBus channel. onDestroy unregisters it under the same channel
     * name.
     */
    private Observable<EventMsg> eventObservable;

    // Names of the bottom tabs, in display order
    private ArrayList<String> tabTags = new ArrayList<>();

    /**
     * Recomputes the unread count shown on the message tab.
     */
    private void refreshMessageBadge() {
        // The user id is reread on every call instead of using the userId field, so a change in
        // the stored id is picked up here.
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(
                "userid");
        if (!StringHelper.isEmpty(userId)) {
            if (chatDao == null) {
                chatDao = RecentMessageDao.getInstance(userId);
            }
            int localNum = 0;
            // Family unread messages are counted only when a family id exists, the local
            // do-not-disturb flag is not "1", and the server's roomlist_show_my_family is not "0".
            if (!TextUtils.isEmpty(ApplicationBase.getFamilyId())) {
                if (!"1".equals(ApplicationBase.getLocalSettings().getLocalFamilyNotDisturb()) &&
                        !"0".equals(ApplicationBase.getConfig().getRoomlist_show_my_family())) {
                    localNum = ChatModuleManager.getInstance().getFamilyUnreadCount(ApplicationBase.getFamilyId());
                }
            }

            // The blind-date count is added to the chat count only when message_list_top_show is
            // "1".
            int blindDateCount = PrefsStore.getInstance().getInt("chat_key_blind_date_num", 0);
            int recentChatNum = chatDao.getUnreadCount("8888");

            if (TextUtils.equals("1", ApplicationBase.getConfig().getMessage_list_top_show())) {
                recentChatNum = recentChatNum + blindDateCount;
            }

            RecentMsgLikeMeBean recentMsgLikeMeBean = null;
            // The like-me count comes from JSON cached under a per-user key. A blank cache or a
            // JSON string that parses to null counts as 0.
            String cacheContent = KvCacheManager.getInstance().getString("KEY_RESENT_LIME_ME_CACHE_" + ApplicationBase.getUserInfo().getUserid());
            int likeMeNum = 0;
            if (!StringUtils.isBlank(cacheContent)) {
                recentMsgLikeMeBean = new JsonParser().fromJson(cacheContent, RecentMsgLikeMeBean.class);
                if (recentMsgLikeMeBean != null) {
                    likeMeNum = recentMsgLikeMeBean.getNewMsgNum();
                }
            }

            // Example: 3 unread chats, 2 family messages and 1 like-me give 6, which shows a count
            // of 6. A total of 0 clears the badge.
            int num = recentChatNum + localNum + likeMeNum;
            if (num > 0) {
                updateMessageBadge(true, num);
            } else {
                updateMessageBadge(false, 0);
            }
        } else {
            // With no stored user id the badge is cleared, and 0 is still published to
            // ChatModuleManager and the im_EVENT_CODE_CHAT_002 event.
            updateMessageBadge(false, 0);
        }
    }


    /**
     * Listens for tab switch and badge events posted to this activity.
     */
    private void subscribeEvents() {
        // register hands back the observable for this class's channel name. Events posted to that
        // name, including the REFRESH_BADGES_ID post in onCreate, arrive in accept.
        eventObservable = RxBus.getInstance().register(MainTabActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                // Most cases are thin wrappers over selectTab, which returns without effect when
                // the named tab is not in the current tab list.
                switch (eventMsg.getType()) {
                    case TAB_YINYUAN_ID:
                        selectTab("yinyuan");
                        break;
                    case TAB_RANKS_ID:
                        selectTab("ranks");
                        break;
                    case TAB_MY_ID:
                        selectTab("my");
                        break;
                    case TAB_EXTENSION_ID:
                        selectTab("extension");
                        break;
                    case TAB_MESSAGE_ID:
                        // Opening the message tab from an event also clears the message
                        // notification.
                        selectTab("message");
                        MessageEventManager.getInstance().clearNotification();
                        break;
                    case TAB_TASK_ID:
                        selectTab("task");
                        break;
                    case TAB_DISCOVER_ID:
                        // Discover events go to updateDiscoverBadge, which reads an optional
                        // Boolean payload.
                        updateDiscoverBadge(eventMsg);
                        break;
                    case YINYUAN_BADGE_ID:
                        // A payload that is not a Boolean is ignored, so the badge keeps its
                        // current state.
                        if (eventMsg.getMsg() instanceof Boolean) {
                            boolean showRedPoint = (Boolean) eventMsg.getMsg();
                            updateYinyuanBadge(showRedPoint);
                        }
                        break;
                    case REFRESH_BADGES_ID:
                        refreshBlogBadge();
                        break;
                    case TAB_BLOG_ID:
                        selectTab("blog");
                        break;
                    // Both extension events select the same tab.
                    case TAB_EXTENSION_LIVE_ID:
                        selectTab("extension");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void requestLocationPermission() {
        // The whole flow is skipped when location checking is disabled. In that case
        // showEntryPopup does not run either.
        if (CommonUtil.isLocationCheckEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // While the agreement update dialog is open, this method stores a reference to
                // itself. The nearby_EVENT_CODE_011 event runs it once later and clears it.
                if (AgreementUpdateDialog.isShowing) {
                    pendingRunnable = this::requestLocationPermission;
                } else {
                    // If PermissionUtils reports the permission missing, the explanation screen
                    // opens with request code 9911, and onActivityResult then calls
                    // showEntryPopup. The return keeps the popup from also being shown here.
                    if (!PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION).navigation(this, 9911);
                        return;
                    }
                    // The system request uses code 4, which onRequestPermissionsResult handles.
                    // When the permission is already granted, the location broadcast is sent at
                    // once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                    } else {
                        ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_LOCATION_PERMISSION));
                        AppLogs.debug("Dev", "requestPower");
                    }
                    // The entry popup follows the system request immediately, without waiting for
                    // the user's answer.
                    showEntryPopup();
                }
            } else {
                // Below Android M there is no runtime permission to ask for, so only the entry
                // popup runs.
                showEntryPopup();
            }
        }
    }

    private void showSearchSample() {
        // The reset is one-shot: the flag is cleared right after the saved search preferences are
        // reset.
        if (UserManager.getInstance().isNeedResetSearch()) {
            SearchSampleFragmentNew.SearchPreferences searchPreferences = new SearchSampleFragmentNew.SearchPreferences();
            searchPreferences.reset();
            UserManager.getInstance().setNeedResetSearch(false);
        }
    }

    private void showEntryPopup() {
        // The entryPopupShown flag stops a second popup; logout teardown resets it.
        if (ApplicationBase.entryPopupShown) {
            return;
        }
        String allow_entry_popup_switch = AppPrefs.getString("allow_entry_popup_switch", "0");
        String firstAllow = AppPrefs.getString(UserManager.getInstance().getUserId() + "allow_first_allow_popSw", "0");
        String popupDesc = AppPrefs.getString("allow_entry_popup_desc", "");
        // The dialog is shown only when the switch is "1", the per-user first flag is still "0"
        // and the description is not empty. With the defaults "0", "0" and "", the instruction
        // task runs instead.
        if (TextUtils.equals(allow_entry_popup_switch, "1") && TextUtils.equals(firstAllow, "0") && !TextUtils.isEmpty(popupDesc)) {
            ARouter.getInstance()
                    .build("/app/CommonDialogActivity")
                    .withInt("KEY_COMMONDIALOG_INDEXFROM", 7)
                    .withString("key_access_instruction", popupDesc)
                    .navigation();
        } else {
            new AccessInstructionAsyncTask("enter", null).executeTask(new String[0]);
        }
    }

    private void showAgreementDialogDelayed() {
        // The Handler is created on the calling thread's looper, which is the main thread from
        // onCreate, so the dialog appears 4000 ms later on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final AgreementDialog dialog = new AgreementDialog(MainTabActivity.this, 2);
                dialog.setListener(new AgreementDialog.OnAgreementDialogListener() {
                    @Override
                    public void onAgreementDialogClick(boolean isAgree) {
                        // Accepting dismisses this dialog and notifies ApplicationBase. Declining
                        // leaves it open and stacks ToAgreementDialog on top of it.
                        if (isAgree) {
                            dialog.dismiss();
                            ApplicationBase.onAgreementAccepted();
                        } else {
                            showToAgreementDialog();
                        }
                    }
                });
                dialog.show();
            }
        }, 4000);
    }

    /**
     * Shows the new-post count or red dot on the blog tab.
     */
    private void refreshBlogBadge() {
        // Same guard as the other badge helpers: the tab must exist in tabTags and in the
        // TabLayout, and its custom view must be a TabView.
        int index = tabTags.indexOf("blog");
        if (index < 0 || index >= tabLayout.getTabCount()) {
            return;
        }
        TabView badgeView = (TabView) tabLayout.getTabAt(index).getCustomView();
        if (badgeView == null) {
            return;
        }

        // A positive new-post count replaces the red dot with the number. When the count is 0, the
        // dot comes from DynamicModuleManager.hasRedDot.
        int newCount = DynamicModuleManager.getInstance().getNewCount();
        if (newCount > 0) {
            badgeView.showRedDot(false);
            badgeView.showCount(true, newCount);
            if (newCount > 0) {
                // Pending reports are flushed here unless IICallService.callStatus equals 1.
                if (IICallService.callStatus != 1) {
                    ReportManager.flush();
                }
            }
        } else {
            badgeView.showCount(false, 0);
            badgeView.showRedDot(DynamicModuleManager.getInstance().hasRedDot());
        }
    }

    private void showToAgreementDialog() {
        ToAgreementDialog dialog = new ToAgreementDialog(this);
        dialog.setListener(new ToAgreementDialog.AgreementListener() {
            @Override
            public void onAgreementDialogClick(boolean isAgree) {
                // Only the agree answer closes this dialog. Declining leaves it showing.
                if (isAgree) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    private void updateLiveListVisibility() {
        // "showlive" defaults to 1, so the live list is hidden only when the pref is exactly 0.
        if (AppPrefs.getInt("showlive", 1) == 0) {
            liveListLayout.setVisibility(View.GONE);
        } else {
            liveListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void sendRedPaperBroadcast() {
        // Sent once from onCreate when the one-shot "isFirstPop" flag is set.
        Intent intent = new Intent(BroadcastActions.ACTION_RED_PAPER);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    /**
     * Restarts from the start page when the app process was recycled.
     *
     * @return true if the start page was launched
     */
    private boolean checkAppStartPage() {
        // Status -1 sends the user back to the start page in a cleared task. Callers return at
        // once on true, so none of the normal setup runs.
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            ARouter.getInstance().build("/app/AppStartPager").withBoolean("autoLaunch", true)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            // The SIP check runs on its own thread after 3 s. An interrupt only shortens the wait
            // and the check still runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {

                    }
                    if (!SipManager.getInstance().checkIsOnLine()) {
                        SipManager.getInstance().loginSip();
                    }
                }
            }).start();
            return true;
        }
        return false;
    }

    private void checkMessageTab() {
        int index = tabTags.indexOf("message");
        if (index < 0 || index >= tabLayout.getTabCount()) {
            return;
        }
        TabView badgeView = (TabView) tabLayout.getTabAt(index).getCustomView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911 is the request code used with every PermissionsActivity navigation in this class,
        // so returning from any of them continues with the entry popup.
        switch (requestCode) {
            case 9911:
                showEntryPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks for the live-open button, the guide overlay and the red-packet icon.
        switch (v.getId()) {
            case R.id.fl_live_open:
                // On API 23 and later the live flow needs both microphone and camera. Only the
                // missing permissions are requested, under code 1, and onRequestPermissionsResult
                // starts the flow once both are granted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1);
                        } else if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        } else if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            PermissionHelper.requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA}, 1);
                        }
                    } else {
                        startLiveFlow();
                    }
                } else {
                    startLiveFlow();
                }
                break;
            case R.id.iv_guide:
                // Dismissing the guide stores a per-user flag and broadcasts ACTION_GUIDE_CLOSE so
                // other screens can react.
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                    guideDismissed = true;
                    AppPrefs.putBoolean(ApplicationBase.getLoginUser().getUserid() + "_yinyuan_guide", true);
                    Intent intent = new Intent(BroadcastActions.ACTION_GUIDE_CLOSE);
                    ApplicationBase.appContext.sendBroadcast(intent);
                }
                break;
            case R.id.iv_red_paper:
                // Opens the red-packet invite screen and logs analytics event 86.
                Intent invitedIntent = new Intent(MainTabActivity.this, InviteForRedPaperActivity.class);
                startActivity(invitedIntent);
                AnalyticsUtil.onEvent(86);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any other setup. When the start page is relaunched, this instance stops
        // here and the instance field stays unset.
        if (checkAppStartPage()) {
            return;
        }
        instance = this;

        // "_time_isNearby" is reset to "0" on every creation.
        AppPrefs.saveString("_time_isNearby", "0");
        // First-launch detection: the stored flag defaults to true and is written false right
        // away, so later creations read false.
        isFirstInit = PrefsStore.getInstance().getBoolean("common_KEY_IS_FIRST_INIT", true);
        if (isFirstInit) {
            PrefsStore.getInstance().saveBoolean("common_KEY_IS_FIRST_INIT", false);
        }
        // The home tab and list mode are read before initTabs, which uses both of them.
        homepageTab = AppPrefs.getString("obdario_homepage", "");
        nearListDefault = AppPrefs.getString("login_KEY_NEARLIST_DEFAULT", "list");
        rxPermissions = new RxPermissions(this);

        handlingKickOff = false;

        // A launch carrying a data URI starts MainTabActivity again with the same URI and with
        // NEW_TASK and CLEAR_TOP flags. common_key_tag is forwarded if present. This path carries
        // the URI to the onNewIntent handlers for live list, playback and verification.
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Intent relaunchIntent = new Intent(this, MainTabActivity.class).setData(uri)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .setAction(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER);

                String tagUrl = intent.getStringExtra("common_key_tag");
                if (StringUtils.isNotEmpty(tagUrl)) {
                    relaunchIntent.putExtra("common_key_tag", tagUrl);
                }
                startActivity(relaunchIntent);
            }
        }

        // Window flags are set before setContentView so the translucent status bar applies to the
        // first layout.
        setWindowFlags();
        SharedPreferences preferences = ApplicationBase.sharedPreferences;
        // "isblank" equal to 1 triggers a relaunch. Setup continues in this instance anyway, and
        // the flag is written back to 0 further down.
        if (preferences.getInt("isblank", 0) == 1) {
            ActivityLauncher.relaunch(this);
        }
        setContentView(R.layout.maintabs);
        showSearchSample();
        // initViews must run before initStatusBar, because initStatusBar calls
        // setContentFitsSystemWindows, which uses the contentView set in initViews.
        initViews();
        initStatusBarHelper();
        initStatusBar();

        // The live list's final visibility comes from updateLiveListVisibility, which applies the
        // "showlive" pref after the "roomchat" check.
        liveListLayout = (FrameLayout) findViewById(R.id.fl_live_list);
        redPaperIcon = (ImageView) findViewById(R.id.iv_red_paper);
        redPaperIcon.setOnClickListener(this);
        redPaperLayout = (FrameLayout) findViewById(R.id.fl_red_paper);
        if ("1".equals(AppPrefs.getString("roomchat", "1"))) {
            liveListLayout.setVisibility(View.VISIBLE);
        } else {
            liveListLayout.setVisibility(View.GONE);
        }
        updateLiveListVisibility();
        liveTipView = (ImageView) findViewById(R.id.iv_live_tip);
        liveOpenLayout = (FrameLayout) findViewById(R.id.fl_live_open);
        liveOpenLayout.setOnClickListener(this);
        packetsBadge = (TextView) findViewById(R.id.invited_red_paper_new);
        chatNewBadge = (TextView) findViewById(R.id.main_chat_new);
        msgNewBadge = (TextView) findViewById(R.id.main_msg_new);
        moreRedDot = (TextView)findViewById(R.id.more_red_new);
        // These intents must exist before initTabs, which attaches them to TabHost pages.
        nearbyIntent = new Intent(this, NearByActivityNew.class);
        rankingIntent = new Intent(this, RankingActivity.class);
        findIntent = new Intent(this, FindActivityNew.class);
        dynamicIntent = new Intent(this, DynamicActivityNew.class);

        chatIntent = new Intent(this, RecentChatActivityNew.class);
        myIntent = new Intent(this, XMUserInfoDetailActivity.class);
        // The "my" page shows the current user's detail screen and carries the user's id, an entry
        // source and a role.
        myIntent.putExtra("key_user_id", UserManager.getInstance().getUserId());
        myIntent.putExtra("KEY_COME_FROM", "home_tab");
        myIntent.putExtra("KEY_ROLE", ApplicationBase.getUserInfo().getRole());
        yinyuanIntent = new Intent(this, YinYuan2Activity.class);

        taskIntent = new Intent(this, TaskWebViewActivity.class);
        taskIntent.putExtra("indexFrom", 1);
        taskIntent.putExtra("url", ServerUrls.getTaskUrl());

        discoverIntent = new Intent(this, DiscoverActivity.class);
        blogIntent = new Intent(this, DynamicListActivity.class);
        extensionIntent = new Intent(this, KXQPromoteActivity.class);
        // true allows initTabs to request the tab configuration again if none is cached.
        initTabs(true);

        // The receiver stays registered until onDestroy. Its actions cover logout, login error,
        // badge and packet refreshes, and the camera permission check.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_LOGIN_ERROR);
        intentFilter.addAction(BroadcastActions.ACTION_LOGOUT);
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_MESSAGE_BADGE);
        intentFilter.addAction(BroadcastActions.ACTION_RESERVED);
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_PACKETS);
        intentFilter.addAction(BroadcastActions.ACTION_PACKET_CONSUMED);
        intentFilter.addAction(BroadcastActions.ACTION_CHECK_CAMERA_PERMISSION);
        intentFilter.addAction(BroadcastActions.ACTION_IGNORED);
        registerReceiver(actionReceiver, intentFilter);

        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        SessionManager.getInstance().init();
        if (!StringHelper.isEmpty(userId)) {
            // Same badge computation as refreshMessageBadge, except that here it also requires a
            // non-null DAO and user info.
            chatDao = RecentMessageDao.getInstance(userId);
            if (chatDao != null && ApplicationBase.getUserInfo() != null) {
                int localNum = 0;
                if (!TextUtils.isEmpty(ApplicationBase.getFamilyId())) {
                    if (!"1".equals(ApplicationBase.getLocalSettings().getLocalFamilyNotDisturb()) &&
                            !"0".equals(ApplicationBase.getConfig().getRoomlist_show_my_family())) {
                        localNum = ChatModuleManager.getInstance().getFamilyUnreadCount(ApplicationBase.getFamilyId());
                    }
                }

                int blindDateCount = PrefsStore.getInstance().getInt("chat_key_blind_date_num", 0);
                int recentChatNum = chatDao.getUnreadCount("8888");

                if (TextUtils.equals("1", ApplicationBase.getConfig().getMessage_list_top_show())) {
                    recentChatNum = recentChatNum + blindDateCount;
                }

                RecentMsgLikeMeBean recentMsgLikeMeBean = null;
                String cacheContent = KvCacheManager.getInstance().getString("KEY_RESENT_LIME_ME_CACHE_" + ApplicationBase.getUserInfo().getUserid());
                int likeMeNum = 0;
                if (!StringUtils.isBlank(cacheContent)) {
                    recentMsgLikeMeBean = new JsonParser().fromJson(cacheContent, RecentMsgLikeMeBean.class);
                    if (recentMsgLikeMeBean != null) {
                        likeMeNum = recentMsgLikeMeBean.getNewMsgNum();
                    }
                }

                int num = recentChatNum + localNum + likeMeNum;

                if (num > 0) {
                    updateMessageBadge(true, num);
                } else {
                    updateMessageBadge(false, num);
                }
            }
        }

        // Forces the RTP list push at startup. onResume later calls it without force, which
        // respects the 10-minute interval.
        updateRtpList(true);
        updateRedPaperVisibility();
        // The animation list task receives the last stored "anim_list_time", defaulting to "0".
        String animListTime = AppPrefs.getString("anim_list_time", "0");
        AnimListAsyncTask animListAsyncTask = new AnimListAsyncTask(this);
        animListAsyncTask.executeTask(animListTime);

        SvgaManager.getInstance().preload();

        new FetchMsgListConfigTask().executeTask();

        // Recent chat history is loaded only when nothing has been paged in yet, that is, when the
        // offset is 0.
        if (ChatHistoryManager.getInstance().getMsfRecent().getOffset() == 0) {
            ChatHistoryManager.getInstance().loadMoreRecent();
        }

        // The one-shot "isFirstPop" flag is cleared before the first-pop message and the
        // red-packet broadcast are sent.
        boolean ispop = ApplicationBase.sharedPreferences.getBoolean("isFirstPop", false);
        if (ispop) {
            ApplicationBase.sharedPreferences.edit().putBoolean("isFirstPop", false).apply();
            MessageSender.sendFirstPopMessage();
            sendRedPaperBroadcast();
        }
        new ChatInitTask().execute();
        // Clears the "isblank" flag checked above, so the next creation does not relaunch.
        ApplicationBase.sharedPreferences.edit().putInt("isblank", 0).apply();
        // Subscribing here, before the REFRESH_BADGES_ID post below, lets this activity receive
        // its own startup badge refresh.
        subscribeEvents();

        // Request id 1000 returns a URL in onTaskComplete, which opens it through LinkOpener.
        new WeakCallbackTask(this, 1000).executeTask(new String[0]);

        // AppPaths must be initialized before cleanVideoCache, which reads getVideoCacheDir.
        AppPaths.getInstance().init(ApplicationBase.appContext);

        cleanVideoCache();

        RxBus.getInstance().post("IICallService", new EventMsg(3, null));
        RxBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(REFRESH_BADGES_ID, null));

        // If user "8000" is not cached, it is fetched using the second and then the first element
        // of getLocation. onTaskComplete saves the result, so later launches skip the fetch.
        UserInfo userInfo = new UserInfoCache().getUserInfo("8000");
        if (userInfo == null) {
            Double[] dd = ApplicationBase.getLocation();
            new UserInfoFetchTask(this, ASYNC_NEARBY_ID).executeTask("8000", String.valueOf(dd[1]), String.valueOf(dd[0]));
        }

        fetchMeInfo();
        fetchMainConfig();

        MessageLogUtils.init();

        // The agreement dialog is scheduled only while "agreement_dialog_show" is false.
        boolean agreementShow = AppPrefs.getBoolean("agreement_dialog_show", false);
        if (!agreementShow) {
            showAgreementDialogDelayed();
        }


        // When IICallService has not been created, both branches report the event, fill empty user
        // ids from UserManager and reload user info. If checkIICallService returns true, the
        // service is started (as a foreground service on API 26+); otherwise IICallReceiver is
        // registered instead.
        if (!IICallService.isCreated) {
            if (DorrerelInterface.checkIICallService()) {
                BuglyReporter.report("\u540e\u53f0\u670d\u52a1", "\u672a\u521b\u5efa\u6210\u529f?");
                if (StringUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    ApplicationBase.getUserInfo().setUserid(UserManager.getInstance().getUserId());
                }
                if (StringUtils.isEmpty(ApplicationBase.getLoginUser().getUserid())) {
                    ApplicationBase.getLoginUser().setUserid(UserManager.getInstance().getUserId());
                }
                new UserInfoTask().executeTask(UserManager.getInstance().getUserId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ApplicationBase.appContext.startForegroundService(new Intent(MainTabActivity.this, IICallService.class));
                } else {
                    ApplicationBase.appContext.startService(new Intent(MainTabActivity.this, IICallService.class));
                }
            } else {
                BuglyReporter.report("\u540e\u53f0\u670d\u52a1", "\u672a\u521b\u5efa\u6210\u529f?");
                if (StringUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    ApplicationBase.getUserInfo().setUserid(UserManager.getInstance().getUserId());
                }
                if (StringUtils.isEmpty(ApplicationBase.getLoginUser().getUserid())) {
                    ApplicationBase.getLoginUser().setUserid(UserManager.getInstance().getUserId());
                }
                new UserInfoTask().executeTask(UserManager.getInstance().getUserId());

                IICallReceiver.getInstance().register(ApplicationBase.appContext);
            }
        }
        // After the hub is up: with location allowed, its broadcast starts the location at once.
        initLocationPermission();

        // Starts the VoIP adapter thread and the SIP login check.
        loadLoginConfigIfNeeded();

        // If the accost popup pref is not "1", the per-user accost tips flag is set to true.
        if (!"1".equals(PrefsStore.getInstance().getString("nearby_KEY_ACCOST_POPUP_SHOW"))) {
            String popedAccostTips = "popedAccostTips" + UserManager.getInstance().getUserId();
            AppPrefs.putBoolean(popedAccostTips, true);
        }

        String tagUrl = getIntent().getStringExtra("common_key_tag");
        if (StringUtils.isNotEmpty(tagUrl)) {
            String decodedUrl = URLDecoder.decode(tagUrl);
            if (decodedUrl.startsWith("obdario://sendmsg")) {
                LinkOpener.open(decodedUrl, this);
            }
        }
        // The pref defaults to "3", so ads are preloaded only when ads are enabled and a type
        // other than "3" has been stored.
        if (AdConfig.isEnabled() && !"3".equals(PrefsStore.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3"))) {
            AdConfig.preload(AdConstants.SCENE_MAIN, null);
        }

        CommonUtil.initConfig();

        PostInitDataTask.postInitDataIfNeeded();
        if (X5WebConfig.needInit) {
            X5WebConfig.initX5();
        }

        // Schedules the delayed IM online check.
        applyStatusBarFlags();
        saveArchInfo();

        // Registered after initTabs, because the listener is attached only when tabHost is
        // non-null, and initTabs is where tabHost is set.
        setTabChangeListener();
        PermissionSettingManager.getInstance().setEnabled(true);
        // Runs the permission-setting check under the "init" source.
        PermissionSettingManager.getInstance().check(this, "init");

        RecentMessageManager.getInstance().init();
        // Initializes the recent message list and then refreshes it.
        RecentMessageManager.getInstance().refresh();

    }

    @Override
    protected void onDestroy() {
        // Cleanup also has to cope with an onCreate that returned early at the start-page check:
        // eventObservable is then null.
        super.onDestroy();
        if (eventObservable != null) {
            RxBus.getInstance().unregister(MainTabActivity.class.getName(), eventObservable);
        }
        // When onCreate returned early, the receiver was never registered and unregisterReceiver
        // throws IllegalArgumentException, which is caught and ignored. The field is nulled so
        // that cleanup runs at most once.
        if (this.actionReceiver != null) {
            try {
                unregisterReceiver(this.actionReceiver);
            } catch (Exception e) {
            }
            this.actionReceiver = null;
        }
        // Clears the main-tab flags in ApplicationBase, logs out through DorrerelInterface without
        // the forced flag, and destroys ads only if they were initialized.
        ApplicationBase.isMainTabCreated = false;
        ApplicationBase.isMainTabStarted = false;
        DorrerelInterface.loginOut(false);

        if (AdConfig.isInitialized()) {
            AdManager.getInstance().destroy();
        }
        instance = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);

        // EventBus codes handled on the main thread. Several branches use return rather than
        // break, which has the same effect because nothing follows the switch.
        switch (message.getCode()) {
            case "nearby_EVENT_CODE_011":
                // Runs the location request deferred by requestLocationPermission, at most once
                // per deferral.
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    pendingRunnable = null;
                }
                break;
            case "im_EVENT_CODE_CHAT_004":
                // Re-checks the IM connection when the network becomes available.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    applyStatusBarFlags();
                }
                break;
            case "chat_EVENT_CODE_038":
                // Popup events are dropped, not queued, while another top popup is showing.
                if (recentMsgTopView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (recentLikeTopView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (recentBoomLightView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (message.getData() instanceof RecentLikeTopBean) {
                    RecentLikeTopBean topBean = (RecentLikeTopBean) message.getData();
                    recentLikeTopView.setChatMessage(topBean);
                }
                break;
            case "nearby_EVENT_CODE_015":
                if (recentMsgTopView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (recentLikeTopView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (recentBoomLightView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (message.getData() instanceof String) {
                    String userId = (String) message.getData();
                    recentBoomLightView.setUserData(userId);
                }
                break;
            case "chat_EVENT_CODE_040":
                if (message.getData() instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) message.getData();
                    if (chatMessage == null) {
                        return;
                    }
                    // Messages sent by the current user are ignored. The check is skipped when the
                    // user id is empty.
                    if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                        if (StringHelper.nullToEmpty(chatMessage.getFromUserid()).equals(ApplicationBase.getUserInfo().getUserid())) {
                            return;
                        }
                    }
                    String userId = CommonUtil.getChatUserId(chatMessage);
                    UserInfo userInfo1 = null;
                    // The sender is first looked up in the recent message list, matched by user
                    // id.
                    for (RecentMessage message1 : RecentMessageManager.getInstance().getRecentMessages()) {
                        if (StringUtils.isNotEmpty(message1.getUserid()) && message1.getUserid().equals(userId)) {
                            userInfo1 = message1.getUserInfo();
                            break;
                        }
                    }

                    // Avatar sources are tried in order: the message's own extension avatar, then
                    // the recent-list entry, then UserInfoCache, and finally a network load.
                    if (chatMessage.getUserExt() != null && StringUtils.isNotEmpty(chatMessage.getUserExt().avatar)) {
                        RecentMessageManager.getInstance().onChatMessage(chatMessage);
                    } else if (userInfo1 == null || StringUtils.isEmpty(userInfo1.getAvatar())) {
                        if (userInfoCache == null) {
                            userInfoCache = new UserInfoCache();
                        }
                        UserInfo userInfo = userInfoCache.getUserInfo(userId);
                        if (userInfo == null || StringUtils.isEmpty(userInfo.getAvatar())) {
                            // The network load happens only when main_tab_header_info is "1".
                            // Otherwise a message with no known avatar is not passed to
                            // RecentMessageManager here.
                            if ("1".equals(ApplicationBase.getConfig().getMain_tab_header_info())) {
                                // a request for this user is already running
                                if (RecentMessageManager.getInstance().getLoadingUserIds().contains(userId)) {
                                    return;
                                }
                                // The id stays in the loading set, which RecentMessageManager
                                // owns, so later messages from the same sender do not start
                                // another load from this handler.
                                RecentMessageManager.getInstance().getLoadingUserIds().add(userId);
                                new UserInfoLoadTask(new AsyncTaskCallback() {
                                    @Override
                                    public void doAfterAscTask(BaseBean taskResult) {
                                        if (taskResult instanceof UserInfo) {
                                            RecentMessageManager.getInstance().onMessageWithUser((UserInfo) taskResult, chatMessage);
                                            // After loading, the user is attached to the message
                                            // and broadcast as EVENT_CODE_0157.
                                            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0157", taskResult));
                                        }
                                    }

                                    @Override
                                    public void dobeforeAscTask() {

                                    }
                                }, "maintab").executeTask(userId);
                            }
                        } else {
                            RecentMessageManager.getInstance().onMessageWithUser(userInfo, chatMessage);
                        }
                    } else {
                        RecentMessageManager.getInstance().onMessageWithUser(userInfo1, chatMessage);
                    }
                }
                break;

            case "im_EVENT_CODE_CHAT_005":
                // The message popup passes a series of gates and stops at the first one that
                // fails: another popup visible, server show_popup not "1", the user or server
                // switch, the per-sender check, a nonzero message flag, system accost text, or an
                // open chat with the sender.
                if (recentMsgTopView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (recentLikeTopView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (recentBoomLightView.getVisibility() == View.VISIBLE) {
                    return;
                }
                MsgPopupConfig config = CommonUtil.getMsgPopupConfig();
                if (!"1".equals(config.getShow_popup())) {
                    return;
                }
                if (message.getData() instanceof ChatMessage) {

                    // the user's own setting wins over the server default
                    SettingEntity settingEntity = CommonUtil.getPopupSetting();
                    // Example: a blank user value with server config_val "1" allows the popup. A
                    // user value of "0" blocks it whatever the server says.
                    if (!StringUtils.isBlank(settingEntity.getConfig_val())) {
                        if (!"1".equals(settingEntity.getConfig_val())) {
                            return;
                        }
                    } else {
                        if (!"1".equals(config.getConfig_val())) {
                            return;
                        }
                    }
                    ChatMessage chatMessage = (ChatMessage) message.getData();
                    String msgUserId = CommonUtil.getChatUserId(chatMessage);
                    if (!CommonUtil.canShowPopup(msgUserId)) {
                        return;
                    }
                    // Only messages whose CommonUtil.getMessageFlag is 0 can produce a popup.
                    if (CommonUtil.getMessageFlag(chatMessage) != 0) {
                        return;
                    }
                    if (StringUtils.isNotEmpty(chatMessage.getAccostText()) && chatMessage.getUserExt() != null
                            && "1".equals(chatMessage.getUserExt().getSystem_accost())) {
                        return;
                    }
                    // No popup appears when NewChatActivity is open on a chat with this sender.
                    if (NewChatActivity.getInstance() != null) {
                        if (StringUtils.isNotEmpty(NewChatActivity.currentChatUserId)) {
                            // already chatting with the sender
                            String chatBlindId = NewChatActivity.currentChatUserId;
                            if (chatBlindId != null && chatBlindId.equals(chatMessage.getFromUserid())) {
                                return;
                            }
                        }
                    }
                    // When off_site_conf has show_global_popup set to "1", GlobalMessageManager
                    // shows the message and the top view is not used.
                    if (ApplicationBase.getConfig().getOff_site_conf() != null) {
                        if (TextUtils.equals(ApplicationBase.getConfig().getOff_site_conf().getShow_global_popup(), "1")) {
                            GlobalMessageManager.getInstance().show(chatMessage);
                            break;
                        }
                    }
                    if (recentMsgTopView.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    // No popup while the message tab is selected, because the list is already
                    // visible there.
                    if (selectedMenuInfo != null && "message".equals(selectedMenuInfo.getName())) {
                        return;
                    }

                    recentMsgTopView.setChatMessage(chatMessage);
                }
                break;
            case "EVENT_CODE_0041":
                if (message.getData() instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) message.getData();
                    if (tabTags.indexOf("my") >= 0) {
                        tabLayout.getTabCount();
                    }
                }
                break;
            case "EVENT_CODE_00100":
                if (message.getData() instanceof ExpeBean) {
                    final ExpeBean expeBean = (ExpeBean) message.getData();
                    // The card is stored right away, while its dialog opens late_times seconds
                    // later. For example, "5" gives 5000 ms.
                    ExpeCardManager.getInstance().setExpeBean(expeBean);
                    long millis = StringHelper.toInt(expeBean.getLate_times()) * 1000;
                    // contentView is used only as a handler for the delayed post. When it is null,
                    // the card stays stored but no dialog is scheduled.
                    if (contentView == null) {
                        return;
                    }
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (instance != null && expeBean != null) {
                                // The dialog is skipped when ApplicationBase.isDialogBlocked is
                                // set at the moment the delay expires.
                                if (ApplicationBase.isDialogBlocked) {
                                    return;
                                }
                                Intent showExpeIntent = new Intent(MainTabActivity.this, CommonDialogActivity.class);
                                showExpeIntent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 6);
                                showExpeIntent.putExtra("key_commondialog_expe_card_url", StringUtils.nullToEmpty(expeBean.getImg_url()));
                                startActivity(showExpeIntent);
                            }

                        }
                    }, millis);
                }
                break;
            case "EVENT_CODE_00101":
                // Delegates to CommonUtil.showPendingDialog with this activity.
                CommonUtil.showPendingDialog(MainTabActivity.this);
                break;
            case "EVENT_CODE_00106":
                // Turns on the red dot of the "my" tab, if that tab exists.
                int myTabIndex = tabTags.indexOf("my");
                if (myTabIndex >= 0 && myTabIndex < tabLayout.getTabCount()) {
                    TabView myBadgeView = (TabView) tabLayout.getTabAt(myTabIndex).getCustomView();
                    if (myBadgeView != null) {
                        myBadgeView.showRedDot(true);
                    }
                }
                break;
            case "EVENT_CODE_0167":
                // A payload of "1" asks for the settings flow. Otherwise the request goes ahead
                // only when a nearby page is on top of the activity stack.
                boolean openSetting = false;
                if (message.getData() instanceof String) {
                    openSetting = "1".equals((String) message.getData());
                }
                // true when a nearby page is on top
                boolean showAlertDialog = false;
                if (ActivityStackManager.getInstance() != null && ActivityStackManager.getInstance().getTopActivity() != null) {
                    WeakReference<Activity> activityWeakReference = ActivityStackManager.getInstance().getTopActivity();
                    if (activityWeakReference.get() instanceof NearByActivityNew || activityWeakReference.get() instanceof YinYuan2Activity) {
                        showAlertDialog = true;
                    }
                }
                // The fine-location request also requires canRequestFineLocation. Its time is
                // recorded before the PermissionsActivity is opened with code 9911.
                if ((openSetting || showAlertDialog) && CommonUtil.canRequestFineLocation()) {
                    PrefsStore.getInstance().putLong("common_key_huawei_new_location_permisson_time", System.currentTimeMillis());
                    if (!PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.ACCESS_FINE_LOCATION).navigation(this, 9911);
                    }
                }
                break;

            case "EVENT_CODE_0048":
                // The extension tab's dot follows the "common_key_live_notice" pref: 1 shows it,
                // and any other value hides it.
                if (PrefsStore.getInstance().getInt("common_key_live_notice") == 1) {
                    updateExtensionBadge(true);
                } else {
                    updateExtensionBadge(false);
                }
                break;
            case "nearby_EVENT_CODE_025":
                checkMessageTab();
                break;
            case "EVENT_CODE_0003":
                // Payloads that are not Boolean are ignored.
                if (message.getData() instanceof Boolean) {
                    updateYinyuanBadge((Boolean) message.getData());
                }
                break;
            case "EVENT_CODE_0053":
                // Same ad preload rule as in onCreate.
                if (AdConfig.isEnabled() && !"3".equals(PrefsStore.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3"))) {
                    AdConfig.preload(AdConstants.SCENE_MAIN, null);
                }
                break;

            case "EVENT_CODE_0129":
                if (message.getData() instanceof String) {
                    String buttonTabsJson = (String) message.getData();
                    // While another tab is current, the new JSON is neither saved nor applied, and
                    // buttonTabsJson keeps its old value.
                    if (!"yinyuan_card".equals(currentTabTag) && !"yinyuan".equals(currentTabTag)) {
                        break;
                    }
                    // tabs unchanged, nothing to rebuild
                    if (StringUtils.isNotEmpty(this.buttonTabsJson) && this.buttonTabsJson.equals(buttonTabsJson)) {
                        return;
                    }
                    // Saved before the rebuild because initTabs reads button_tabs from prefs.
                    // true clears the existing TabHost pages before they are added again.
                    AppPrefs.putString("button_tabs", buttonTabsJson);
                    rebuildTabs(true);
                }
                break;

            case "EVENT_CODE_0171":
                if (message.getData() instanceof String) {
                    String title = (String) message.getData();
                    // Opens the daily sign screen with the given title, sliding in from the
                    // bottom.
                    Intent signIntent = new Intent(MainTabActivity.this, DailySignLocalActivity.class);
                    signIntent.putExtra("key_title", title);
                    startActivity(signIntent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_no_changed);
                }
                break;
            case "EVENT_CODE_0153":
                if (message.getData() instanceof String) {
                    String nearListDefault = (String) message.getData();

                    // A mode equal to the current one is skipped. Otherwise the mode is saved and
                    // the tabs are rebuilt, because the yinyuan page and its tag depend on
                    // nearListDefault.
                    if (this.nearListDefault != null && this.nearListDefault.equals(nearListDefault)) {
                        break;
                    }
                    AppPrefs.putString("login_KEY_NEARLIST_DEFAULT", nearListDefault);
                    this.nearListDefault = nearListDefault;
                    rebuildTabs(true);
                }
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the "newMessage" check in onResume, see
        // this intent instead of the launch intent.
        setIntent(intent);
        if (checkAppStartPage()) {
            return;
        }
        // Order: the live-list extra, then playback deep-link parameters, then verification, and
        // finally the sendmsg tag link.
        checkLiveListIntent(intent);
        openPlaybackFromIntent(intent);
        handleVerifyIntent(intent);
        String tagUrl = getIntent().getStringExtra("common_key_tag");
        if (tagUrl != null && StringUtils.isNotEmpty(tagUrl)) {
            String decodedUrl = URLDecoder.decode(tagUrl);
            if (decodedUrl.startsWith("obdario://sendmsg")) {
                LinkOpener.open(decodedUrl, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, "\u65e5\u5e38", "onPause");
        // Posts EVENT_CODE_0036 with false and marks the recent message manager as in the
        // background. onResume sets it back to the foreground.
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0036", false));
        RecentMessageManager.getInstance().setForeground(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 comes from the live-open click. The flow starts only if both permissions are
            // granted. Otherwise a settings prompt is shown for the microphone first, or for the
            // camera if only that is missing.
            case 1:
                if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startLiveFlow();
                } else {
                    if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(MainTabActivity.this, AlertDialogActivity.class);
                        intent.putExtra("from", "MainTabActivity");
                        intent.putExtra("title", "\u6743\u9650\u7533\u8bf7");
                        intent.putExtra("content",
                                "\u5fc3\u7f8e\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u8bed\u97f3/\u89c6\u9891\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u5fc3\u7f8e-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650");
                        intent.putExtra("ok_text", "\u53bb\u8bbe\u7f6e");
                        startActivity(intent);
                    } else if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(MainTabActivity.this, AlertDialogActivity.class);
                        intent.putExtra("from", "MainTabActivity");
                        intent.putExtra("title", "\u6743\u9650\u7533\u8bf7");
                        intent.putExtra("content",
                                "\u5fc3\u7f8e\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u5fc3\u7f8e-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650");
                        intent.putExtra("ok_text", "\u53bb\u8bbe\u7f6e");
                        startActivity(intent);
                    }
                }
                break;
            case 4:
                // Code 4 comes from requestLocationPermission. A grant sends the same location
                // broadcast as the already-granted path.
                if (PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_LOCATION_PERMISSION));
                } else {
                    boolean shouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale
                            (this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    // permanently denied
                    if (!shouldShowRequest) {
                        CommonUtil.showLocationDeniedTip(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "\u65e5\u5e38", "onResume");
        // Skips resume work on the start-page relaunch path, where onCreate did no setup.
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            return;
        }

        Intent intent = getIntent();
        // The "newMessage" extra is consumed by resetting it to false, so resuming again with the
        // same intent does not reselect the message tab.
        boolean isNewMessage = intent.getBooleanExtra("newMessage", false);
        if (isNewMessage) {
            MessageEventManager.getInstance().clearNotification();
            intent.putExtra("newMessage", false);
            selectTab("message");
        }

        // Not forced, so the RTP list is pushed only after the stored next-update time has passed.
        updateRtpList(false);
        refreshPacketsCount();
        RecentMessageManager.getInstance().setForeground(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flushes pending reports and hides any top popup, so none is still showing when the
        // activity comes back.
        ReportManager.flush();
        if (recentMsgTopView != null && recentMsgTopView.getVisibility() == View.VISIBLE) {
            recentMsgTopView.setVisibility(View.GONE);
        }

        if (recentLikeTopView != null && recentLikeTopView.getVisibility() == View.VISIBLE) {
            recentLikeTopView.setVisibility(View.GONE);
        }

        if (recentBoomLightView != null && recentBoomLightView.getVisibility() == View.VISIBLE) {
            recentBoomLightView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the red dot on the extension tab.
     * @param showDot whether the dot is shown
     */
    private void updateExtensionBadge(boolean showDot) {
        // Missing tab or missing TabView leaves nothing to update.
        int index = tabTags.indexOf("extension");
        if (index < 0 || index >= tabLayout.getTabCount()) {
            return;
        }
        TabView badgeView = (TabView) tabLayout.getTabAt(index).getCustomView();
        if (badgeView == null) {
            return;
        }
        badgeView.showRedDot(showDot);
    }


    private void initLocationPermission() {
        // The review pref is first synced with the "common_KEY_IS_SET" marker. When the review
        // flag turns "1", the request time is stamped and the marker is set. When it leaves "1",
        // the time is zeroed and the marker is cleared.
        if (CommonUtil.isLocationCheckEnabled()) {
            String is_Location = PrefsStore.getInstance().getString("common_KEY_ANDROID_LOCATION_REVIEW", "0");
            boolean isOperateLocation = PrefsStore.getInstance().getBoolean("common_KEY_IS_SET", false);
            if ("1".equals(is_Location) && !isOperateLocation) {
                PrefsStore.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                PrefsStore.getInstance().putBoolean("common_KEY_IS_SET", true);
            } else if (!"1".equals(is_Location) && isOperateLocation) {
                PrefsStore.getInstance().putLong("common_key_huawei_location_permisson_time", 0L);
                PrefsStore.getInstance().putBoolean("common_KEY_IS_SET", false);
            }
            // When CommonUtil.shouldRequestLocation is true, the request time is stamped and the
            // permission flow runs. Otherwise only the entry popup is shown.
            if (CommonUtil.shouldRequestLocation()) {
                PrefsStore.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                requestLocationPermission();
            } else {
                showEntryPopup();
            }
        }
    }

    /**
     * Stores the device CPU ABI and architecture, Base64-encoded.
     */
    private void saveArchInfo() {
        // Either value may be empty. Empty values are stored as they are, without encoding.
        String value_arm = DeviceAbiUtils.getCpuAbi();
        String value_arch = DeviceAbiUtils.getArch();
        // If encoding throws, the values processed so far are still stored, and the rest stay raw.
        try {
            if (StringUtils.isNotEmpty(value_arm)) {
                value_arm = Base64.encodeToString(value_arm, 2);
            }
            if (StringUtils.isNotEmpty(value_arch)) {
                value_arch = Base64.encodeToString(value_arch, 2);
            }
        } catch (Exception e) {

        }
        PrefsStore.getInstance().putString("common_KEY_ARM", value_arm);
        PrefsStore.getInstance().putString("common_KEY_ARCH", value_arch);
    }


    private void cleanLogFiles() {
        if (FileUtils2.exists(Logger.getLogDir())) {
            float size = FileUtils2.getSize(MainTabActivity.this, new File(Logger.getLogDir()));
            if (30720.0F >= size) {

                FileUtils2.delete(Logger.getLogDir());
            }
        }
    }

    /**
     * Deletes video cache folders left over from a previous cache location.
     */
    private void cleanVideoCache() {
        // Runs on a background task because it deletes directories.
        new AsyncTask<Void, String, String>() {
            @Override
            protected String runInBackground(Void... voids) throws JSONException {
                String websiteCache = AppPaths.getInstance().getVideoCacheDir();
                String oldWebsiteCache = PrefsStore.getInstance().getString("common_key_dynamic_video_cache");
                Logger.info(TAG, "\u7f13\u5b58\u6587\u4ef6\u8def\u5f84:" + oldWebsiteCache);
                // When the stored path equals the current cache directory, nothing is deleted and
                // the same path is stored again.
                if (websiteCache.equals(oldWebsiteCache)) {
                } else {
                    // Example: stored "/x/old" and current "/x/new" delete "/x/old" and then store
                    // "/x/new".
                    AppPaths.getInstance().delete(new File(oldWebsiteCache));
                    Logger.info(TAG, "\u5220\u9664\u7f13\u5b58\u6587\u4ef6:" + oldWebsiteCache);
                    // With no stored path, every child of VIDEO_CACHE_ROOT except the current
                    // cache directory is deleted.
                    if (StringUtils.isEmpty(oldWebsiteCache)) {
                        File file = new File(AppPaths.VIDEO_CACHE_ROOT);
                        if (CollectionUtils.isNotEmpty(file.listFiles())) {
                            for (File file1 : file.listFiles()) {
                                if (file1.getAbsolutePath().equals(websiteCache)) {

                                } else {
                                    AppPaths.getInstance().delete(file1);
                                }
                            }
                        }
                    }
                }
                Logger.info(TAG, "\u7f13\u5b58\u6587\u4ef6\u8def\u5f84\u6700\u65b0:" + websiteCache);
                // The current directory is recorded so that the next run compares against it.
                PrefsStore.getInstance().putString("common_key_dynamic_video_cache", websiteCache);

                return null;
            }
        }.executeTask();
    }

    private void fetchMainConfig() {
        MainConfigTask asyncTask = new MainConfigTask(null);
        asyncTask.executeTask(new String[0]);
    }

    // Requests the tab configuration again when none was cached
    private void reloadTabConfig() {
        // Called only from initTabs(true) when no tab configuration is cached.
        new ButtonTabsTask(new TaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(BaseBean taskSuccess) {
                Logger.info(TAG, "\u7b2c\u4e8c\u6b21\u8bf7\u6c42\u914d\u7f6e\u4fe1\u606f\u6210\u529f");
                // Clears the TabLayout tabs, the listener and the names before rebuilding from the
                // freshly read prefs. initTabs(false) keeps an empty result from triggering
                // another request.
                tabLayout.clearOnTabSelectedListeners();
                tabLayout.removeAllTabs();
                tabTags.clear();
                homepageTab = AppPrefs.getString("obdario_homepage", "");
                nearListDefault = AppPrefs.getString("login_KEY_NEARLIST_DEFAULT", "list");
                initTabs(false);

                showEntryPopup();

            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                // On failure the event is reported and no tabs are built.
                BuglyReporter.report("ABC", "\u7b2c\u4e8c\u6b21\u8bf7\u6c42\u914d\u7f6e\u4fe1\u606f\u5931\u8d25");
            }
        }).executeTask(new String[0]);
    }

    private void fetchMeInfo() {
        FollowListTask followListTask = new FollowListTask(null);
        // Runs FollowListTask with the argument "0".
        followListTask.executeTask(String.valueOf(0));
    }


    private void refreshPacketsCount() {
        // Any exception, for example from a missing login user, leaves the badge unchanged.
        try {
            // The count is stored per user under "<userid>_packets_num", defaulting to 0.
            packetsNum = AppPrefs.getInt(ApplicationBase.getLoginUser().getUserid() + "_packets_num", 0);
            if (packetsNum > 0) {
                packetsBadge.setVisibility(View.VISIBLE);
                updatePacketsBadge(packetsNum);
            } else {
                packetsBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    private void startLiveFlow() {
        // Clears the first-click flag and the tip before starting the live screen.
        AppPrefs.putBoolean("isFirstClickLive", false);
        hideLiveTip();
        startLiveStreaming();
    }

    private void updateRedPaperVisibility() {
        // The null check covers calls before onCreate has bound redPaperLayout.
        if (redPaperLayout != null) {
            // Shown only when obdario_listpackets is exactly "1".
            if (!StringHelper.isEmpty(AppPrefs.getString("obdario_listpackets", ""))
                    && "1".equals(AppPrefs.getString("obdario_listpackets", "0"))) {
                redPaperLayout.setVisibility(View.VISIBLE);
            } else {
                redPaperLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initStatusBar() {
        // Requires contentView from initViews and statusBarHelper from initStatusBarHelper. The
        // tint resource is set to 0 here after being set to statusbar_bg in initStatusBarHelper.
        setContentFitsSystemWindows(false);
        statusBarHelper.setTintResource(0);
    }

    /**
     * Starts the VoIP adapter and the SIP login check in the background.
     */
    private void loadLoginConfigIfNeeded() {
        // The two background threads are started independently, with no ordering between them.
        startVoipThread();
        checkAndStartSip();
    }

    private void initViews() {
        // The tab bar's id comes from the IM module's R class, not this app's.
        tabLayout = (TabLayout) findViewById(com.rensavio.im.R.id.tabLayout);
        recentMsgTopView = (RecentmsgTopView) findViewById(R.id.recentmsgTopView);
        recentLikeTopView = (RecentLikeTopView) findViewById(R.id.recentLikeTopView);
        recentBoomLightView = (RecentBoomLightView) findViewById(R.id.recentBoomLightView);
        // When the measured status bar height is 0, a 25 dp fallback is used for the popup top
        // margins.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtils.dp2px(this, 25);
        }
        // keep the top popups below the status bar
        FrameLayout.LayoutParams likeParams = (FrameLayout.LayoutParams) recentLikeTopView.getLayoutParams();
        likeParams.topMargin = statusBarHeight;
        recentLikeTopView.setLayoutParams(likeParams);
        FrameLayout.LayoutParams boomParams = (FrameLayout.LayoutParams) recentBoomLightView.getLayoutParams();
        boomParams.topMargin = statusBarHeight;
        recentBoomLightView.setLayoutParams(boomParams);
        if (!guideDismissed) {
            guideView = (ImageView) findViewById(R.id.iv_guide);
            guideView.setOnClickListener(this);
        }
        // contentView is the first child of android.R.id.content. It is used for fitsSystemWindows
        // and as the handler for the delayed experience-card post.
        contentView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
        mainLayout = (LinearLayout) findViewById(R.id.ll_maintab);
        // Layout passes can report a height of 0. The listener waits for a positive height, stores
        // it in ApplicationBase.mainTabHeight once and then removes itself.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mainLayout.getHeight();
                if (height > 0) {
                    // removeGlobalOnLayoutListener is the pre-API-16 name of the same call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    ApplicationBase.mainTabHeight = height;
                }
            }
        });
    }

    private void initStatusBarHelper() {
        // The tint is enabled with statusbar_bg here. initStatusBar later changes the resource.
        statusBarHelper = new StatusBarTintHelper(this);
        statusBarHelper.setTintEnabled(true);
        statusBarHelper.setTintResource(R.color.statusbar_bg);
    }

    private void setTabChangeListener() {
        if (tabHost != null) {
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Keeps currentTabTag in sync with the TabHost page whenever the page changes.
                    currentTabTag = tabId;
                }
            });
        }
    }

    private void startLiveStreaming() {
        // While beauty resources are uploading, the upload screen opens instead of the streaming
        // screen.
        if (!BeautyResourceManager.getInstance().isUploading()) {
            Intent live = new Intent(this, CapStreamingActivity.class);
            live.putExtra("role", 1);
            startActivity(live);
        } else {
            startActivity(new Intent(this, UpLoadingActivity.class));
        }
    }

    public ArrayList<String> getTabTags() {
        // Returns the live list, not a copy, so callers see rebuilds as they happen.
        return tabTags;
    }

    public void startVoipThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The VoIP adapter lookup runs off the main thread.
                new GetVoipBiz().getVoiceAdapter();
            }
        }).start();
    }

    public void hideLiveTip() {
        // The animation is cleared before the tip is hidden.
        if (liveTipView.getVisibility() == View.VISIBLE) {
            liveTipView.clearAnimation();
            liveTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the cached RTP server list to the SIP helper, at most every ten minutes unless forced.
     */
    private void updateRtpList(boolean force) {
        // Example: a push at time T stores T + 600000 ms, so unforced calls do nothing for the
        // next 10 minutes. An empty list neither pushes nor advances the time.
        if (force || System.currentTimeMillis() > ApplicationBase.sharedPreferences.getLong("next_time_to_update_rtp", 0)) {
            String rtpList = ApplicationBase.sharedPreferences.getString("rtp_list", "");
            if (!TextUtils.isEmpty(rtpList)) {
                String[] rtp = rtpList.split(",");
                ArrayList<String> rtpList2 = new ArrayList<String>();
                Collections.addAll(rtpList2, rtp);
                AppLogs.debug("updateRtp", rtpList2.toString());
                Constants.getM_pjSipHelper().rtppUpdate(rtpList2);

                // commit writes the next update time synchronously, unlike the apply calls used
                // elsewhere.
                ApplicationBase.sharedPreferences.edit().putLong("next_time_to_update_rtp", System.currentTimeMillis() + 600000).commit();
            }
        }
    }

    /**
     * Makes the status bar translucent.
     */
    public void setWindowFlags() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on. StatusBarHelper.apply runs on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = MainTabActivity.this.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }

        StatusBarHelper.apply(this);
    }


    @Override
    public void onTaskComplete(int requestId, Map<String, Object> paramMap) {
        // ASYNC_LIVE_ID results are ignored.
        if (ASYNC_LIVE_ID == requestId) {
        } else if (ASYNC_NEARBY_ID == requestId) {
            // ASYNC_NEARBY_ID carries the fetched user in "userInfo", which is cached for later
            // launches.
            UserInfo userInfo = (UserInfo) paramMap.get("userInfo");
            if (userInfo != null) {
                new UserInfoCache().saveUserInfo(userInfo);
            }
        } else if (requestId == 1000) {
            String url = (String) paramMap.get("resultStr");
            // On first launch the URL opens with a delay taken from "common_KEY_DOWNLOAD_DELAY",
            // which defaults to "3". Later launches open it directly.
            if (isFirstInit) {
                int delay = StringHelper.toInt(PrefsStore.getInstance().getString("common_KEY_DOWNLOAD_DELAY", "3"));
                LinkOpener linkOpener = new LinkOpener();
                linkOpener.open(url, false, delay, true, "");
            } else {
                LinkOpener linkOpener = new LinkOpener();
                linkOpener.open(url, false);
            }
        }
    }


    private void updateYinyuanBadge(boolean showRedPoint) {
        // Same lookup and guards as the other tab badge helpers.
        int yinyuanIndex = tabTags.indexOf("yinyuan");
        if (yinyuanIndex < 0 || yinyuanIndex >= tabLayout.getTabCount()) {
            return;
        }
        TabView badgeView = (TabView) tabLayout.getTabAt(yinyuanIndex).getCustomView();
        if (badgeView == null) {
            return;
        }
        badgeView.showRedDot(showRedPoint);
    }

    /**
     * Logs in to IM again after a short delay if it is not online.
     */
    public void applyStatusBarFlags() {
        // The check runs 1500 ms after the call, and only when IM is initialized and auto-login is
        // on. It logs in again only if IM is offline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (IMClientManager.getInstance().isInited() && IMClientManager.autoLogin) {
                    if (!IMClientManager.getInstance().isOnline()) {
                        Logger.info(TAG, "IM\u51c6\u5907\u624b\u52a8\u767b\u5f55\u4e00\u6b21");
                        IMClientManager.getInstance().login(true);
                    } else {
                        Logger.info(TAG, "IM\u6b63\u5e38\u5728\u7ebf");
                    }
                }
            }
        }, 1500);

    }

    private void updateMyTabBadge(@NonNull EventMsg eventMsg) {
        // Same lookup and guards as the other tab badge helpers. A payload that is not Boolean
        // leaves the dot unchanged.
        int myTabIndex = tabTags.indexOf("my");
        if (myTabIndex < 0 || myTabIndex >= tabLayout.getTabCount()) {
            return;
        }
        TabView badgeView = (TabView) tabLayout.getTabAt(myTabIndex).getCustomView();
        if (badgeView == null) {
            return;
        }
        if (eventMsg.getMsg() instanceof Boolean) {
            badgeView.showRedDot((boolean) eventMsg.getMsg());
        }
    }

    /**
     * Returns the tab tag used for the nearby page in the current list mode.
     */
    public String getYinyuanTabTag() {
        // Any value other than "card", including null, maps to "yinyuan", matching the page choice
        // in initTabs.
        if ("list".equals(nearListDefault)) {
            return "yinyuan";
        } else if ("card".equals(nearListDefault)) {
            return "yinyuan_card";
        } else {
            return "yinyuan";
        }
    }

    /**
     * Logs in to SIP in the background when VoIP info exists and no login is running.
     */
    public void checkAndStartSip() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. Login starts only if VoIP info exists, no login is in
                // progress and SIP is offline.
                boolean hasVoipInfo = new GetVoipBiz().checkVoipInfo();
                if (hasVoipInfo && !SipManager.isLoginSipNow && !SipManager.getInstance().checkIsOnLine()) {
                    SipManager.getInstance().loginSip();
                }
            }
        }).start();
    }

    private void setNavBlogBadge(TabView tabView, int newMsgNum) {
        // The count is shown only when the cached "nav" JSON contains an entry of type "blog".
        String navResponse = AppPrefs.getString("nav", "");
        boolean isH5 = false;
        if (!TextUtils.isEmpty(navResponse)) {
            Gson gson = new Gson();
            ArrayList<MeNavBean> navList = gson.fromJson(navResponse, new TypeToken<ArrayList<MeNavBean>>() {
            }.getType());
            if (navList != null && navList.size() > 0) {
                for (int i = 0; i < navList.size(); i++) {
                    if ("blog".equals(navList.get(i).getType())) {
                        isH5 = true;
                        break;
                    }
                }
            }
        }
        if (isH5) {
            tabView.showCount(true, newMsgNum);
        } else {
            tabView.showCount(false, 0);
        }
    }

    /**
     * Builds the bottom tabs from the cached tab configuration.
     */
    private void initTabs(boolean isFirst) {
        tabHost = getTabHost();
        // When the pref is empty, menuInfos keeps whatever it held before, so a rebuild then
        // reuses the previous list.
        buttonTabsJson = AppPrefs.getString("button_tabs", "");
        if (!TextUtils.isEmpty(buttonTabsJson)) {
            menuInfos = gson.fromJson(buttonTabsJson, new TypeToken<ArrayList<MainMenuInfo2>>() {
            }.getType());
        } else {
            Logger.info(TAG, "\u5bfc\u822a\u7a7a");
            BuglyReporter.report("ABC", "\u83b7\u53d6\u5e95\u90e8\u5bfc\u822a\u914d\u7f6e\u4e3a\u7a7a");

            // Only the first build may request the configuration again, which stops
            // reloadTabConfig from looping through its own initTabs(false).
            if (isFirst) {
                reloadTabConfig();
            }

        }

        if (menuInfos != null && menuInfos.size() > 0) {
            Logger.info(TAG, "App\u72b6\u6001", "mainMenuInfos");
            // Both flags are reset first and then set again only if an extension or blog tab is
            // added below.
            UserManager.getInstance().setHasExtensionTab(false);
            UserManager.getInstance().setHasBlogTab(false);
            for (int i = 0; i < menuInfos.size(); i++) {
                MainMenuInfo2 menuInfo = menuInfos.get(i);
                // Entries with empty names are skipped. Every other entry adds a TabLayout tab and
                // a tabTags name at the same index, which is the mapping all index lookups rely
                // on.
                if (!TextUtils.isEmpty(menuInfo.getName())) {
                    TabView tabView = new TabView(this);
                    tabView.setData(menuInfo);

                    TabLayout.Tab tab = tabLayout.newTab().setCustomView(tabView);
                    tabLayout.addTab(tab);
                    tabTags.add(menuInfo.getName());
                    // A name without a case here still gets a TabLayout tab and a tabTags name,
                    // but no TabHost page.
                    switch (menuInfo.getName()) {
                        case "yinyuan":
                            // Card mode adds the yinyuan page under the "yinyuan_card" tag.
                            if ("card".equals(nearListDefault)) {
                                tabHost.addTab(createTabSpec("yinyuan_card", yinyuanIntent));
                            } else {
                                tabHost.addTab(createTabSpec("yinyuan", nearbyIntent));
                            }
                            break;
                        case "ranks":
                            tabHost.addTab(createTabSpec("ranks", rankingIntent));
                            break;
                        case "svideo":
                            tabHost.addTab(createTabSpec("svideo", dynamicIntent));
                            break;
                        case "message":
                            tabHost.addTab(createTabSpec("message", chatIntent));
                            break;
                        case "my":
                            tabHost.addTab(createTabSpec("my", myIntent));
                            break;
                        case "extension":
                            UserManager.getInstance().setHasExtensionTab(true);
                            tabHost.addTab(createTabSpec("extension", extensionIntent));
                            break;
                        case "task":
                            tabHost.addTab(createTabSpec("task", taskIntent));
                            break;
                        case "discover":
                            tabHost.addTab(createTabSpec("discover", discoverIntent));
                            break;
                        case "find":
                            tabHost.addTab(createTabSpec("find", findIntent));
                            break;
                        case "blog":
                            UserManager.getInstance().setHasBlogTab(true);
                            tabHost.addTab(createTabSpec("blog", blogIntent));
                            break;
                        default:
                            break;
                    }

                }
            }

            // Pending recent messages trigger nearby_EVENT_CODE_025 once the tabs exist.
            if (RecentMessageManager.getInstance().hasPendingMessages()) {
                EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_025", ""));
            }
        }

        // The rebuild paths clear listeners before calling this method, so each build leaves a
        // single tab-selected listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabView badgeView = (TabView) tab.getCustomView();
                if (badgeView != null) {
                    // Selecting the message tab hides all three top popups before the TabView's
                    // own onSelected runs.
                    selectedMenuInfo = badgeView.getmInfo();
                    // hide the message popups while the message tab is shown
                    if (selectedMenuInfo != null && "message".equals(selectedMenuInfo.getName())) {
                        recentMsgTopView.setVisibility(View.GONE);
                        recentLikeTopView.setVisibility(View.GONE);
                        recentBoomLightView.setVisibility(View.GONE);
                    }
                    badgeView.onSelected();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Selecting the home tab also fires the listener above. An unknown or empty name leaves
        // the first tab selected.
        selectTab(homepageTab);
        if ("yinyuan".equals(homepageTab)) {
            currentTabTag = getYinyuanTabTag();
        }
    }

    /**
     * Rebuilds the tabs while keeping each tab's badge state.
     */
    private void rebuildTabs(boolean isClearHost) {
        // Badge state is saved by tab name, not position. For example, a message tab showing "5"
        // keeps its "5" after the rebuild, even if it moved to another position.
        Map<String, TabViewStatusData> stringTabViewStatusDataMap = new HashMap<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TabView badgeView = (TabView) tab.getCustomView();
                if (badgeView != null && badgeView.getmInfo() != null && StringUtils.isNotEmpty(badgeView.getmInfo().getName())) {
                    TabViewStatusData stringTabViewStatusData = new TabViewStatusData();
                    stringTabViewStatusData.setCount(badgeView.getTv_new_count().getText().toString());
                    stringTabViewStatusData.setCountVisible(badgeView.getTv_new_count().getVisibility());
                    stringTabViewStatusData.setCountBg(badgeView.getTv_new_count().getBackground());
                    stringTabViewStatusData.setDotVisible(badgeView.getIv_red_point().getVisibility());
                    stringTabViewStatusDataMap.put(badgeView.getmInfo().getName(), stringTabViewStatusData);
                }
            }
        }

        // The listener is removed before removeAllTabs so that no selection callbacks fire while
        // the tabs are torn down.
        tabLayout.clearOnTabSelectedListeners();

        tabLayout.removeAllTabs();
        tabTags.clear();
        // true also removes the TabHost pages. Without it, initTabs would add pages to the TabHost
        // on top of the existing ones.
        if (isClearHost) {
            tabHost.clearAllTabs();
        }

        // The home tab is reread, but nearListDefault is not: its callers set it before calling
        // this method.
        homepageTab = AppPrefs.getString("obdario_homepage", "");
        initTabs(false);

        // Tabs that are new after the rebuild have no saved entry and keep their default badge
        // state.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab2 = tabLayout.getTabAt(i);
            if (tab2 != null) {
                TabView badgeView2 = (TabView) tab2.getCustomView();
                if (badgeView2 != null && badgeView2.getmInfo() != null && StringUtils.isNotEmpty(badgeView2.getmInfo().getName())) {
                    TabViewStatusData stringTabViewStatusData = stringTabViewStatusDataMap.get(badgeView2.getmInfo().getName());
                    if (stringTabViewStatusData != null) {
                        badgeView2.getTv_new_count().setText(stringTabViewStatusData.getCount());
                        badgeView2.getTv_new_count().setVisibility(stringTabViewStatusData.getCountVisible());
                        badgeView2.getTv_new_count().setBackground(stringTabViewStatusData.getCountBg());
                        badgeView2.getIv_red_point().setVisibility(stringTabViewStatusData.getDotVisible());
                    }
                }
            }
        }

    }

    public void selectTab(String name) {
        // Empty names and names with no tab are ignored. Selection goes through TabLayout, so the
        // tab-selected listener runs.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int index = tabTags.indexOf(name);
        if (index < 0 || index >= tabLayout.getTabCount()) {
            return;
        }
        AppLogs.info("select==" + name);
        tabLayout.getTabAt(index).select();
    }

    private void updatePacketsBadge(int num) {

        // Every positive count shows both badges, and num <= 0 hides both. For example, after
        // consumes drive packetsNum to -1, both badges are hidden while the text still holds "-1".
        if (num > 0 && num <= 9) {
            packetsBadge.setVisibility(View.VISIBLE);
            chatNewBadge.setVisibility(View.VISIBLE);
        } else if (num > 9 && num <= 99) {
            packetsBadge.setVisibility(View.VISIBLE);
            chatNewBadge.setVisibility(View.VISIBLE);
        } else if (num > 99) {
            packetsBadge.setVisibility(View.VISIBLE);
            chatNewBadge.setVisibility(View.VISIBLE);
        } else {
            packetsBadge.setVisibility(View.GONE);
            chatNewBadge.setVisibility(View.GONE);
        }
        packetsBadge.setText(num + "");
    }

    private void updateDiscoverBadge(EventMsg eventMsg) {
        // Same lookup and guards as the other tab badge helpers.
        int discoverIndex = tabTags.indexOf("discover");
        if (discoverIndex < 0 || discoverIndex >= tabLayout.getTabCount()) {
            return;
        }
        TabView badgeView = (TabView) tabLayout.getTabAt(discoverIndex).getCustomView();
        if (badgeView == null) {
            return;
        }
        // A tab flagged "new" and not yet dismissed takes priority and shows only its red dot.
        if (updateNewFlagBadge(discoverIndex, badgeView)) {
            return;
        }
        ConcernedDPInfoBean infoBean = new ConcernedDPInfoBean();
        // A positive followed-post count is shown as a number. Otherwise the dot comes from
        // ConcernedDPInfoBean, falling back to a Boolean payload in the event.
        int newCount = infoBean.getNewCount();
        if (newCount > 0) {
            badgeView.showCount(true, newCount);
            badgeView.showRedDot(false);
        } else {
            badgeView.showCount(false, newCount);
            boolean showRedPoint = infoBean.isShowRedDot();
            if (showRedPoint) {
                badgeView.showRedDot(showRedPoint);
            } else if (eventMsg.getMsg() != null && eventMsg.getMsg() instanceof Boolean) {
                badgeView.showRedDot((Boolean) eventMsg.getMsg());
            }
        }
    }

    public void setMoreRedDotVisible(boolean isVisible) {
        // Null checks cover calls made before onCreate has bound moreRedDot.
        if (isVisible) {
            if (moreRedDot != null)
                moreRedDot.setVisibility(View.VISIBLE);
        } else {
            if (moreRedDot != null)
                moreRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Continues identity verification after returning from the verification app.
     */
    private void handleVerifyIntent(Intent intent) {
        // Handles both a callback URI with a "verify" parameter and an ApplicationBase.isVerifying
        // flag left set. The first path clears the flag, so the second path then does not run.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String verify = null;
                try {
                    // getQueryParameter can throw for URIs that are not hierarchical. The
                    // exception is ignored and verify stays null.
                    verify = uri.getQueryParameter("verify");
                } catch (Exception e) {
                }
                Logger.info(TAG, "verify===" + verify);
                if (StringHelper.isNotEmpty(verify)) {
                    String idAuthToken = AppPrefs.getString("Identfication_biz_no", "");
                    // The identification query reuses the name, id and token stored when
                    // verification started.
                    startIdentificationTask("select", AppPrefs.getString("Identfication_name", ""),
                            AppPrefs.getString("Identfication_id", ""), "", idAuthToken);
                    ApplicationBase.isVerifying = false;
                }
            }
            // With no verify parameter but verification still pending, the tag URL (or its
            // absence) is reported and the same query runs.
            if (ApplicationBase.isVerifying) {
                String tagUrl = getIntent().getStringExtra("common_key_tag");
                if (StringUtils.isNotEmpty(tagUrl)) {
                    String decodedUrl = URLDecoder.decode(tagUrl);
                    BuglyReporter.report("\u652f\u4ed8\u5b9d\u8ba4\u8bc1", "tagUrl:" + decodedUrl);
                } else {
                    BuglyReporter.report("\u652f\u4ed8\u5b9d\u8ba4\u8bc1", "data\u4e3a\u7a7a");
                }
                String idAuthToken = AppPrefs.getString("Identfication_biz_no", "");
                startIdentificationTask("select", AppPrefs.getString("Identfication_name", ""),
                        AppPrefs.getString("Identfication_id", ""), "", idAuthToken);
                ApplicationBase.isVerifying = false;
            }

        }
    }

    /**
     * Shows the red dot for a tab flagged as "new" until it has been dismissed.
     *
     * @return true if the dot was shown
     */
    private boolean updateNewFlagBadge(int index, TabView badgeView) {
        // menuInfos is indexed by the tab position passed in, and the method returns false when
        // the list is too short.
        if (menuInfos != null && menuInfos.size() > index && menuInfos.get(index) != null) {
            MainMenuInfo2 info = menuInfos.get(index);
            if ("new".equals(info.getFlag())) {
                // The dot shows while "maintab_red_point_<name>" is 0 or less. A positive value
                // means the dot was dismissed, and it is cleared.
                int reddotDis = AppPrefs.getInt("maintab_red_point_" + info.getName(), 0);
                if (reddotDis <= 0) {
                    badgeView.showRedDot(true);
                    return true;
                }
            }
            badgeView.showRedDot(false);
        }
        return false;
    }

    private void updateMessageBadge(boolean showDot, int count) {
        // The count is stored, shown on the message tab if present, passed to ChatModuleManager
        // and posted as im_EVENT_CODE_CHAT_002.
        unreadCount = count;
        int messageTabIndex = tabTags.indexOf("message");
        if (messageTabIndex >= 0 && messageTabIndex < tabLayout.getTabCount()) {
            TabView badgeView = (TabView) tabLayout.getTabAt(messageTabIndex).getCustomView();
            if (badgeView != null) {
                badgeView.showCount(showDot, count);
            }
        }

        ChatModuleManager.getInstance().setUnreadCount(count);
        EventPoster.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_002", count));
    }


    @SuppressLint("ResourceAsColor")
    private MyRadioGroup.OnCheckedChangeListener radioGroupListener = new MyRadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            if (checkedRadioId == R.id.radio_button0 && checkedId != R.id.radio_button0) {
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_LEAVE_YINYUAN));
            }
            checkedRadioId = checkedId;
            switch (checkedId) {
                case R.id.radio_button0:
                    AnalyticsUtil.onEvent(7);
                    MainTabActivity.this.tabHost.setCurrentTabByTag(getYinyuanTabTag());
                    updateLiveListVisibility();
                    liveOpenLayout.setVisibility(View.GONE);
                    hideLiveTip();
                    updateRedPaperVisibility();
                    if (!guideDismissed) {
                        if (guideView != null)
                            guideView.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.radio_button1:
                    AnalyticsUtil.onEvent(69);
                    MainTabActivity.this.tabHost.setCurrentTabByTag("B_TAB");
                    updateLiveListVisibility();
                    liveOpenLayout.setVisibility(View.GONE);
                    hideLiveTip();
                    updateRedPaperVisibility();
                    break;
                case R.id.radio_button2:
                    AnalyticsUtil.onEvent(78);
                    MainTabActivity.this.tabHost.setCurrentTabByTag("E_TAB");
                    updateRedPaperVisibility();
                    if (chatNewBadge != null) {
                        chatNewBadge.setVisibility(View.GONE);
                    }
                    break;
                case R.id.radio_button3:
                    AnalyticsUtil.onEvent(8);
                    MainTabActivity.this.tabHost.setCurrentTabByTag("C_TAB");
                    updateLiveListVisibility();
                    liveOpenLayout.setVisibility(View.GONE);
                    hideLiveTip();
                    updateRedPaperVisibility();
                    break;
                case R.id.radio_button4:
                    AnalyticsUtil.onEvent(9);
                    MainTabActivity.this.tabHost.setCurrentTabByTag("D_TAB");
                    updateLiveListVisibility();
                    liveOpenLayout.setVisibility(View.GONE);
                    setMoreRedDotVisible(false);
                    hideLiveTip();
                    redPaperLayout.setVisibility(View.GONE);
                    break;
                case R.id.radio_button5:
                    AnalyticsUtil.onEvent(9);
                    MainTabActivity.this.tabHost.setCurrentTabByTag("F_TAB");
                    updateLiveListVisibility();
                    liveOpenLayout.setVisibility(View.GONE);
                    hideLiveTip();
                    redPaperLayout.setVisibility(View.GONE);
                    break;
                case R.id.radio_button6:
                    MainTabActivity.this.tabHost.setCurrentTabByTag("H_TAB");
                    break;
                case R.id.radio_button7:
                    MainTabActivity.this.tabHost.setCurrentTabByTag(TAB_TAG_I);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    @TargetApi(14)
    public void setContentFitsSystemWindows(boolean fitsSystemWindows) {
        // Applies only when ContentFitChecker reports support, and uses the contentView from
        // initViews.
        if (ContentFitChecker.isSupported()) {
            contentView.setFitsSystemWindows(fitsSystemWindows);
        }
    }


    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action in the filter from onCreate is compared here. ACTION_RESERVED and
            // ACTION_IGNORED need no handling.
            String action = intent.getAction();
            // Logout relaunches the app entry and closes this screen.
            if (action.equals(BroadcastActions.ACTION_LOGOUT)) {
                ActivityLauncher.relaunch(MainTabActivity.this);
                finish();
            } else if (action.equals(BroadcastActions.ACTION_LOGIN_ERROR)) {
                // handle a forced logout only once
                if (handlingKickOff) {
                    return;
                }
                handlingKickOff = true;
                intent.getIntExtra("erronIndex", 0);
                // give an open live stream or chat room time to close first
                boolean waitForClose = false;
                // With a live stream or chat room open, a switch-index broadcast with 404 is sent
                // and teardown waits 1500 ms.
                if (ContentFragment.isLiving) {
                    Intent switchIndexIntent = new Intent(BroadcastActions.ACTION_SWITCH_INDEX);
                    switchIndexIntent.putExtra("index", 404);
                    ApplicationBase.appContext.sendBroadcast(switchIndexIntent);
                    waitForClose = true;
                } else if (ChatRoomChatActivity.currentActivity != null) {
                    Intent switchIndexIntent = new Intent(BroadcastActions.ACTION_SWITCH_INDEX);
                    switchIndexIntent.putExtra("index", 404);
                    ApplicationBase.appContext.sendBroadcast(switchIndexIntent);
                    waitForClose = true;
                }
                Runnable teardown = new Runnable() {
                    @Override
                    public void run() {
                        // Clears user, chat, session, call, notification and cache state, and
                        // cancels every HTTP request through HttpClient.cancelAll.
                        Logger.warn("AppLog->", "MainTabActivity");
                        ExpeCardManager.getInstance().setExpeBean(null);
                        DorrerelInterface.loginOut(true);
                        SharePreferenceHelp.getInstance(MainTabActivity.this).setStringValue("token", "");

                        DatabaseManager.getInstance().release();
                        PermissionSettingManager.getInstance().reset();

                        RecentMessageManager.getInstance().clear();
                        ChatHistoryManager.getInstance().release();
                        GlobalMessageManager.getInstance().clear();
                        UserManager.getInstance().logout();
                        IICallService.isLogin = false;
                        EmojiManager.getInstance().getRecentEmojis().clear();
                        ApplicationBase.entryPopupShown = false;
                        PrefsStore.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", true);
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setIntValue("avatarstatus", -2);
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("sex" + UserManager.getInstance().getUserId(), "");
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "");
                        ChatModuleManager.getInstance().clear();
                        MatchManager.getInstance().clear();
                        SessionManager.getInstance().logout();
                        GiftSendManager.getInstance().clear();
                        HttpClient.cancelAll();
                        // A boy-searching session in progress gets a status task before the flag
                        // is cleared.
                        if (BoySearchingActivity.isSearching) {
                            BoySearchingStatusTask boySearchingStatusTask = new BoySearchingStatusTask(null);
                            boySearchingStatusTask.execute();
                            BoySearchingActivity.isSearching = false;
                        }
                        UserLoginBiz userLoginBiz = new UserLoginBiz();
                        userLoginBiz.updateLoginState("");

                        SharePreferenceHelp.getInstance(MainTabActivity.this).setBooleanValue("online", false);

                        NotifyUtil.cancelAll();

                        PendingIntentSender.getInstance().clear();
                        OfflineCallManager.getInstance().clear();

                        FloatingWindowManager.getInstance().dismissCallFloating();
                        LocalDataCleaner.clean();
                        DatabaseManager.getInstance().release();

                        // Without the "isKickOff" extra, the quick login screen opens with the
                        // error contact and error number, and this screen finishes. With the
                        // extra, the screen stays after teardown.
                        if (!intent.getBooleanExtra("isKickOff", false)) {
                            Intent loginIntent = new Intent(MainTabActivity.this, LoginQuickActivity.class);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            loginIntent.putExtra("erronContact", intent.getStringExtra("erronContact"));
                            loginIntent.putExtra("KEY_ERROR_NO", intent.getIntExtra("KEY_ERROR_NO", 0));
                            startActivity(loginIntent);
                            finish();
                        }
                    }
                };
                if (waitForClose) {
                    new Handler().postDelayed(teardown, 1500);
                } else {
                    teardown.run();
                }
            } else if (action.equals(BroadcastActions.ACTION_REFRESH_MESSAGE_BADGE)) {
                refreshMessageBadge();
            } else if (action.equals(BroadcastActions.ACTION_RESERVED)) {
                // registered, nothing to do here
            } else if (action.equals(BroadcastActions.ACTION_REFRESH_PACKETS)) {
                refreshPacketsCount();
            } else if (action.equals(BroadcastActions.ACTION_PACKET_CONSUMED)) {
                // Example: a stored count of 3 becomes 2, is shown and is written back under the
                // per-user key.
                packetsNum--;
                updatePacketsBadge(packetsNum);
                AppPrefs.putInt(ApplicationBase.getLoginUser().getUserid() + "_packets_num", packetsNum);
            } else if (action.equals(BroadcastActions.ACTION_CHECK_CAMERA_PERMISSION)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // Both permissions are passed as one "CAMERA-RECORD_AUDIO" string. Returning
                    // from PermissionsActivity with code 9911 shows the entry popup, not the live
                    // screen.
                    if (!PermissionUtils.hasPermissions(MainTabActivity.this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO).navigation(MainTabActivity.this, 9911);
                    } else {
                        startLiveStreaming();
                    }
                } else {
                    startLiveStreaming();
                }
            } else if (action.equals(BroadcastActions.ACTION_IGNORED)) {
                // registered, nothing to do here
            }

        }
    };


    private void openPlaybackFromIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            // Both "rid" and "userid" must be present. Missing or unreadable parameters open
            // nothing.
            String roomId = null;
            String anchorId = null;
            if (uri != null) {
                try {
                    roomId = uri.getQueryParameter("rid");
                    anchorId = uri.getQueryParameter("userid");
                } catch (Exception e) {
                }
            }
            if (!StringHelper.isEmpty(roomId) && !StringHelper.isEmpty(anchorId)) {
                Intent playbackIntent = new Intent(this, PlaybackActivity.class);
                // The room id goes through ConvertUtil.convert before it reaches PlaybackActivity.
                playbackIntent.putExtra("liveRoomId", ConvertUtil.convert(roomId));
                playbackIntent.putExtra("liveAnchorId", anchorId);
                startActivity(playbackIntent);
            }
        }
    }

    private void checkLiveListIntent(Intent intent) {
        if (intent != null) {
            // Only the exact extra value "live_list" selects the extension tab.
            String liveList = intent.getStringExtra("live_list");
            if (!StringHelper.isEmpty(liveList) && "live_list".equals(liveList)) {
                selectTab("extension");
            }
        }
    }

    private TabHost.TabSpec createTabSpecWithIcon(String tag, int labelRes, int iconRes, Intent intent) {
        return tabHost.newTabSpec(tag).setIndicator(getString(labelRes), getResources().getDrawable(iconRes)).setContent(intent);
    }

    private TabHost.TabSpec createTabSpec(String tag, Intent intent) {
        // The tag doubles as the indicator label, and each page's content is the given intent.
        return tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent);
    }

    @Override
    public void onTaskBegin(int requestId, Map<String, Object> paramMap) {

    }

    @Override
    public void onTaskError(int requestId, Map<String, Object> paramMap) {

    }

    @Override
    public void onTaskCancelled(int requestId, Map<String, Object> paramMap) {

    }

    public void startIdentificationTask(String biz_no, String name, String id, String key, String certificationId) {
        // Runs ZhiMaRenZhengTask with request id ASYNC_LIVE_ID, passing the five arguments plus an
        // empty sixth one. onTaskComplete ignores its result.
        ZhiMaRenZhengTask renZhengTask = new ZhiMaRenZhengTask(this, ASYNC_LIVE_ID);
        renZhengTask.executeTask(biz_no, name, id, key, certificationId, "");
    }

    /**
     * Loads the message list configuration and stores the icon and location switches.
     */
    private class FetchMsgListConfigTask extends CallbackAsyncTask<Void, Integer, String> {

        @Override
        protected String runInBackground(Void... params) {
            NetResult.NetResponse netResponse = NetApi.getMsgListConfig();
            // Only a successful response with HTTP code 200 and errno 0 is stored.
            if (netResponse.success && netResponse.code == 200) {
                try {
                    String resultStr = netResponse.content;
                    if (!StringHelper.isEmpty(resultStr)) {
                        JsonParser parser = new JsonParser();
                        MsgListCfg configs = parser.fromJson(resultStr, MsgListCfg.class);
                        if (configs != null) {
                            if (configs.getErrno() == 0) {
                                // The raw JSON is saved in the per-user cache and the parsed
                                // config is set on ApplicationBase.
                                UserCacheManager.getInstance(ApplicationBase.getUserInfo().getUserid()).save(resultStr);
                                ApplicationBase.setMsgListCfg(configs);
                                if (configs.getShow_icon() != null) {
                                    // Each icon switch is on unless its value is exactly "0", so a
                                    // missing value turns it on.
                                    AppPrefs.putBoolean("recentmsgico_config_mingren", !"0".equals(configs.getShow_icon().getMingren()));
                                    AppPrefs.putBoolean("recentmsgico_config_nobility", !"0".equals(configs.getShow_icon().getNobility()));
                                    AppPrefs.putBoolean("recentmsgico_config_accost", !"0".equals(configs.getShow_icon().getAccost()));
                                    AppPrefs.putBoolean("recentmsgico_config_nickname_red", !"0".equals(configs.getShow_icon().getNickname_red()));
                                }
                                // The location switch is stricter: it is on only when the value is
                                // exactly "1".
                                AppPrefs.putBoolean("show_location_message_list", "1".equals(configs.getShow_location()));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Exceptions are swallowed, and the task always returns an empty string whatever
            // happened.
            return "";
        }
    }

}
