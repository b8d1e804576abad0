/*
 * Process-wide hub that, once registered with the Application, restores the stored user, starts
 * background network work, listens to the app's broadcasts and bus events, and reacts to login,
 * foreground, background, network and location changes. Most network jobs are NetworkTask objects
 * whose shared callback, mainListener, branches on the integer code the caller put into the
 * ActionResult. Publishing a blog post is a chain: startPublishDynamic, loopBlogList,
 * uploadNextFile and uploadFile upload the post's files one at a time, publishDynamic submits it,
 * and onSuccess22 case 3 handles the reply. That chain shares taskList, currentBlog, canPublish
 * and isPublishingMap across worker threads, taskHandler and upload callbacks.
 */
package com.obdario.model.receiver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rensavio.android.data.db.chatroom.dao.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.ListUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.AppDuplicateUtil;
import com.rensavio.obdario.history.api.data.ValraRaCommitBody;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.ad.entity.AdInfo;
import com.obdario.ad.dao.AdInfoDao;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.helper.PendingIntentSender;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.chatroom.task.RoomHistoryMsgRequestTask;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.asynctask.RealmNameTask;
import com.obdario.common.asynctask.RtpListUpdateTask;
import com.obdario.common.asynctask.UploadTimeTask;
import com.obdario.common.asynctask.WarmUpAsyncTask;
import com.obdario.common.constants.CommonConstants;
import com.obdario.common.constants.VisitorKeys;
import com.obdario.common.db.DBManager;
import com.obdario.common.event.RxEventHub;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppPaths;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.RedPointUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DownloadCallback;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.reciver.ReceiverBase;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.task.NetworkTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.CommonTools;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.core.dao.SettingsDao;
import com.obdario.message.sender.MessageSender;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.dynamic.asynctask.PublishDynamicTask;
import com.obdario.dynamic.bean.BlogPublishParams;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.shared.DynamicModuleManager;
import com.obdario.dynamic.taskdb.TaskBlogDao;
import com.obdario.dynamic.taskdb.TaskUpDao;
import com.obdario.family.asynctask.FamilyPageAsyncTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.me.asynctask.UploadAudioTask;
import com.obdario.me.asynctask.VisitorNewCountAsyncTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.result.UploadAudioResult;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.ImageDownloader;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.entry.SettingsRequests;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.model.service.IICallService;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.more.entity.Upgrade;
import com.obdario.nearby.asynctask.FollowStatusTask;
import com.obdario.share.ShareHelper2;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.DisplayUtil;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.constants.VisitorAvatarKeys;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import app.valrara.task.LoveStoryPublishTask;
import app.valrara.task.VideoPublishTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single instance is handed as listener to FamilyPageAsyncTask, FollowStatusTask,
 * VisitorNewCountAsyncTask and PublishDynamicTask, so their results come back through onSuccess22
 * or doAfterAscTask.
 */
public class IICallReceiver implements ResultListener, AsyncTaskCallback {
    private static final String TAG = "IICallReceiver";
    /**
     * Held in a static field but keeps only the application context, because register and init
     * store the Application; volatile lets the double-checked creation in getInstance publish a
     * fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile IICallReceiver instance;
    /**
     * Same value that uploadFile's success callback stores as upState and that taskHandler case 2
     * requires of every task; those places compare against the literal.
     */
    public static final int UPLOAD_STATE_FINISHED = 2;
    /**
     * Upper bound kept by trimRoomMessages: when more rows exist, the excess is deleted, e.g. 620
     * rows give deleteRange(0, 120).
     */
    public static final int MAX_ROOM_MESSAGES = 500;
    private static final int NOTIFICATION_ID_MAIN = 20150528;
    /**
     * Last gold value read by refreshGoldAndJifen; when a reply lacks this key the previous value
     * stays and is saved again.
     */
    private String goldCoin;
    private String jifen;
    private Context appContext;
    private Observable<EventMsg> eventObservable;
    /**
     * Installer path, set by taskHandler message 2023 and read later, when the user confirms the
     * install dialog.
     */
    private String downloadPath;
    /**
     * Created by showStartAd; pickAd returns null while it is null, so no start ad can be chosen
     * before the first showStartAd call.
     */
    private AdInfoDao adHelper;
    /**
     * Built lazily in refreshMenuPoints for the user id stored in preferences and kept afterwards;
     * it supplies the unread count for the kefu menu item.
     */
    private RecentMessageDao chatDao;
    /**
     * Publish options taken from event 9; event 10 leaves it unchanged, so a republish reuses the
     * options of the last event 9, and publishDynamic hands them to PublishDynamicTask.
     */
    private BlogPublishParams publishParams;
    /**
     * Red-point total rebuilt by refreshMenuPoints on an io thread: reset to 0, then incremented
     * by the menu, visit and nav helpers, and read on the main thread in doAfterAscTask.
     */
    private int newPointCount;

    private AppServerReceiver appServerReceiver = null;
    private Gson gson = new Gson();
    private CustomizeDialogs dialog = null;
    private TaskUpDao taskDbHelper = null;
    private TaskBlogDao blogDbHelper = null;
    /**
     * Gate for the publish chain: set false on a file upload failure or when the network drops,
     * true again on events 9 and 10 or on reconnection; startPublishDynamic and loopBlogList start
     * nothing while it is false.
     */
    private boolean canPublish = true;
    /**
     * File tasks of currentBlog: loopBlogList fills it, uploadNextFile walks it, and it is cleared
     * after a publish, on failure and on reconnection. startPublishDynamic only starts when it is
     * empty.
     */
    private ArrayList<TaskEntity> taskList = new ArrayList<>();
    private HashMap<String, Boolean> pendingMap = new HashMap<>();
    /**
     * Publishing flag per blog local id: startPublishDynamic sets it true, and each end of the
     * chain, success or failure, sets it false.
     */
    private HashMap<String, Boolean> isPublishingMap = new HashMap<>();
    /**
     * Blog being uploaded, chosen by loopBlogList; handler case 3 resets it after success, and
     * resetPublishing compares against it before emptying taskList.
     */
    private BlogEntity currentBlog = null;
    private LocationClient locationClient = null;
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * Mode and coordinate type that setLocationOption copies into each new LocationClientOption.
     */
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coorType = "bd09ll";
    private int discoverNewCount = 0;
    /**
     * In-flight flags and throttle times for loadSipHistory and loadRoomMessages. A flag is
     * cleared on any reply; its time is set only after a reply parses, and a new request is
     * refused within 5000 ms of that time.
     */
    private boolean isLoadingHistory = false;
    private long lastHistoryTime = 0L;
    private boolean isLoadingRoomMsg = false;
    private long lastRoomMsgTime = 0L;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance. Codes 2 to 4 drive the publish chain; 2022 to 2024 drive the installer
     * download dialogs.
     */
    private Handler taskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                // Re-reads the blog's tasks from the database and publishes only if each has
                // upState 2: states 2,2,1 stop at the third and publish nothing, while an empty
                // list passes and publishes with no files.
                case 2:
                    String blogTaskId = (String) msg.obj;
                    ArrayList<TaskEntity> tasks = taskDbHelper.listFailedTasks(blogTaskId);
                    boolean isall = true;
                    for (int i = 0; i < tasks.size(); i++) {
                        TaskEntity endTaskEntity = tasks.get(i);
                        if (endTaskEntity.getUpState() != 2) {
                            isall = false;
                            break;
                        }
                    }
                    if (isall) {
                        publishDynamic(1, currentBlog, tasks);
                    }
                    break;
                // Sent after a successful publish; clearing currentBlog and taskList lets the next
                // startPublishDynamic pass its empty-queue check.
                case 3:
                    AppLogs.debug("=======开始下一个日常的递归======");
                    currentBlog = null;
                    if (taskList != null) {
                        taskList.clear();
                    }
                    break;
                // Posted by uploadFile's success callback with the task's taskType as obj, so the
                // next file starts from this handler rather than inside the upload callback.
                case 4:
                    String netBlogTaskTaskId = (String) msg.obj;
                    uploadNextFile(1, "" + netBlogTaskTaskId);
                    break;
                // Updates the existing progress dialog with arg1 as a percentage; this case does
                // not create the dialog, so it must already exist.
                case 2022:
                    dialog.setMessage("已下载 " + msg.arg1 + "%...");
                    break;
                // obj carries the installer path. The progress dialog is replaced by a confirm
                // dialog of system-alert window type, since appContext is the application context
                // and has no activity window.
                case 2023:
                    if (appContext == null) {
                        return;
                    }
                    dialog.dismiss();
                    downloadPath = (String) msg.obj;
                    dialog = new CustomizeDialogs(appContext);
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.setTitle("安装聊吧");
                    dialog.setMessage("确定要安装最新版本的聊吧?");
                    dialog.setDialogType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.OnDialogPickListener() {
                        @Override
                        public void onPick(SystemEnum.DialogPick dialogPick, CustomizeDialogs customizeDialogs, Object obj, Object obj1) {
                            if (dialogPick.equals(SystemEnum.DialogPick.ok)) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                File file = new File(downloadPath);
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(appContext, CommonTools.getAppPackageName() + ".fileprovider", file);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                } else {
                                    uri = Uri.fromFile(file);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                }
                                // appContext is not an activity, so the FLAG_ACTIVITY_NEW_TASK
                                // added above is needed for startActivity.
                                appContext.startActivity(intent);
                            }
                        }
                    });
                    dialog.show();
                    break;
                // Download failure: the progress dialog is closed and a toast asks the user to
                // check the network.
                case 2024:
                    dialog.dismiss();
                    ToastManager.getInstance().show(null, "升级文件下载失败,请确保网络连接正常");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Same looper as taskHandler; case 1 receives user settings from loginListener, case 2 a
     * non-empty recommend list from mainListener code 4.
     */
    private Handler recommendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Saves the fetched settings, then reads the stored set back for the current user
                // and hands that copy to MessageEventManager; notification 100002 is cancelled
                // when both message flags equal 1.
                case 1:
                    //处理用户设置
                    UserSet userSet = (UserSet) msg.obj;
                    if (userSet != null) {
                        SettingsDao.saveUserSet(userSet);
                        UserSet allUserSet = SettingsDao.getUserSet(ApplicationBase.getCurrentUser().getUserid());
                        MessageEventManager.getInstance().setUserSet(allUserSet);
                        if (allUserSet != null && allUserSet.m_receive_message == 1 && allUserSet.m_receive_message_nomessage == 1) {
                            NotifyUtil.cancelNotification(100002);
                        }
                    }
                    break;
                // Ignored before appContext is set; otherwise opens the recommend screen in a new
                // task with the list and the scene "cmd", the same scene mainListener code 4
                // requests.
                case 2:
                    if (appContext == null) {
                        return;
                    }
                    RecommendList recommendList = (RecommendList) msg.obj;

                    appContext.startActivity(new Intent(appContext, NewRecommendAnchorActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("KEY_RECOMMEND_SCENE_SHOW", "cmd")
                            .putExtra("recommend", recommendList)
                    );
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 后台任务的回调，按任务编号分发
     */
    public ActivityEventCallback mainListener = new ActivityEventCallback() {
        @Override
        public void onAction(ActionResult actionresult) {
            // Branches on the code in ActionResult: 1 user info, 2 two fixed accounts, 3 re-login,
            // 4 recommend list, 5 packets picture, 6 notice report, 7 greetings. Each code is set
            // by one of the helper methods below, which start a NetworkTask with this callback.
            if (((Integer) actionresult.getValue()).intValue() == 1) {
                //初始化个人信息
                if (ApplicationBase.getLoginInfo() == null) {
                    return;
                }
                // Code 1 needs login info. On success the user is published to ApplicationBase,
                // UserManager, EventPoster subscribers and the local cache, and
                // IICallService.userLoaded is set before menu icons and avatar are refreshed.
                ActionResult actionresults = UserLoginHelper.getUserInfo(ApplicationBase.getLoginInfo().getUserid());
                if ((Boolean) actionresults.getValue()) {
                    UserInfo userInfo2 = (UserInfo) actionresults.getData();
                    ApplicationBase.userInfo = userInfo2;
                    Logger.log(TAG, "获取用户成功:" + userInfo2.getUserid());
                    UserManager.getInstance().setUserId(userInfo2.getUserid());
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0041", userInfo2));

                    new UserInfoCache().saveUserInfo(userInfo2);
                    IICallService.userLoaded = true;
                    refreshMenuIcons(userInfo2);
                    // The avatar download runs synchronously in this callback; downloadAvatar
                    // skips a URL already saved locally.
                    downloadAvatar(userInfo2 != null ? userInfo2.getAvatar() : "");

                    Logger.log(TAG, "登录成功之后，isLoadingHistoryMsg：" + isLoadingHistory);
                    // The loading flags keep this path and the SIP-login broadcast (state 200)
                    // from starting a second history request while one is running; each loader
                    // also applies its own 5000 ms throttle.
                    if (!isLoadingHistory) {
                        loadSipHistory();
                    }
                    if (!isLoadingRoomMsg) {
                        loadRoomMessages();
                    }
                }
            } else if (((Integer) actionresult.getValue()).intValue() == 2) {
                // Code 2, started by requestChatLogin, asks for user info of two fixed ids; the
                // returned ActionResults are not read here.
                UserLoginHelper.getUserInfo("8000");
                UserLoginHelper.getUserInfo("8888");
            } else if (((Integer) actionresult.getValue()).intValue() == 3) {
                // Code 3, started by autoLogin on ACTION_LOGIN: logs in again with the stored
                // country, name and password; without stored login info nothing happens.
                UserLoginBiz userLoginBiz = new UserLoginBiz();
                UserLoginInfo loginInfo = userLoginBiz.getLoginInfo();
                if (loginInfo != null) {
                    userLoginBiz.loginWithArea(loginInfo.getUserCountry(), loginInfo.getLoginUserName(),
                            loginInfo.getUserPassword(), false, "", "");
                }
            } else if (((Integer) actionresult.getValue()).intValue() == 4) {
                // Code 4 accepts only code 200 with content; the raw JSON is cached under
                // RecommendListInfo, and the screen opens through recommendHandler only when at
                // least one entity parsed.
                RecommendList recommendList = null;
                NetResult.NetResponse netResponse = NetApi.getRecommendList("cmd");
                if (netResponse.code == 200 && !StringUtils.isEmpty(netResponse.content)) {
                    String resultStr = netResponse.content;
                    if (!StringUtils.isEmpty(resultStr)) {
                        recommendList = new UserInfoParser().parseRecommendList(resultStr);
                        AppPrefs.commitUserString("RecommendListInfo", resultStr);
                    }
                    if (recommendList != null && recommendList.getRecommendEntities() != null && recommendList.getRecommendEntities().size() > 0) {
                        Message recommendMsg = Message.obtain();
                        recommendMsg.what = 2;
                        recommendMsg.obj = recommendList;
                        recommendHandler.sendMessage(recommendMsg);
                    }
                }
            } else if (((Integer) actionresult.getValue()).intValue() == 5) {
                // Code 5 runs the picture download inside the task, as downloadPacketsPic fetches
                // the bitmap synchronously.
                downloadPacketsPic();
            } else if (((Integer) actionresult.getValue()).intValue() == 6) {
                // Code 6 carries the notice id as data; an empty id is not reported.
                String idLis = (String) actionresult.getData();
                if (StringUtils.isNotEmpty(idLis)) {
                    NetApi.reportNotice(idLis);
                }
            } else if (((Integer) actionresult.getValue()).intValue() == 7) {
                //给推荐的人打招呼
                RecommendList recommendList = (RecommendList) actionresult.getData();
                // Code 7 carries the RecommendList; greetRecommend sends one message per entity.
                AppLogs.verbose("====给推荐的人打招呼=recommendList=====" + recommendList);
                if (recommendList != null) {
                    greetRecommend(recommendList);
                }
            }
        }
    };

    /**
     * 用户设置
     */
    ActivityEventCallback loginListener = new ActivityEventCallback() {
        @Override
        public void onAction(ActionResult actionresult) {
            // Skipped when the task was cancelled; a successful settings fetch is handed to
            // recommendHandler case 1, so saving happens on the handler's looper.
            // requestUnreadCount, the settings broadcast and bus event type 1 all end here.
            if (!actionresult.cancelled) {
                ActionResult setResult = SettingsRequests.getUserSet();
                if ((Boolean) setResult.getValue()) {
                    UserSet userSet = (UserSet) setResult.getData();
                    if (userSet != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = userSet;
                        recommendHandler.sendMessage(msg);
                    }
                }
            }
        }
    };

    /**
     * 美颜模型文件下载回调
     */
    private DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onComplete(String path) {
            // The downloaded model is kept only if its MD5 equals file_md5 of the current beauty
            // config; then its path is stored under PGSkinUtils.modelFilePath and
            // ACTION_BEAUTY_MODEL is broadcast with oprate "down". A mismatch or missing config
            // records nothing.
            if (StringUtils.isNotEmpty(path)) {
                String p = AppPaths.getFileMd5(new File(path));
                if (StringUtils.isNotEmpty(p)) {
                    BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
                    if (beautyConfig != null && StringUtils.isNotEmpty(beautyConfig.getFile_md5())
                            && p.equals(LiveListFragment.beautyConfig.getFile_md5())) {
                        AppPrefs.commitUserString(PGSkinUtils.modelFilePath, path);
                        Intent intent = new Intent(BroadcastActions.ACTION_BEAUTY_MODEL);
                        intent.putExtra("oprate", "down");
                        ApplicationBase.application.sendBroadcast(intent);
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            // Errors are only logged and nothing retries, so a new download needs another
            // "model_get" broadcast.
            AppLogs.verbose("=====down===errorCode========" + errorCode);
        }

        @Override
        public void onProgress(int progress) {
        }
    };

    /**
     * Private, so the only instance comes from getInstance.
     */
    private IICallReceiver() {
    }

    /**
     * 上传缓存的定位信息
     */
    private void restoreCachedLocation() {
        // Cached coordinates default to "0.00" and are formatted before comparing. Either value
        // equal to "0.00" or "4.9E-324", the string form of Double.MIN_VALUE that the location
        // callback logs as a failed fix, stops the upload; otherwise uploadLocation sends both on
        // a new thread.
        String latitude = StringUtils.formatCoordinate(PreferenceHelper.getInstance().getStringWithDefault("common_key_latitude", "0.00"));
        String longitude = StringUtils.formatCoordinate(PreferenceHelper.getInstance().getStringWithDefault("common_key_longitude", "0.00"));

        if (latitude.equals("0.00") || latitude.equals("4.9E-324")
                || longitude.equals("4.9E-324")
                || longitude.equals("0.00")) {
            return;
        }
        uploadLocation(latitude, longitude);
    }

    /**
     * Visitor counts: menu and nav red points are rebuilt on an io thread, then newPointCount is
     * applied on the main thread. Discover data: new items are counted on io, then MainTabActivity
     * gets event 1007 with true when at least one was found.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof VisitorNewCountBean) {
            final VisitorNewCountBean visitorBean = (VisitorNewCountBean) result;
            Observable.create(new ObservableOnSubscribe<VisitorNewCountBean>() {
                @Override
                public void subscribe(ObservableEmitter<VisitorNewCountBean> e) {
                    refreshMenuPoints(visitorBean);
                    e.onNext(visitorBean);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<VisitorNewCountBean>() {
                        @Override
                        public void accept(VisitorNewCountBean eventMsg) {
                            RedPointUtil.setMeRedPoint(newPointCount);
                        }
                    });

        } else if (result instanceof DiscoverBean) {
            final DiscoverBean discoverBean = (DiscoverBean) result;
            Observable.create(new ObservableOnSubscribe<DiscoverBean>() {
                @Override
                public void subscribe(ObservableEmitter<DiscoverBean> e) {
                    countDiscoverNew(discoverBean);
                    e.onNext(discoverBean);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DiscoverBean>() {
                        @Override
                        public void accept(DiscoverBean eventMsg) {
                            RxEventHub.getInstance().post(MainTabActivity.class.getName(),
                                    new EventMsg(1007, Boolean.valueOf(discoverNewCount > 0)));
                        }
                    });
        }
    }

    /**
     * 初始化数据库
     */
    private void initDaos() {
        // Both DAOs are fetched for the user id stored in preferences on each call, so every
        // publish step uses the current user's tables.
        taskDbHelper = TaskUpDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("userid"));
        blogDbHelper = TaskBlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("userid"));
    }

    /**
     * 初始化百度定位
     */
    private void initLocation() {

        // No location for a duplicated app instance or before appContext is set.
        if (AppDuplicateUtil.getInstance().isDuplicateApp()) {
            return;
        }

        if (appContext == null) {
            return;
        }

        // On Android M and later, without coarse location permission the cached coordinates are
        // uploaded instead of starting a fix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            restoreCachedLocation();
        } else {
            // The client is built once, with privacy consent set before construction; if
            // construction throws, locationClient stays null and startLocation is not called.
            if (locationClient == null) {
                try {
                    LocationClient.setAgreePrivacy(true);
                    locationClient = new LocationClient(appContext);
                    locationClient.registerLocationListener(locationListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Options are applied on every call, even when the client already existed.
            setLocationOption();
            if (locationClient != null) {
                startLocation();
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerAppReceiver() {
        // A new receiver object on each call; register's guard keeps this to one registration per
        // process. If appContext is null the receiver is created but never registered.
        appServerReceiver = new AppServerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_ENTER_FOREGROUND);
        filter.addAction(BroadcastActions.ACTION_ENTER_BACKGROUND);
        filter.addAction(BroadcastActions.ACTION_START_LOCATION);
        filter.addAction(BroadcastActions.ACTION_GK_STOPPED);
        filter.addAction(BroadcastActions.ACTION_REFRESH_USER_SET);
        filter.addAction(BroadcastActions.ACTION_LOGIN_SUCCESS);
        filter.addAction(BroadcastActions.ACTION_LOGIN);
        filter.addAction(BroadcastActions.ACTION_NETWORK_CHANGED);
        filter.addAction(BroadcastActions.ACTION_APP_EVENT);
        filter.addAction(BroadcastActions.ACTION_REQUEST_RECOMMEND);
        filter.addAction(BroadcastActions.ACTION_BAIDU_LOCATION_START);
        filter.addAction(BroadcastActions.ACTION_BEAUTY_MODEL);
        filter.addAction(BroadcastActions.ACTION_FOLLOW_USER);
        filter.addAction(BroadcastActions.ACTION_SIP_LOGIN_STATE);
        filter.addAction(BroadcastActions.ACTION_REFRESH_GOLD);
        // the dynamic upload events (9 publish, 10 publish again) that the publish screen and DynamicListActivityNew send
        filter.addAction(BroadcastActions.ACTION_UPLOAD_TASK_EVENT);

        if (appContext != null) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
            ContextCompat.registerReceiver(appContext, appServerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * 订阅应用内事件
     */
    private void subscribeEvents() {
        // Registered under the key "IICallReceiver" on the app's event hub; type 1 refreshes user
        // settings and type 2 starts a family page request with arguments 0 and 20, with this
        // object as its listener.
        eventObservable = RxEventHub.getInstance().register("IICallReceiver");
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                switch (eventMsg.getType()) {
                    case 1:
                        requestUnreadCount();
                        break;
                    case 2:
                        FamilyPageAsyncTask task = new FamilyPageAsyncTask(IICallReceiver.this);
                        task.executeTask(new Integer[]{Integer.valueOf(0), Integer.valueOf(20)});
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        // A fresh option on each call with high accuracy, coorType, address and device direction;
        // nothing is applied when no client exists yet.
        LocationClientOption clientOption = new LocationClientOption();
        clientOption.setLocationMode(locationMode);
        clientOption.setCoorType(coorType);
        clientOption.setIsNeedAddress(true);
        clientOption.setNeedDeviceDirect(true);
        if (locationClient != null) {
            locationClient.setLocOption(clientOption);
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {

        // Same guards as initLocation, so a duplicate app or missing context never reaches the
        // client.
        if (AppDuplicateUtil.getInstance().isDuplicateApp()) {
            return;
        }

        if (appContext == null) {
            return;
        }

        Logger.logModule(TAG, "百度定位", "startLocation");

        // With no client and permission granted, initLocation is run again; it builds the client
        // and, once it is built, calls back here.
        if (locationClient != null) {
            locationClient.start();
        } else {
            Logger.logModule(TAG, "百度定位", "mLocationClient NULL");
            // Without permission the cached coordinates are uploaded instead of starting a fix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Logger.log(TAG, "用户不同意定位权限");
                restoreCachedLocation();
            } else {
                BuglyReporter.logHint("百度定位", "用户同意定位权限,百度定位初始化异常  mLocationClient null,重新再初始化一次");
                Logger.log(TAG, "用户同意定位权限，重新初始化一次");
                initLocation();
            }
        }
    }

    /**
     * 在聊天室或家族中时，定期刷新家族信息
     */
    private void refreshFamilyMembers() {
        // && binds tighter than ||: runs when in a room with a room id, or when the user has a
        // family with an id.
        if (ChatRoomManager.getInstance().isInRoom(false) && StringUtil.isNotEmpty(ChatRoomManager.getInstance().getRoomId())
                || ApplicationBase.getCurrentUser().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getCurrentUser().getFamily().getId())) {
            // Default interval 900000 ms (15 minutes); a server join_family_time is in seconds and
            // multiplied by 1000, e.g. "600" gives 600000 ms.
            long expire_sec = 900000L;
            if (ApplicationBase.getServerConfig() != null && !TextUtils.isEmpty(ApplicationBase.getServerConfig().getJoin_family_time())) {
                expire_sec = StringUtils.parseLong(ApplicationBase.getServerConfig().getJoin_family_time()) * 1000;
            }
            // The static lastRunTime is stamped right after the task starts, so calls within the
            // interval do nothing.
            if (System.currentTimeMillis() - WarmUpAsyncTask.lastRunTime > expire_sec) {
                new WarmUpAsyncTask(null).executeTask(new String[0]);
                WarmUpAsyncTask.lastRunTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 上报时间并记录上报时间戳
     */
    private void syncPendingStatus() {
        // The timestamp is stored as soon as the task starts, not after it succeeds.
        if (CommonUtil.shouldUploadTime()) {
            new UploadTimeTask(null).executeTask(new String[0]);
            PreferenceHelper.getInstance().putLong("im_KEY_UPLOADTIME_TIMESTAMP", System.currentTimeMillis());
        }
    }

    /**
     * 检测版本更新
     */
    private void checkUpgrade() {
        int update = Upgrade.update;
        // Upgrade.update values 1 and 2 both show the upgrade prompt; any other value shows
        // nothing.
        if (update == 1 || update == 2) {
            MessageSender.showUpgrade();
        }
    }

    /**
     * 下载红包图片
     */
    private void downloadPacketsPic() {
        // Runs synchronously inside mainListener code 5: fetch, save to the picture directory
        // under a name derived from the URL, and record URL and local path as a pair only if
        // saving succeeded.
        String packets_pic_url = AppPrefs.getUserString("packets_pic_url", "");
        if (StringUtils.isNotEmpty(packets_pic_url)) {
            ImageDownloader downloader = new ImageDownloader();
            downloader.setUrl(packets_pic_url.trim());
            Bitmap bitmap = downloader.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                String fdir = AppPaths.picDir + "/";
                String localPath = fdir + AppPaths.getInstance().getImageName(packets_pic_url);

                if (FileUtils2.saveBitmap(bitmap, localPath, 0)) {
                    AppPrefs.putStringPair("packets_pic_down", packets_pic_url,
                            "packets_pic_down_local", localPath);
                }

                // The bitmap is recycled whether or not saving worked, since only the file path is
                // kept.
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    AppLogs.printException(e);
                }
            }
        }
    }

    /**
     * 下载360美颜模型文件
     */
    private void downloadC360Model() {
        // Needs a beauty config with a file URL; the download runs on its own thread and reports
        // to downloadListener, which checks the MD5 before keeping the file.
        BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
        if (beautyConfig != null && StringUtils.isNotEmpty(beautyConfig.getFile_url())) {
            new Thread("getC360ModelFile") {
                @Override
                public void run() {
                    // Local name is the URL's file name plus "_" and the config's expiry value, so
                    // a changed expiry value gives a different path.
                    final String localPath = AppPaths.modelDir + "/" + AppPaths.getInstance().getFileName(LiveListFragment.beautyConfig.getFile_url()) + "_" + LiveListFragment.beautyConfig.getFile_expired();
                    AudioDownloader download = new AudioDownloader(LiveListFragment.beautyConfig.getFile_url(), downloadListener, false);
                    download.setSavePath(localPath);
                    download.start();
                }
            }.start();
        }
    }

    /**
     * 清空粉丝新增数
     */
    private void clearFansNewCount() {
        // Per-user key: the current user id is appended to the preference name.
        PreferenceHelper.getInstance().putInt("me_KEY_FANS_ADD_NEW" + UserManager.getInstance().getUserId(), 0);
    }

    /**
     * 初始化登录相关服务
     */
    private void initLoginServices() {
        // Both requests need a stored token; without one init starts neither.
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("token"))) {
            requestUserInfo();
            requestChatLogin();
        }
    }

    /**
     * 单例获取IICall对象
     */
    public static IICallReceiver getInstance() {
        // Double-checked locking: the second null check inside the lock stops two threads that
        // both saw null from creating two instances.
        if (instance == null) {
            synchronized (IICallReceiver.class) {
                if (instance == null) {
                    instance = new IICallReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Guarded by the synchronized register, so init and initReceiver run once per process.
     */
    private boolean registered;

    /**
     * Brings the hub up once per process (from IICallService, or directly where no service is
     * started): builds its components, then registers its receivers and event subscriptions.
     */
    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        // Whatever context is passed, its Application is used. init runs first, setting appContext
        // and restoring the user before initReceiver registers the receivers that read that state.
        Application app = (Application) context.getApplicationContext();
        init(app);
        initReceiver(app);
    }

    /**
     * 收到自动登录消息
     */
    private void autoLogin() {
        // Code 3 in mainListener logs in again with stored credentials.
        NetworkTask networktask = new NetworkTask();
        networktask.setAction(new ActionResult(Integer.valueOf(3)));
        networktask.setCallback(mainListener);
        networktask.start();
    }

    /**
     * 拉取官方账号信息
     */
    private void requestChatLogin() {
        // Code 2 in mainListener.
        NetworkTask networktask = new NetworkTask();
        networktask.setAction(new ActionResult(Integer.valueOf(2)));
        networktask.setCallback(mainListener);
        networktask.start();
    }

    /**
     * 拉取聊天室消息记录
     */
    private void loadRoomMessages() {

        // Only while in a chat room with a non-empty room id.
        if (!ChatRoomManager.getInstance().isInRoom(false)) {
            return;
        }

        final String roomId = ChatRoomManager.getInstance().getRoomId();
        if (StringUtil.isEmpty(roomId)) {
            return;
        }

        // lastRoomMsgTime is set only after a parsed reply: parsed at t, a call at t+3000 is
        // refused and one at t+6000 runs.
        if (System.currentTimeMillis() - lastRoomMsgTime < 5000L) {
            return;
        }

        // The flag is set here and cleared when the request returns. The throttle time is set
        // only after a response has been parsed.
        isLoadingRoomMsg = true;

        // The reply arrives in this anonymous listener, not in onSuccess22; the four strings are
        // passed to RoomHistoryMsgRequestTask as they are.
        new RoomHistoryMsgRequestTask(new ResultListener() {

            @Override
            public void onStart2(int actionId, Map<String, Object> result) {

            }

            @Override
            public void onProgress(int actionId, Map<String, Object> result) {

            }

            @Override
            public void onSuccess22(int actionId, Map<String, Object> result) {
                isLoadingRoomMsg = false;
                try {
                    // An empty reply returns before the throttle time is set, so the next call may
                    // retry at once; JSON errors are swallowed after the flag was already cleared.
                    String resultStr = (String) result.get("resultStr");
                    if (StringUtil.isEmpty(resultStr)) {
                        return;
                    }
                    JSONObject jsonResult = new JSONObject(resultStr);
                    JSONArray jsonArray = jsonResult.getJSONArray("messages");
                    List<ChatMessage> messageList = ChatModuleManager.getInstance().parseMessageList(jsonArray, 0);

                    if (CollectionUtils.isNotEmpty(messageList)) {
                        // Only the first parsed message is stored, tagged with the room id and
                        // state 3; the list refresh broadcast is sent only when insertRoomMessage
                        // reports an insert.
                        ChatMessage lastMessage = messageList.get(0);
                        lastMessage.setRoomID(roomId);
                        lastMessage.setState(3);
                        if (ChatModuleManager.getInstance().insertRoomMessage(lastMessage)) {
                            ApplicationBase.application.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_MESSAGE_LIST));
                        }
                    }

                    lastRoomMsgTime = System.currentTimeMillis();

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure2(int actionId, Map<String, Object> result) {
                isLoadingRoomMsg = false;
            }
        }).executeTask(new String[]{"0", roomId, "0", "1"});
    }

    /**
     * 拉取sip消息记录
     */
    private void loadSipHistory() {

        // Needs the loaded user and a family message room; the room id is read before the 5000 ms
        // throttle check.
        if (ApplicationBase.userInfo == null) {
            return;
        }

        if (ChatModuleManager.getInstance().hasMessageRoom()) {
            String messageroomid = ChatModuleManager.getInstance().getCurrentFamily().getMessageroomid();
            if (System.currentTimeMillis() - lastHistoryTime < 5000L) {
                return;
            }

            Logger.logModule(TAG, "SIP登录", "lastLoadingHistoryMsgTime:" + lastHistoryTime);

            isLoadingHistory = true;

            // Same request as loadRoomMessages for the family's message room; callers check
            // isLoadingHistory, while this method only sets it.
            new RoomHistoryMsgRequestTask(new ResultListener() {

                @Override
                public void onStart2(int actionId, Map<String, Object> result) {

                }

                @Override
                public void onProgress(int actionId, Map<String, Object> result) {

                }

                @Override
                public void onSuccess22(int actionId, Map<String, Object> result) {
                    isLoadingHistory = false;
                    try {
                        String resultStr = (String) result.get("resultStr");
                        if (StringUtil.isEmpty(resultStr)) {
                            return;
                        }
                        JSONObject jsonResult = new JSONObject(resultStr);
                        JSONArray jsonArray = jsonResult.getJSONArray("messages");
                        List<ChatMessage> messageList = ChatModuleManager.getInstance().parseMessageList(jsonArray, 0);

                        if (CollectionUtils.isNotEmpty(messageList)) {
                            // The first parsed message is saved with state 5, then both the chat
                            // and the message list are told to refresh.
                            ChatMessage lastMessage = messageList.get(0);
                            lastMessage.setState(5);
                            ChatModuleManager.getInstance().insertChatMessage(lastMessage);

                            Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_CHAT);
                            ApplicationBase.application.sendBroadcast(intent);
                            ApplicationBase.application.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_MESSAGE_LIST));
                        }

                        lastHistoryTime = System.currentTimeMillis();

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure2(int actionId, Map<String, Object> result) {
                    isLoadingHistory = false;
                }
            }).executeTask(new String[]{"0", messageroomid, "0", "1"});
        }
    }

    /**
     * 请求用户设置
     */
    private void requestUnreadCount() {
        // Sends an empty ActionResult to a NetworkTask whose callback is loginListener, so the
        // fetch and save of user settings happen there.
        NetworkTask netTask = new NetworkTask();
        netTask.setCallback(loginListener);
        netTask.setAction(new ActionResult());
        netTask.start();
    }

    /**
     * 我的页面数据同步
     */
    private void refreshUserInfo() {
        // Needs a token; after the first sync (lastSyncTime not 0) it only runs while MeActivity
        // is on top.
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("token"))) {
            if (CommonConstants.lastSyncTime != 0L) {
                BaseFragmentActivity activity = MeActivity.instance;
                if (activity == null || !activity.isOnTop()) {
                    return;
                }
            }
            long lastLoadTime = CommonConstants.lastLoadTime;
            // lastLoadTime is stamped before the task starts, so a second call within
            // getVisitorRefreshInterval is refused even if the first request fails; the result
            // returns through doAfterAscTask.
            if (System.currentTimeMillis() - lastLoadTime > CommonUtil.getVisitorRefreshInterval()) {
                CommonConstants.lastLoadTime = System.currentTimeMillis();
                VisitorNewCountAsyncTask async = new VisitorNewCountAsyncTask(this);
                async.executeTask(new String[0]);
            }
        }
    }

    /**
     * 重新获取聊币和积分
     */
    private void refreshGoldAndJifen() {
        // The constructor and the listener both use action id 1, and only id 1 is handled; the
        // string "goldcoin,jifen" names both fields to fetch.
        new GoldCoinTask(new ResultListener() {

            @Override
            public void onStart2(int actionId, Map<String, Object> result) {

            }

            @Override
            public void onProgress(int actionId, Map<String, Object> result) {

            }

            @Override
            public void onSuccess22(int actionId, Map<String, Object> result) {

                if (actionId == 1) {
                    JSONObject jsonObject = (JSONObject) result.get("result");
                    if (jsonObject != null) {
                        try {
                            if (jsonObject.has("goldcoin")) {
                                goldCoin = jsonObject.getString("goldcoin");
                            }
                            if (jsonObject.has("jifen")) {
                                jifen = jsonObject.getString("jifen");
                            }
                            // Both values are saved even if only one key came back, the other
                            // keeping its earlier field value; settings are written with a
                            // blocking commit.
                            CommonUtil.saveGoldCoin(goldCoin);
                            ApplicationBase.settings.edit().putString("jifen", jifen).commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure2(int actionId, Map<String, Object> result) {

            }
        }, 1).executeTask(new String[]{"goldcoin,jifen"});
    }

    /**
     * 显示开机启动页
     */
    private void showStartAd() {
        // Opens the ad table from a database with a fixed id and picks among type "1" ads. The
        // pager opens only when pickAd finds a current ad; pickAd also deletes expired rows on the
        // way.
        adHelper = new AdInfoDao(DBManager.getInstance().getDatabase("1000000000"), ApplicationBase.application);
        List<AdInfo> typeList = adHelper.getAdInfoList("1");
        if (typeList != null && typeList.size() > 0 && pickAd(typeList) != null) {
            if (appContext != null) {
                Intent intent = new Intent(appContext, AppStartPager.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showFront", 1);
                appContext.startActivity(intent);
            }
        }
    }

    /**
     * 从启动页面表中摘取一个
     *
     * @param typeList
     * @return
     */
    private AdInfo pickAd(List<AdInfo> typeList) {
        // Times are compared in seconds. Walking the list, an ad past end_time is deleted, and the
        // first ad with tag 0 whose start_time has passed is returned. E.g. now=1000: an ad ending
        // at 900 is deleted, one with start 950, end 2000, tag 0 is returned. Other tags are kept
        // but never chosen.
        if (adHelper == null) {
            return null;
        }

        long currentSeconds = System.currentTimeMillis() / 1000L;
        for (int i = 0; i < typeList.size(); i++) {
            AdInfo adInfo = typeList.get(i);
            if (adInfo != null) {
                if (currentSeconds > adInfo.getEnd_time()) {
                    // 已经过期，从数据库里删除
                    adHelper.deleteById(adInfo.getId());
                } else if (adInfo.getAd_tag() == 0 && currentSeconds > adInfo.getStart_time()) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    /**
     * 根据用户信息同步我的页面金刚位图标
     *
     * @param userInfo
     */
    private void refreshMenuIcons(UserInfo userInfo) {
        // Reads the stored menu, a list of lists serialised with Gson, updates nobility and car
        // items from the user, then writes the whole menu back.
        if (userInfo == null) {
            return;
        }

        String my_menu_data = AppPrefs.getUserString("my_menu_new", "");
        if (!TextUtils.isEmpty(my_menu_data)) {
            ArrayList<ArrayList<MeMenuBean>> data = gson.fromJson(my_menu_data, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    final ArrayList<MeMenuBean> list = data.get(i);
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            MeMenuBean menuBean = list.get(j);
                            if ("nobility".equals(menuBean.getType())) {
                                String updateSubIcon = "";
                                // No nobility info or level "0" clears the sub-icon; otherwise the
                                // level's icon is set and the item links to the noble purchase
                                // page for that level. Subtext is cleared in both cases.
                                if (userInfo.getNobility_info() != null && !"0".equals(userInfo.getNobility_info().getNobility_level())) {
                                    updateSubIcon = new UserInfoParser().getNobilityIcon(userInfo.getNobility_info().getNobility_level());
                                    menuBean.setTag("obdario://noble_buy?level=" + userInfo.getNobility_info().getNobility_level());
                                }
                                menuBean.setSubicon(updateSubIcon);
                                menuBean.setSubtext("");
                            } else if ("car".equals(menuBean.getType())) {
                                String updateSubIcon = "";
                                // A car with a picture shows it, unless the car id is "0" or
                                // empty, which clears the icon again.
                                if (userInfo.getCar() != null && StringUtil.isNotEmpty(userInfo.getCar().getPic())) {
                                    updateSubIcon = userInfo.getCar().getPic();
                                    if ("0".equals(userInfo.getCar().getId()) || "".equals(userInfo.getCar().getId())) {
                                        updateSubIcon = "";
                                    }
                                }
                                menuBean.setSubicon(updateSubIcon);
                            }

                        }
                    }
                }
            }
            AppPrefs.commitUserString("my_menu_new", gson.toJson(data));
        }
    }

    /**
     * 下载红包图片
     */
    public void startDownloadPacketsPic() {
        // Code 5, so the blocking download runs inside a NetworkTask.
        NetworkTask netTask = new NetworkTask();
        netTask.setAction(new ActionResult(Integer.valueOf(5)));
        netTask.setCallback(mainListener);
        netTask.start();
    }

    public void runBackgroundInit() {
        // Share setup on a plain thread; called after restoring a stored user and after login
        // success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareHelper2.init();
            }
        }).start();
    }

    /**
     * 读取本地保存的登录信息和用户信息
     */
    void loadLocalUser() {
        if (appContext == null) {
            return;
        }
        // Only with a stored user id: the saved login info is loaded, then the cached user for
        // that id when login info exists.
        String userID = SharePreferenceHelp.getInstance(appContext).getStringValue("userid");
        if (!userID.equals("")) {
            ApplicationBase.loginInfo = new UserLoginBiz().getLoginInfo();
            if (ApplicationBase.loginInfo != null) {
                ApplicationBase.userInfo = new UserInfoCache().getUserInfo(ApplicationBase.getLoginInfo().getUserid());
            }
            runBackgroundInit();
        }
    }

    /**
     * 获取个人信息
     */
    public void requestUserInfo() {
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("token"))) {
            NetworkTask networktask = new NetworkTask();
            networktask.setAction(new ActionResult(Integer.valueOf(1)));
            networktask.setCallback(mainListener);
            networktask.start();
        }
    }

    /**
     * 让后台显示对应状态的通知栏文字
     */
    public void showOnlineNotification() {
        // Needs appContext and the stored "online" flag. Connected: the main notification shows
        // only while no chat screen is active. Disconnected: the network-problem text shows
        // regardless.
        if (appContext == null) {
            return;
        }

        if (SharePreferenceHelp.getInstance(appContext).getBooleanValue("online")) {
            if (NetworkUtils.isConnected()) {
                if (NewChatBaseActivity.activeChatActivity == null) {
                    NotifyUtil.showMainNotification(NOTIFICATION_ID_MAIN,
                            "后台速配中，请注意接听来电..", null);
                }
            } else {
                NotifyUtil.showMainNotification(NOTIFICATION_ID_MAIN, "网络故障，请检查网络", null);
            }
        }
    }

    /**
     * 关闭定位服务
     */
    public void stopLocation() {
        // Called after each received fix and on entering background, so each start yields one fix.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 处理后台回调
     */
    @Override
    public void onSuccess22(int taskCode, Map<String, Object> resultMap) {
        // taskCode selects how resultMap is read: 2 a follow reply with errno and content strings,
        // 3 a publish reply with resultStr, task and blog, 100 a family-member list as JSON.
        switch (taskCode) {
            case 2: {
                // 关注的返回值
                if (appContext == null) {
                    return;
                }
                String errnoStr = (String) resultMap.get("errno");
                String contentStr = (String) resultMap.get("content");
                // errno must be a numeric string, as Integer.parseInt throws on null or
                // non-digits. 0 succeeds, 403, 402 and 103 show toasts, 405 opens a dialog
                // offering VIP, other values do nothing.
                int errno = Integer.parseInt(errnoStr);

                if (errno == 0) { //关注成功
                    ToastUtil.show(contentStr);
                    NewChatActivity activity = NewChatBaseActivity.activeChatActivity;
                    if (activity != null) {
                        activity.onFollowSuccess();
                    }
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
                } else if (errno == 403) {
                    DialogUtils.showToast(appContext, "因对方设置，无法关注", 0);
                } else if (errno == 402) {
                    DialogUtils.showToast(appContext, "已经关注", 0);
                } else if (errno == 103) {
                    DialogUtils.showToast(appContext, "操作失败", 0);
                } else if (errno == 405) { //需要VIP才能关注时
                    Intent intent = new Intent(appContext, AlertDialogActivity.class);
                    intent.putExtra("from", "IICallService");
                    intent.putExtra("title", "关注失败");
                    intent.putExtra("content", contentStr);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ok_text", "开通VIP");
                    intent.putExtra("cancel_text", "不开通");
                    appContext.startActivity(intent);
                }
                break;
            }
            case 3:
                // resultMap carries the raw reply plus the blog and tasks that were submitted;
                // blog must be non-null, as its local id is used after the branch.
                String resultStr = (String) resultMap.get("resultStr");
                List<TaskEntity> taskEntities = (List<TaskEntity>) resultMap.get("task");
                BlogEntity blog = (BlogEntity) resultMap.get("blog");

                if (StringUtils.isNotEmpty(resultStr)) {
                    JSONObject jsonObject = ResponseParser.parse(resultStr, false);
                    if (jsonObject != null) {

                        int errno = jsonObject.optInt("errno");
                        String content = jsonObject.optString("content");
                        // errno 0: toast, success event, delete the local records, build the
                        // published entity, then taskHandler case 3 resets the chain.
                        if (errno == 0) {
                            AppLogs.debugTag("Morgan", "success_blog");
                            ToastUtils.show(content);
                            Logger.logModule(TAG, "发布日常", "iicall 发布日常成功");
                            String blog_id = jsonObject.optString("blog_id");

                            EventMessage eventMsg = new EventMessage<>("EVENT_CODE_0023", Boolean.valueOf(true));
                            EventPoster.getInstance().sendEvent(eventMsg);
                            if (taskEntities.size() > 0) {
                                // The first task's taskType keys the deletion of both local
                                // records and onBlogPublished; it is the same value uploadFile
                                // passes along as the blog task id. Deletion errors are logged and
                                // the rest continues.
                                String taskType = taskEntities.get(0).getTaskType();
                                try {
                                    taskDbHelper.deleteByKey(taskType);
                                    blogDbHelper.deleteByBlogId(taskType);
                                } catch (Exception e) {
                                    AppLogs.debug("=====删除本地===e==" + e.getMessage());
                                }

                                // The local blog becomes the published one: uploaded file URLs,
                                // the server blog_id and, when the reply has a share object, its
                                // share data.
                                BlogEntity blogEntity = fillBlogEntity(blog, taskEntities, blog_id);
                                if (blogEntity != null) {
                                    ShareEntity shareEntity = parseShareEntity(jsonObject, blog_id);
                                    if (shareEntity != null) {
                                        blogEntity.setShare(shareEntity);
                                    }
                                    MessageSender.onBlogPublished(blogEntity, taskType, 0);
                                }
                            }
                            Message msg = new Message();
                            msg.what = 3;
                            taskHandler.sendMessage(msg);
                        } else {
                            // Failure reply: the blog's retry count rises by one, resetPublishing
                            // reports the failure after a second, and EVENT_CODE_0023 subscribers
                            // get false.
                            AppLogs.debug("=======广播失败2==id==" + blog.getTaskId());
                            blogDbHelper.updateBlogByNetId(blog.getTaskId(), "", blog.getRetrytime() + 1);
                            AppLogs.debugTag("Morgan", "blog_publish.php-onSuccess-sendBlogFail");
                            resetPublishing(blog.getLocalid());
                            ToastUtils.show(content);

                            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0023", Boolean.valueOf(false)));
                        }
                    }
                }
                // Runs for every reply, including an empty resultStr: the blog's flag is cleared
                // and the queue emptied.
                isPublishingMap.put(blog.getLocalid(), false);
                if (taskList != null) {
                    taskList.clear();
                }
                break;
            // Counts members with status 0 and stores the count under the user's key only when
            // above zero, so a reply with none leaves the earlier stored count; JSON errors are
            // ignored.
            case 100:
                String resultStr1 = (String) resultMap.get("resultStr");
                if (!StringUtils.isEmpty(resultStr1)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr1);
                        if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                            Gson gson = new Gson();
                            if (jsonObject.has("data")) {
                                List<FamilyMember> list = gson.fromJson(jsonObject.getString("data"),
                                        new TypeToken<ArrayList<FamilyMember>>() {
                                        }.getType());
                                if (list != null && list.size() > 0) {
                                    int num = 0;
                                    for (int i = 0; i < list.size(); i++) {
                                        FamilyMember member = list.get(i);
                                        if (member.getStatus() == 0) {
                                            num++;
                                        }
                                    }
                                    if (num > 0) {
                                        AppPrefs.putUserInt(ApplicationBase.loginInfo.getUserid() + "_joinHandleFamilyNum", num);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求推荐列表
     */
    public void requestRecommendList() {
        // Code 4 in mainListener fetches the list and may show it.
        NetworkTask networktask = new NetworkTask();
        networktask.setAction(new ActionResult(Integer.valueOf(4)));
        networktask.setCallback(mainListener);
        networktask.start();
    }

    /**
     * 延时标记日常发布失败
     */
    private void resetPublishing(String blogTaskId) {
        // Waits one second on a new thread, then reports the failure, empties the queue unless
        // another blog is in flight, and clears the flag for the id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000L);
                    MessageSender.onBlogPublishFailed(blogTaskId);
                    // The queue is emptied only if no blog is current or the failing id is the
                    // current one, so a failure for another id keeps the files of the blog being
                    // uploaded.
                    if (taskList != null && (currentBlog == null || TextUtils.equals(blogTaskId, currentBlog.getLocalid()))) {
                        taskList.clear();
                    }
                    isPublishingMap.put(blogTaskId, false);
                } catch (InterruptedException e) {
                }
            }
        }).start();
    }

    /**
     * 注册广播并订阅应用内事件
     */
    public void initReceiver(Application context) {
        // appContext must be set before registerAppReceiver, which skips registration without it.
        appContext = context;
        registerAppReceiver();
        subscribeEvents();
    }

    /**
     * 已同意用户协议且已登录时开启定位
     */
    public void startLocationIfAgreed() {
        // Needs location enabled, the agreement accepted and a logged-in user id; otherwise
        // nothing starts.
        if (CommonUtil.isLocationEnabled() && AppPrefs.getUserBoolean("agreement_dialog_show", false)
                && StringUtil.isNotEmpty(UserManager.getInstance().getUserId())) {
            startLocation();
        }
    }

    /**
     * 上传下一个待上传的文件，全部上传完成后发布日常
     */
    private void uploadNextFile(int type, String netBlogTaskId) {
        // Scans taskList in order and acts on the first match: a task at MAX_RETRY uploads marks
        // the blog and stops the chain (isok 2); a task at upState 0 is set to 1 and uploaded
        // (isok 1). No match means every file is done and the post is submitted. E.g. states 2,0,0
        // upload the second; 2,2,2 publish.
        if (taskList != null) {
            int size = taskList.size();
            int isok = 0;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    TaskEntity taskEntity = taskList.get(i);
                    if (taskEntity == null) {
                        continue;
                    }
                    // initDaos fetches blogDbHelper before the blog row is stamped with the
                    // current time and MAX_RETRY.
                    if (taskEntity.getTaskUploadCount() >= ImageOptions2.MAX_RETRY) {
                        initDaos();
                        if (blogDbHelper != null) {
                            blogDbHelper.updateBlogByKey(taskEntity.getTaskType(),
                                    String.valueOf(System.currentTimeMillis()), ImageOptions2.MAX_RETRY);
                        }
                        isok = 2;
                        break;
                    }
                    // Marking 1 before uploading means a task whose upload step returns early,
                    // such as on failed compression, is passed over by later scans and the post is
                    // published without it.
                    if (taskEntity.getUpState() == 0) {
                        taskEntity.setUpState(1);
                        uploadFile(taskEntity, netBlogTaskId);
                        isok = 1;
                        break;
                    }
                }

                // Nothing left at upState 0: publishDynamic submits currentBlog with the whole
                // list.
                if (isok == 0) {
                    if (currentBlog != null && taskList != null) {
                        publishDynamic(2, currentBlog, taskList);
                    }
                } else if (isok == 2) {
                    // The blog that hit the retry limit ends here: queue emptied and its flag
                    // cleared.
                    taskList.clear();
                    isPublishingMap.put(netBlogTaskId, false);
                }
                return;
            }

            AppLogs.debugTag("Morgan", "LoopUpFile-isPublishingMap.put(blogTaskId, false);");
            // An empty queue only clears the flag for this id.
            isPublishingMap.put(netBlogTaskId, false);
        }
    }

    /**
     * Only the stored new-fans count is reset; the bean is not read.
     */
    private void refreshFansCount(VisitorNewCountBean visitorNewCountBean) {
        clearFansNewCount();
    }

    /**
     * 首次进入APP时为消息处理服务创建基本组件
     */
    public void init(Application context) {
        this.appContext = context;

        // Marks the service initialized and restores the stored user before any request starts.
        IICallService.initialized = true;
        loadLocalUser();
        String baseUrl = AppPrefs.getUserString("baseUrl", "");
        String reserveBaseUrl = AppPrefs.getUserString("reserve_baseUrl", "");
        // Domain lookup runs when either stored base URL is empty.
        if (StringUtils.isEmpty(baseUrl) || StringUtils.isEmpty(reserveBaseUrl)) {
            new RealmNameTask().executeTask(new String[0]);
        }
        initLoginServices();
        trimRoomMessages();
        checkUpgrade();

        // The switch defaults to "1", so the RTP list updates unless the preference holds another
        // value.
        if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_KEY_RTP_SERV_SWITCH", "1"))) {
            new RtpListUpdateTask().executeTask(new Void[0]);
        }
    }

    /**
     * Code 7 in mainListener sends the greetings inside a NetworkTask.
     */
    public void requestGreetRecommend(RecommendList recommendList) {
        NetworkTask networkTask = new NetworkTask();
        networkTask.setAction(new ActionResult(Integer.valueOf(7), recommendList));
        networkTask.setCallback(mainListener);
        networkTask.start();
    }

    /**
     * 开始发布日常
     */
    public void startPublishDynamic(Intent intent) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Runs on its own thread with priority 8. The flag is set true before any check;
                // each rejected path then goes through resetPublishing, which sets it false again
                // after reporting the failure.
                initDaos();
                String blogTaskId = intent.getStringExtra("blogTaskId");
                isPublishingMap.put(blogTaskId, true);
                AppLogs.debugTag("Morgan", "startPublicDynamic-blogTaskId" + blogTaskId);
                if (canPublish && NetworkUtils.isConnected()) {
                    AppLogs.debugTag("Morgan", "blogTaskId==" + blogTaskId + "taskList.size()==" + taskList.size());
                    // A non-empty id and an empty queue are required, so a second publish while
                    // one is in flight is reported as failed instead of merging queues. The 100
                    // passed on is only logged.
                    if (StringUtils.isNotEmpty(blogTaskId) && taskList.size() == 0) {
                        loopBlogList(100, blogTaskId);
                    } else {
                        AppLogs.debugTag("Morgan", "startPublicDynamic-onError-sendBlogFail");
                        resetPublishing(blogTaskId);
                    }
                    return;
                }
                AppLogs.debugTag("Morgan", "startPublicDynamic-onError-sendBlogFail==" + canPublish + " NetState.CheckNetConnection() " + NetworkUtils.isConnected());
                resetPublishing(blogTaskId);
            }
        };
        thread.setPriority(8);
        thread.start();
    }

    /**
     * 上传用户实时位置
     *
     * @param latitude
     * @param longitude
     */
    public void uploadLocation(final String latitude, final String longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads only with a stored token and then records the upload time.
                if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("token"))) {
                    NetApi.uploadLocation(latitude, longitude);
                    AppPrefs.putUserLong("lastUpLoadTime", System.currentTimeMillis());
                }
            }
        }).start();
    }

    /**
     * 找到待发布的日常并开始上传其文件
     */
    private void loopBlogList(int retrytime, String blogTaskId) {
        // DAOs are refreshed and currentBlog cleared first, so a lookup that finds nothing leaves
        // no blog selected.
        initDaos();

        currentBlog = null;
        if (blogDbHelper != null && taskDbHelper != null) {
            ArrayList<BlogEntity> list = blogDbHelper.listBlogs(2, 0);
            if (list != null) {
                int size = list.size();
                AppLogs.debug("=====库存总数===size=" + size + "  index==" + retrytime);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        BlogEntity blog = list.get(i);
                        // Picks the stored blog with the requested local id whose upload flag is
                        // not 0 and whose retry count is below MAX_RETRY.
                        if (blog != null && blog.getIsUploadSuccess() != 0
                                && blog.getRetrytime() < ImageOptions2.MAX_RETRY && blog.getLocalid().equals(blogTaskId)) {
                            currentBlog = blog;
                            break;
                        }
                    }
                    AppLogs.debug("==LoopBlog===m_blog====" + (currentBlog != null ? "不为空" : "为空"));
                    if (currentBlog != null) {
                        if (taskList != null) {
                            taskList.clear();
                        } else {
                            taskList = new ArrayList<>();
                        }
                        // The blog's pending file tasks go into taskList and its position is
                        // attached before the first upload; with no tasks or publishing disabled
                        // only the flag is cleared.
                        ArrayList<TaskEntity> taskEntities = taskDbHelper.listFailedTasks(currentBlog.getLocalid());
                        if (taskEntities != null && taskEntities.size() > 0 && canPublish) {
                            DynamicPositionEntity entity = DynamicModuleManager.getInstance().getDynamicPosition(currentBlog.getLocalid());
                            currentBlog.setDynamicPositionEntity(entity);
                            AppLogs.debugTag("Morgan", "taskEntities.size()==" + taskEntities.size());
                            taskList.addAll(taskEntities);
                            uploadNextFile(0, blogTaskId);
                        } else {
                            AppLogs.debugTag("Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false)2;");
                            isPublishingMap.put(blogTaskId, false);
                        }
                    } else {
                        AppLogs.debugTag("Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false)3;");
                        isPublishingMap.put(blogTaskId, false);
                    }
                } else {
                    AppLogs.debugTag("Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false)4;");
                    isPublishingMap.put(blogTaskId, false);
                }
            } else {
                AppLogs.debugTag("Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false)5;");
                isPublishingMap.put(blogTaskId, false);
            }
        } else {
            AppLogs.debugTag("Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false);");
            // As in each branch above, a path that starts no upload clears the flag for this id.
            isPublishingMap.put(blogTaskId, false);
        }
    }

    /**
     * 每天一次删除聊天室多余的消息，保留500条
     */
    public void trimRoomMessages() {

        // Runs at most once per 86400000 ms (one day). The timestamp is written before the user
        // check, so a run skipped for lack of a user still waits a full day.
        long lastDeleteTime = PreferenceHelper.getInstance().getLong2("key_room_message_timestamp");
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastDeleteTime) > 86400000L) {
            PreferenceHelper.getInstance().putLong("key_room_message_timestamp", currentTime);

            String loginUserId = PreferenceHelper.getInstance().getStringWithDefault("common_key_login_user_id", "");
            if (StringUtils.isEmpty(loginUserId)) {
                return;
            }

            List<RoomMessageEntity> allRoomMessages = RoomMessageDao.getInstance().queryAll();

            if (ListUtil.isNotEmpty(allRoomMessages) && allRoomMessages.size() > MAX_ROOM_MESSAGES) {
                // The excess count is passed as the range end, e.g. 620 rows give deleteRange(0,
                // 120), leaving 500.
                int offsetNum = allRoomMessages.size() - MAX_ROOM_MESSAGES;
                RoomMessageDao.getInstance().deleteRange(0, offsetNum);
            }
        }
    }

    /**
     * 处理我的顶部金刚位红点
     *
     * @param bean
     */
    private void refreshNavPoints(VisitorNewCountBean bean) {
        // Stored nav JSON; only watchman, income and payment items are compared, each against its
        // own seen-count key.
        String navData = AppPrefs.getUserString("nav", "");
        if (!TextUtils.isEmpty(navData)) {
            ArrayList<MeNavBean> list = gson.fromJson(navData, new TypeToken<ArrayList<MeNavBean>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    MeNavBean navBean = list.get(i);
                    if (TextUtils.isEmpty(navBean.getType())) {
                        continue;
                    }
                    switch (navBean.getType()) {
                        case "watchman":
                            updateNavPoint(navBean, "visitor_new_watchman", bean.getWatchman());
                            break;
                        case "income":
                            updateNavPoint(navBean, "visitor_new_income", bean.getIncome());
                            break;
                        case "payment":
                            updateNavPoint(navBean, "visitor_new_payment", bean.getPayment());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 下载自己的头像到本地
     */
    private void downloadAvatar(String avatarUrl) {
        // Skips when the URL is empty or already stored locally; the preference key contains the
        // URL, so a new avatar URL downloads again.
        if (StringUtils.isNotEmpty(avatarUrl) && StringUtils.isEmpty(AppPrefs.getUserString("user_myhead_url" + avatarUrl, ""))) {
            ImageDownloader downloader = new ImageDownloader();
            downloader.setUrl(avatarUrl);
            Bitmap bitmap = downloader.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                String fdir = AppPaths.picDir + "/";
                String localPath = fdir + AppPaths.getInstance().getImageName(avatarUrl);
                if (FileUtils2.saveBitmap(bitmap, localPath, 0)) {
                    AppPrefs.commitUserString("user_myhead_url" + avatarUrl, localPath);
                }
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    AppLogs.printException(e);
                }
            }
        }
    }

    /**
     * 上传日常的单个文件到OSS
     */
    private void uploadFile(final TaskEntity taskEntity, String netBlogTaskId) {

        // Uploads one file and continues the chain: success goes through taskHandler case 4 back
        // to uploadNextFile, failure stops the whole publish.
        Logger.log(TAG, "文件上传:");
        if (taskEntity != null) {
            String filePath = taskEntity.getLocalPath();
            // Images (filetype 0) are compressed to screen size at quality 70 into compressDir
            // under the same file name, unless the path already is that output or the output file
            // exists; other types upload as they are.
            if (taskEntity.getFiletype() == 0) {
                if (StringUtils.isNotEmpty(filePath)) {
                    String fileName = MediaManager.getFileName(filePath);
                    String outputfile = AppPaths.compressDir + "/" + fileName;

                    if (filePath != null && !filePath.equals(outputfile)) { // 先将原始图片压缩到自己的文件夹下
                        boolean fileExist = FileUtils2.exists(outputfile);
                        if (!fileExist) {
                            boolean isOK = FileUtils2.compressImage(filePath, outputfile,
                                    new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight), 0, 70);

                            // A failed compression moves on to the next file; this task stays at
                            // upState 1 and is skipped from then on.
                            if (!isOK) {
                                uploadNextFile(1, netBlogTaskId);
                                return;
                            }
                        }
                    }
                    filePath = outputfile;
                } else {
                    filePath = "";
                }
            } else {
                AppLogs.debugTag("Morgan", "filePath:" + filePath);
            }
            // An empty path also moves on without uploading.
            if (StringUtils.isEmpty(filePath)) {
                uploadNextFile(1, netBlogTaskId);
                return;
            }
            String url = AliOssHelper.getInstance().getObjectKey(filePath);
            Logger.logModule(TAG, "日常", "上传文件到OSS:" + url + ",path:" + filePath);
            Uri uri = null;
            // URI kind 1 for images and 2 for filetype 2; other file types pass a null URI.
            if (taskEntity.getFiletype() == 0) {
                uri = UriUtil.getUriFromFilePath(AppContextHolder.context, filePath, 1);
            } else if (taskEntity.getFiletype() == 2) {
                uri = UriUtil.getUriFromFilePath(AppContextHolder.context, filePath, 2);
            }
            AliOssHelper.getInstance().upload("type_blog", url, uri, new AliOssHelper.UploadCallback() {
                @Override
                public void onUploadSuccess(String netPath, Uri targetUri, String errorCode) {
                    // The network path goes into the database and the in-memory task; upState 2 is
                    // what taskHandler case 2 and uploadNextFile treat as done.
                    taskDbHelper.updateNetPath(taskEntity.getTaskId(), netPath);
                    taskEntity.setNetPath(netPath);
                    taskEntity.setUpState(2);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = taskEntity.getTaskType();
                    taskHandler.sendMessage(msg);
                }

                @Override
                public void onUploadFailure(Uri targetUri, String errorCode) {
                    // One failed file stops all publishing until event 9, event 10 or a
                    // reconnection sets canPublish again; the task is marked at MAX_RETRY, the
                    // blog's retry count rises and the draft stays stored.
                    canPublish = false;
                    taskDbHelper.updateUpState(taskEntity.getTaskId(), ImageOptions2.MAX_RETRY);
                    blogDbHelper.updateBlogByNetId(currentBlog != null ? currentBlog.getTaskId() : 0,
                            String.valueOf(System.currentTimeMillis()), currentBlog != null ? currentBlog.getRetrytime() + 1 : 1);
                    resetPublishing(taskEntity.getTaskType());
                    if (taskList != null) {
                        taskList.clear();
                    }
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0023", Boolean.valueOf(false)));

                    ToastUtils.show("发布失败，动态已存至草稿");
                }
            });
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotifications() {

        // Needs appContext; the two specific cancels are followed by cancelAll, which also removes
        // any other notification of the app.
        if (appContext == null) {
            return;
        }

        NotifyUtil.cancelNotification(NOTIFICATION_ID_MAIN);
        NotifyUtil.cancelNotification(261);
        NotifyUtil.getNotificationManager(appContext).cancelAll();
    }

    private void publishDynamic(int type, BlogEntity m_blog,
                                List<TaskEntity> taskList) {
        AppLogs.debugTag("Morgan", "publicDynamic");
        // A null blog or list skips submission and clears the flag; with a null blog the key
        // becomes the string "null".
        if (m_blog != null && taskList != null) {
            PublishDynamicTask publish = new PublishDynamicTask(this, m_blog.getTopicType(), 3, m_blog, taskList, m_blog.getDynamicPositionEntity());
            // THREAD_POOL_EXECUTOR lets the submission run in parallel instead of waiting behind
            // other AsyncTasks on the default serial executor; the result returns to onSuccess22.
            publish.setParams(publishParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        isPublishingMap.put("" + (m_blog != null ? m_blog.getLocalid() : null), false);
    }

    private ShareEntity parseShareEntity(JSONObject jsonObject, String netBlog_id) {
        ShareEntity shareEntity = null;
        // Returns null when the reply has no share object; otherwise copies the five share fields
        // and tags them with the server blog id.
        JSONObject shareObject = ResponseParser.optJSONObject(jsonObject, "share");
        if (shareObject != null) {
            shareEntity = new ShareEntity();

            shareEntity.setBody(shareObject.optString("body"));
            shareEntity.setImgurl(shareObject.optString("imgurl"));
            shareEntity.setTitle(shareObject.optString("title"));
            shareEntity.setAppid(shareObject.optString("appid"));
            shareEntity.setUrl(shareObject.optString("url"));
        }
        if (shareEntity != null) {
            shareEntity.setBlog_id(netBlog_id);
        }
        AppLogs.debug("==发布后的分享体===ShareEntity=====" + shareEntity);
        return shareEntity;
    }

    private BlogEntity fillBlogEntity(BlogEntity blog, List<TaskEntity> taskList, String netBlogId) {
        if (blog == null) {
            return null;
        }

        try {
            // Only with a non-empty task list; an empty list returns the blog unchanged. Filetype
            // 1 sets the sound URL; a first-image task is inserted at index 0 and other images
            // appended, each thumbnail being the network path plus ".thumb.jpg".
            if (taskList != null && taskList.size() > 0) {
                for (int i = 0; i < taskList.size(); i++) {
                    TaskEntity entity = taskList.get(i);
                    if (entity.getFiletype() == 1) {
                        blog.setSound(entity.getNetPath());
                    } else if (entity.getIsFirstBlog() == 1) {
                        BlogImageEntity imgEntity = new BlogImageEntity(entity.getNetPath() + ".thumb.jpg", entity.getNetPath(),
                                entity.getLocalPath());
                        blog.getPictures().add(0, imgEntity);

                    } else {
                        BlogImageEntity imgEntity = new BlogImageEntity(entity.getNetPath() + ".thumb.jpg", entity.getNetPath(),
                                entity.getLocalPath());
                        blog.getPictures().add(imgEntity);
                    }
                }
                blog.setSoundtime(blog.getSoundtime());
                blog.setId(netBlogId);
                // Marks the blog published (0) and fills author fields from the current user;
                // counters start at "0" and the date reads "刚刚". An exception midway is logged and
                // the partly filled blog is returned.
                blog.setIsUploadSuccess(0);
                blog.setUserid(ApplicationBase.getCurrentUser().getUserid());
                blog.setAge(ApplicationBase.getCurrentUser().getAge());
                blog.setAvatar(ApplicationBase.getCurrentUser().getAvatar());
                blog.setNickname(ApplicationBase.getCurrentUser().getNickname());
                blog.setAvatar_verify(ApplicationBase.getCurrentUser().getAvatar_verify());
                blog.setGender(ApplicationBase.getCurrentUser().getGender());
                blog.setPic_nums(blog.getPictures().size());
                blog.setGifts("0");
                blog.setComments("0");
                blog.setDateline("刚刚");
                blog.setHot("0");
                blog.setMember_list(null);
                blog.setPublictime(System.currentTimeMillis());
                blog.setSharetotal(blog.getSharetotal());
            }
        } catch (Exception e) {
            AppLogs.debug("===change===e==" + e.getMessage());
        }
        return blog;
    }

    /**
     * 发布爱情故事，有视频时走视频发布
     */
    private void publishValraRa(ValraRaCommitBody body) {
        // A video URL selects the video task, otherwise the story task; both clear the ValraRa
        // publishing flag on success and on failure.
        if (StringUtil.isNotEmpty(body.getVideo_url())) {
            new VideoPublishTask(body.getStory_status(), body.getWidth(), body.getHeight(), body.getVideo_time(), body.getVideo_url(),
                    body.getDescription(), body.getUrlList(), body.getRotation(), body.getBitrate(), body.getPicture(),
                    body.getTo_userid(), new TaskCallback<DynamicResult>() {
                @Override
                public void onSuccess(DynamicResult result) {
                    UserManager.getInstance().setValraRaPublishing(false);
                }

                @Override
                public void onFailure(ErrorItem errorItem) {
                    UserManager.getInstance().setValraRaPublishing(false);
                }

                @Override
                public void dobeforeAscTask() {
                }
            }).executeTask(new String[0]);
        } else {
            new LoveStoryPublishTask(body.getStory_status(), body.getWidth(), body.getHeight(), body.getDescription(),
                    body.getUrlList(), body.getPicture(), body.getTo_userid(),
                    new TaskCallback<DynamicResult>() {
                @Override
                public void onSuccess(DynamicResult result) {
                    UserManager.getInstance().setValraRaPublishing(false);
                }

                @Override
                public void onFailure(ErrorItem errorItem) {
                    UserManager.getInstance().setValraRaPublishing(false);
                }

                @Override
                public void dobeforeAscTask() {
                }
            }).executeTask(new String[0]);
        }
    }

    /**
     * Code 6 reports the id inside a NetworkTask.
     */
    public void reportNotice(String noticeId) {
        NetworkTask networkTask = new NetworkTask();
        networkTask.setAction(new ActionResult(Integer.valueOf(6), noticeId));
        networkTask.setCallback(mainListener);
        networkTask.start();
    }

    /**
     * 给推荐的人打招呼
     */
    public void greetRecommend(RecommendList recommendList) {
        // Needs at least one entity; the custom message falls back to a default greeting when
        // blank.
        final ArrayList<RecommendEntity> entities = recommendList.getRecommendEntities();
        if (entities != null && entities.size() > 0) {
            ChatMessageDao dao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
            RecentMessageDao chatDao = RecentMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());

            String text = recommendList.getCustom_msg();

            if (StringUtils.isBlank(text)) {
                text = "你好，可以聊聊吗?";
            }

            for (int i = 0; i < entities.size(); i++) {
                RecommendEntity recommendEntity = entities.get(i);
                if (recommendEntity == null) {
                    continue;
                }
                String chatter = recommendEntity.getUserid();
                String fromnickname = ApplicationBase.getCurrentUser() != null ? ApplicationBase.getCurrentUser().getNickname() : "";
                if (StringUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid())) {
                    continue;
                }
                // The message id is the user id followed by the current milliseconds.
                String id = ApplicationBase.getCurrentUser().getUserid()
                        + String.valueOf(System.currentTimeMillis());
                if (!StringUtils.isEmpty(text)) {
                    // Each greeting is built with type 7, sent as LongText to the recommended
                    // user, then stored in the chat table and as that conversation's recent
                    // message.
                    ChatMessage m_chatMessage = ChatMessageFactory.create(ApplicationBase.getCurrentUser().getUserid(),
                            chatter, fromnickname, id, text, 7, "", 0L, 0, "send");
                    ChatMessageFactory.sendMessage("LongText",
                            ChatMessageFactory.buildContent(m_chatMessage, "LongText", "0"), chatter);
                    if (dao != null) {
                        dao.insert(m_chatMessage);
                    }
                    if (chatDao != null) {
                        chatDao.saveRecentWithType(CommonUtil.toRecentMessage(m_chatMessage, false));
                    }
                }
            }
        }
    }

    /**
     * 上传语音
     */
    public void uploadVoice(final String voicePath, final String voiceTime) {
        // Toasts the server content and sends me_EVENT_CODE_006 on success; toasts the error
        // message on failure.
        new UploadAudioTask(voicePath, voiceTime, new TaskCallback<UploadAudioResult>() {
            @Override
            public void onSuccess(UploadAudioResult resultObj) {
                ToastUtils.show(resultObj.content);
                EventPoster.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_006", null));
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                ToastUtils.show(errorItem.getMessage());
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    /**
     * State 1 opens with the current network type; any other state closes.
     */
    public void switchSoft(int state) {
        int networkType = NetworkUtils.getNetworkType();
        if (state == 1) {
            DorrerelInterface.openSoft(networkType);
        } else {
            DorrerelInterface.closeSoft();
        }
    }

    public void checkGkRequest() {
        long lastReqTime = AppPrefs.getUserLong("reqLastGkTime", 0L);
        // Sets needRequestGk when logged in and more than 600000 ms (10 minutes) have passed since
        // reqLastGkTime; that time is not updated here.
        if (System.currentTimeMillis() - lastReqTime > 600000L && ApplicationBase.getLoginInfo() != null) {
            ApplicationBase application = ApplicationBase.application;
            ApplicationBase.needRequestGk = true;
        }
    }

    /**
     * 刷新金刚位信息
     *
     * @param bean
     */
    private void refreshMenuPoints(VisitorNewCountBean bean) {
        // Runs on an io thread from doAfterAscTask. newPointCount is zeroed, then menu items and
        // nav items each add one per red point.
        if (chatDao == null) {
            chatDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("userid"));
        }
        newPointCount = 0;
        String my_menu_data = AppPrefs.getUserString("my_menu_new", "");
        if (!TextUtils.isEmpty(my_menu_data)) {
            ArrayList<ArrayList<MeMenuBean>> data = gson.fromJson(my_menu_data, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            refreshMenuList(bean, data);
        }
        refreshNavPoints(bean);
    }

    /**
     * 处理我的金刚位红点
     *
     * @param bean
     * @param data
     */
    private void refreshMenuList(VisitorNewCountBean bean, ArrayList<ArrayList<MeMenuBean>> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                final ArrayList<MeMenuBean> list = data.get(i);
                for (int j = 0; j < list.size(); j++) {
                    MeMenuBean meMenuBean = list.get(j);
                    if (TextUtils.isEmpty(meMenuBean.getType())) {
                        continue;
                    }
                    switch (meMenuBean.getType()) {
                        // blog uses the module's new count; kefu the unread count of the fixed id
                        // "8888" from chatDao; task and fuli share one key and copy the task list
                        // when present; visit has its own rules.
                        case "blog":
                            int newCount = DynamicModuleManager.getInstance().getNewCount();
                            if (newCount > 0) {
                                newPointCount++;
                            }
                            meMenuBean.setNewCount(newCount);
                            break;
                        case "kefu":
                            if (chatDao != null) {
                                int newNum = chatDao.getNewNumByUserId("8888");
                                if (newNum > 0) {
                                    newPointCount++;
                                }
                                meMenuBean.setNewPoint(newNum);
                            }
                            break;
                        case "verify":
                            updateMenuPoint(meMenuBean, "red_point_verify", bean.getVerify());
                            break;
                        case "feedback":
                            updateMenuPoint(meMenuBean, "red_point_feedback", bean.getFeedback());
                            break;
                        case "task":
                        case "fuli":
                            updateMenuPoint(meMenuBean, "red_point_task", bean.getTask());
                            if (bean.getTasklist() != null && bean.getTasklist().size() > 0) {
                                meMenuBean.setTasklist(bean.getTasklist());
                            }
                            break;
                        case "visit":
                            refreshVisitPoint(bean, meMenuBean);
                            break;
                        case "nobility":
                            updateMenuPoint(meMenuBean, "red_point_nobility", bean.getNobility());
                            break;
                        case "share":
                            updateMenuPoint(meMenuBean, "red_point_share", bean.getShare());
                            break;
                        case "settings":
                            updateMenuPoint(meMenuBean, "red_point_settings", bean.getSettings());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 处理访客金刚位红点
     *
     * @param bean
     * @param meMenuBean
     */
    private void refreshVisitPoint(VisitorNewCountBean bean, MeMenuBean meMenuBean) {
        // The server's new-visitor count is added to the stored one, e.g. stored 3 and _new "2"
        // give 5; 0 leaves the stored count. _new must parse as an int.
        if (bean.getVisitme() != null && !TextUtils
                .isEmpty(bean.getVisitme().get_new())) {
            int visitorNewCount = Integer.parseInt(bean.getVisitme().get_new());
            if (visitorNewCount > 0) {
                visitorNewCount += AppPrefs.getUserInt(VisitorKeys.getVisitorNewCountKey(), 0);
                AppPrefs.putUserInt(
                        VisitorKeys.getVisitorNewCountKey(), visitorNewCount);
            }
        }

        // A non-empty image replaces the stored latest-visitor avatar; the menu always shows the
        // stored one.
        if (bean.getVisitme() != null && StringUtil.isNotEmpty(bean.getVisitme().getImage())) {
            AppPrefs.commitUserString(VisitorAvatarKeys.getVisitorNewAvatarKey(), bean.getVisitme().getImage());
        }
        meMenuBean.setNewAvatar(AppPrefs.getUserString(VisitorAvatarKeys.getVisitorNewAvatarKey(), ""));

        // The menu shows the stored total and counts one red point when it is above 0.
        int visitorNewCount = AppPrefs.getUserInt(VisitorKeys.getVisitorNewCountKey(), 0);
        meMenuBean.setNewCount(visitorNewCount);
        if (visitorNewCount > 0) {
            newPointCount++;
        }
    }

    private void clearPlaceholder() {
    }

    /**
     * Compares the server count with the count stored under key: stored 2 and new 5 show 5 and add
     * a red point; new 2 shows 0.
     */
    private void updateMenuPoint(MeMenuBean meMenuBean, String key, int newCount) {
        int originNewCount = AppPrefs.getUserInt(key, 0);
        if (originNewCount < newCount) {
            meMenuBean.setNewPoint(newCount);
            newPointCount++;
        } else {
            meMenuBean.setNewPoint(0);
        }
    }

    /**
     * Same rule as updateMenuPoint, for nav items.
     */
    private void updateNavPoint(MeNavBean meNavBean, String key, int newCount) {
        int originNewCount = AppPrefs.getUserInt(key, 0);
        if (originNewCount < newCount) {
            meNavBean.setNewPoint(newCount);
            newPointCount++;
        } else {
            meNavBean.setNewPoint(0);
        }
    }

    /**
     * 统计发现页的新红点
     *
     * @param bean
     */
    private void countDiscoverNew(DiscoverBean bean) {
        // Counts items flagged "new" whose red_point_ key for their type is 0 or below; each inner
        // list must be non-null.
        discoverNewCount = 0;
        if (bean.getData() != null && bean.getData().size() > 0) {
            for (int i = 0; i < bean.getData().size(); i++) {
                final List<DiscoverBean.DiscoverDataBean> list = (List) bean.getData().get(i);
                if (list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        DiscoverBean.DiscoverDataBean discoverDataBean = list.get(j);
                        if ("new".equals(discoverDataBean.getFlag()) && AppPrefs.getUserInt("red_point_" + discoverDataBean.getType(), 0) <= 0) {
                            discoverNewCount++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Start, progress and failure callbacks from tasks using this object as listener, and the
     * before-task hook, are ignored.
     */
    @Override
    public void onStart2(int taskCode, Map<String, Object> resultMap) {

    }

    @Override
    public void onProgress(int taskCode, Map<String, Object> resultMap) {

    }

    @Override
    public void onFailure2(int taskCode, Map<String, Object> resultMap) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * 百度定位回调
     */
    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix is stored globally with the city, then restoreCachedLocation uploads the
            // cached coordinates and the client is stopped, so one fix per start.
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String city = location.getCity();
            AppLogs.info("onReceiveLocation==latitude==" + latitude + "==longitude==" + longitude);
            Logger.logModule(TAG, "百度定位", "定位成功 onReceiveLocation==latitude==" + latitude + "==longitude==" + longitude + ",city:" + city);
            ApplicationBase.setLocation(Double.valueOf(latitude), Double.valueOf(longitude), city);
            restoreCachedLocation();
            stopLocation();
            // A Double.MIN_VALUE coordinate is only logged as a failure; it has already been
            // stored above.
            if ("4.9E-324".equals(String.valueOf(latitude)) || "4.9E-324".equals(String.valueOf(longitude))) {
                Logger.logModule(TAG, "百度定位", "获取定位失败");
            }
        }
    }

    /**
     * 应用内广播接收
     */
    protected class AppServerReceiver extends ReceiverBase {
        public AppServerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            String action = intent.getAction();
            // Both actions share the event_tag switch; a missing tag gives -1 and falls to
            // default.
            if (BroadcastActions.ACTION_APP_EVENT.equals(action) || BroadcastActions.ACTION_UPLOAD_TASK_EVENT.equals(action)) {
                switch (intent.getIntExtra("event_tag", -1)) {
                    case 2:
                        try {
                            String sipMessage = intent.getStringExtra("sipMessage");
                            JSONObject jsonObject = new JSONObject(sipMessage);
                            // A reply with errno 0 and data.status sets the current user's
                            // avatar_verify to that status and notifies listeners.
                            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                if (dataJson.has("status")) {
                                    String userType = dataJson.getString("status");
                                    ApplicationBase.getCurrentUser().setAvatar_verify(userType);
                                    MessageSender.onAvatarVerifyChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        break;
                    case 8:
                        // NEW_TASK is needed when starting an activity from a non-activity
                        // context.
                        Intent upgradeIntent = new Intent(context, VersionUpgradeActivity.class);
                        upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(upgradeIntent);
                        break;
                    case 9: //发布日常
                    {
                        Logger.logModule(TAG, "日常发布", "===IICall");
                        String blogTaskId = intent.getStringExtra("blogTaskId");
                        // The publish options are captured from this intent for publishDynamic;
                        // publishing starts only when the network state is above 0, which also
                        // sets canPublish again.
                        publishParams = (BlogPublishParams) intent.getSerializableExtra("dynamic_KEY_BLOG_TYPE");
                        if (NetworkUtils.getNetworkState() > 0) {
                            canPublish = true;
                            startPublishDynamic(intent);
                        } else {
                            AppLogs.debugTag("Morgan", "case 9:-onError-sendBlogFail");
                            resetPublishing(blogTaskId);
                        }
                    }
                    break;
                    case 10:// 日常列表 再次发布
                    {
                        // Republish from the list: same as 9, but publishParams keeps its previous
                        // value.
                        String blogTaskId = intent == null ? null : intent.getStringExtra("blogTaskId");
                        if (NetworkUtils.getNetworkState() > 0) {
                            canPublish = true;
                            startPublishDynamic(intent);
                        } else {
                            AppLogs.debugTag("Morgan", "case 10:-onError-sendBlogFail");
                            resetPublishing(blogTaskId);
                        }
                    }
                    break;
                    case 18:
                    case 20:
                        break;
                    case 19:
                        String sipMessage = intent.getStringExtra("sipMessage");
                        // The daily message is stored only while gotoBackGroud is true, which is
                        // also the default when unset.
                        if (!StringUtils.isEmpty(sipMessage) && ApplicationBase.settings.getBoolean("gotoBackGroud", true)) {
                            ApplicationBase.settings.edit().putString("daily", sipMessage).commit();
                        }
                        break;
                    case 10004:
                        Logger.log(TAG, "爱情故事发布");
                        break;
                    case 10003://上传语音
                        Logger.log(TAG, "EVENT_TAG_AUDIO_UPLOAD");
                        String filePath = intent.getStringExtra("me_KEY_VOICE_PATH");
                        String voiceTime = intent.getStringExtra("me_KEY_VOICE_TIME");
                        if (StringUtil.isNotEmpty(filePath)) {
                            uploadVoice(filePath, voiceTime);
                        }
                        break;
                    // Events 100, 101 and 102 start NetworkTasks with codes 5, 6 and 7 in
                    // mainListener.
                    case 100:
                        startDownloadPacketsPic();
                        break;
                    case 101:
                        String noticeId = intent.getStringExtra("noticeid");
                        if (StringUtils.isNotEmpty(noticeId)) {
                            reportNotice(noticeId);
                        }
                        break;
                    case 102:
                        // 群发推荐 打招呼
                        RecommendList recommendList = (RecommendList) intent.getSerializableExtra("recommendList");
                        if (recommendList != null) {
                            requestGreetRecommend(recommendList);
                        }
                        break;
                    default:
                        break;
                }
            } else if (BroadcastActions.ACTION_ENTER_BACKGROUND.equals(action)) {
                AppLogs.debugTag(TAG, "进入后台:");
                // Background: appState 0, gotoBackGroud true, location stopped, soft closed and
                // EVENT_CODE_0018 sent.
                IICallService.appState = 0;
                ApplicationBase.settings.edit().putBoolean("gotoBackGroud", true).commit();
                stopLocation();
                switchSoft(0);
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0018", "PATH_OTHER"));
            } else if (BroadcastActions.ACTION_FOLLOW_USER.equals(action)) {
                String userid = intent.getStringExtra("userid");
                // This object is the follow task's listener.
                FollowStatusTask task = new FollowStatusTask(IICallReceiver.this);
                task.executeTask(new String[]{userid});
            } else if (BroadcastActions.ACTION_REFRESH_USER_SET.equals(action)) {
                requestUnreadCount();
            } else if (BroadcastActions.ACTION_ENTER_FOREGROUND.equals(action)) {
                // Foreground order: flag, appState 1, soft opened if the agreement was accepted,
                // location, pending request flag, notifications, start ad, visitor counts, family
                // refresh, pending intents, time upload.
                ApplicationBase.settings.edit().putBoolean("gotoBackGroud", false).commit();
                AppLogs.debugTag(TAG, "进入前台:");
                IICallService.appState = 1;
                if (AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
                    switchSoft(1);
                }
                startLocationIfAgreed();

                checkGkRequest();
                cancelNotifications();//取消通知栏
                showStartAd();
                refreshUserInfo();
                refreshFamilyMembers();
                PendingIntentSender.getInstance().send();
                syncPendingStatus();
            } else if (BroadcastActions.ACTION_START_LOCATION.equals(action)) {//同意用户协议，开启定位
                startLocationIfAgreed();
            } else if (!BroadcastActions.ACTION_GK_STOPPED.equals(action)) {
                // ACTION_GK_STOPPED is received but does nothing; all remaining actions are
                // handled in this branch.
                if (BroadcastActions.ACTION_LOGIN.equals(action)) {
                    Logger.log(TAG, "LOGIN_WEB_ACTION");
                    autoLogin();
                } else if (BroadcastActions.ACTION_REQUEST_RECOMMEND.equals(action)) {
                    requestRecommendList();
                } else if (BroadcastActions.ACTION_LOGIN_SUCCESS.equals(action)) {
                    // Login success restarts user work: share init, user info (code 1), official
                    // accounts (code 2), settings, the isFirst flag, then gold and points.
                    Logger.log(TAG, "LOGIN_WEB_SUCCESS_ACTION");
                    runBackgroundInit();
                    requestUserInfo();
                    requestChatLogin();
                    requestUnreadCount();
                    ApplicationBase.settings.edit().putBoolean("isFirst", true).commit();
                    refreshGoldAndJifen();
                } else if (action.equals(BroadcastActions.ACTION_NETWORK_CHANGED)) {
                    // Reconnection reports whether the link is Wi-Fi, sets canPublish and empties
                    // pendingMap and taskList; losing the network turns publishing off.
                    if (NetworkUtils.isConnected()) {
                        AppLogs.debugTag("Casey", "无网到有网：");
                        if (NetworkUtils.isWifi()) {
                            MessageSender.onNetworkChanged(Boolean.valueOf(true));
                        } else {
                            MessageSender.onNetworkChanged(Boolean.valueOf(false));
                        }
                        canPublish = true;
                        pendingMap.clear();
                        taskList.clear();
                    } else {
                        canPublish = false;
                    }
                } else if (action.equals(BroadcastActions.ACTION_BAIDU_LOCATION_START)) {
                    initLocation();
                    AppLogs.debugTag("Morgan", "requestPower_ACTION_BAIDU_LOCATION_START");
                } else if (action.equals(BroadcastActions.ACTION_BEAUTY_MODEL)) {
                    // Only "model_get" downloads; the "down" broadcast from downloadListener also
                    // reaches this branch but is ignored, so no loop forms.
                    String oprate = intent.getStringExtra("oprate");
                    if (StringUtils.isNotEmpty(oprate) && "model_get".equals(oprate)) {
                        downloadC360Model();
                    }
                } else if (action.equals(BroadcastActions.ACTION_SIP_LOGIN_STATE)) {
                    // State 200 loads SIP and room history unless already loading; other states
                    // are only logged.
                    int state = intent.getIntExtra("state", -1);
                    Logger.logModule(TAG, "SIP登录", "state:" + state);
                    if (state == 200) {
                        if (!isLoadingHistory) {
                            loadSipHistory();
                        }
                        if (!isLoadingRoomMsg) {
                            loadRoomMessages();
                        }
                    }
                } else if (action.equals(BroadcastActions.ACTION_REFRESH_GOLD)) {
                    refreshGoldAndJifen();
                }
            }
        }
    }
}
