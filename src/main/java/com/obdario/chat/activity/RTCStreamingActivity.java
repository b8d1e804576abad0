/*
 * Runs one video call screen from ringing or dialing to teardown. onCreate reads the call
 * parameters from the launching intent, binds the local and remote video containers to the
 * AVChatManager singleton, and checks camera and microphone permission; a grant then either places
 * the outgoing call or starts the incoming ring. From then on, one broadcast receiver drives the
 * call: it handles call states, room details, gifts, red packets, warnings and hang-up requests,
 * and updates the VideoCallView, the fragment stack and a shared timeout handler. Room creation
 * and partner profile lookups run as tasks whose results come back through onSuccess22. finish and
 * onDestroy share the activityFinished flag, so release work runs once.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.message.sender.MessageSender;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.activity.kt.KXQAppraiseActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.view.VideoCallView;
import com.obdario.common.util.AudioPlayer;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ConfigLoader;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.asynctask.LiveCallRoomTask;
import com.obdario.live.asynctask.LiveEnterTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.rensavio.obdario.module.match.view.MarqueeTextView;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.keyboard.HttpApi;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.weilingkeji.sip.SipManager;

import app.nordetia.NordeTiaServiceImpl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 视频通话Activity
 */
public class RTCStreamingActivity extends FragmentActivity implements ResultListener, VideoCallView.VideoCallClickListener, View.OnClickListener, AndroidFragmentApplication.Callbacks {

    public static final String TAG = "RTCStreamingActivity";
    /**
     * Passed as the task ID to UserInfoFetchTask in fetchRoomInfo; its value 2 is the ID
     * onSuccess22 treats as a partner profile result.
     */
    public static final int CALL_OUT_TYPE = 2;

    /**
     * Points at the running screen from onCreate until releaseResources sets it back to null.
     */
    public static RTCStreamingActivity instance;
    /**
     * Set to 3 when a LiveRedPacketShowFragment is added, to 5 when the detail fragment replaces
     * it, and to 0 when it closes. Any positive value other than 4 makes an incoming red packet
     * wait in redPacketQueue instead of showing.
     */
    public static int redPacketState = 0;//红包界面状态 0空闲, 3显示红包, 5红包详情
    /**
     * True from onCreate until releaseResources runs.
     */
    public static boolean isActive = false;

    // ==================== UI层 ====================
    private VideoCallView videoCallView;

    /**
     * Callee id from the "called_userid" extra; startCalling dials it when userInfo is null, and
     * it is the key for the cached profile and the profile fetch.
     */
    private String calledUserId;
    private FrameLayout remoteVideoContainer;
    private FrameLayout localVideoContainer;
    /**
     * In this file it changes only once, when the first permission grant flips it.
     */
    public boolean cameraMirror = false;
    /** Whether the partner's picture is in the small window and mine in the big one. */
    public boolean isWindowSwapped = false;
    private int callMode = 0;//美颜等级类型
    /**
     * True when this device places the call. It chooses between dialing and ringing in
     * startCalling, and it limits several steps (room creation, the end report, silencing the
     * ring) to one side of the call.
     */
    private boolean callOut;

    /**
     * Partner profile. It starts as the "userinfo" extra and is replaced whenever updateUserInfo
     * receives a newer one. It can be null, and then the offline dialog and the call timeout are
     * both skipped.
     */
    private UserInfo userInfo;
    private int userRole;
    /**
     * Created lazily by call state 9 or by a room-info broadcast, or replaced as a whole by the
     * room-creation result (task 101); the red packet branches read its roomid.
     */
    private LiveRoomEntity liveRoom;
    /**
     * Taken from the KEY_CALL_ID extra; createLiveRoom falls back to SipManager.currentCallId when
     * it is empty.
     */
    private String callId;

    /**
     * Starts true so that, until the first onResume, showTipsDialog shows nothing and the
     * reconnect handler ignores its messages.
     */
    private boolean activityPaused = true;
    private boolean reconnectEnabled = false;
    /**
     * True for a matched call: it selects the VIDEO_MATCH call type and the "video_match" room
     * type, moves beauty setup from onResume to onCreate, and is required by sendCallEndEvent.
     */
    private boolean fromMatch = false;
    /**
     * Loaded in initView. When null, the waits default to 3000 ms, the gold limit to 0, and the
     * tip text to the built-in sentence.
     */
    private VoipConfig voipConfig;

    /**
     * Gives initView a fallback profile for calledUserId when the intent carries none with an
     * avatar.
     */
    UserInfoCache userCache = new UserInfoCache();

    /**
     * Reset to 0 when call state 619 arrives.
     */
    public int callStatus;
    public String pendingRoomId;
    public String pendingToken;
    /**
     * True while the incoming ring plays; a volume key press clears it and silences the ring.
     */
    private boolean ringing = false;
    /**
     * Holds the latest RxPermissions result; onResume applies beauty settings only when it is
     * true.
     */
    private boolean cameraPermissionGranted = false;
    /**
     * Limits the cameraMirror flip to the first successful grant, so a later re-check through
     * onActivityResult does not flip it back.
     */
    private boolean firstPermissionCheck = true;

    private ImageView backgroundImage;
    private FrameLayout backgroundContainer;
    private FrameLayout liveMarqueeContainer;
    /**
     * Empty until setMaskVisible(View.VISIBLE) fills it with the blurred avatar, a dark overlay
     * and a notice.
     */
    private RelativeLayout maskView;

    private static final int MSG_RECONNECT = 1;
    /**
     * Runs on the main looper. On MSG_RECONNECT it acts only while the screen is resumed and
     * reconnectEnabled is set. While the network is down it re-posts itself through
     * scheduleReconnect every 500 ms, and it stops once a network is available.
     */
    private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppLogs.debug(TAG, "Handler mHandler:" + msg.what);
            if (msg.what == MSG_RECONNECT && !activityPaused && reconnectEnabled) {
                boolean hasNetworkAvailable = HttpApi.isNetworkAvailable(RTCStreamingActivity.this);
                if (!hasNetworkAvailable) {
                    scheduleReconnect();
                }
            }
        }
    };

    /**
     * First-in, first-out list of red packets that arrived while another one was on screen. The
     * head is shown when the current one closes (index 7 or 9).
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    /**
     * The packet passed to both the show fragment and the detail fragment, so the detail view
     * opened from index 4 describes the packet just shown.
     */
    private LiveRedPacket currentRedPacket = null;
    /**
     * Kept so that call state 9 can dismiss a pending timeout dialog once the call connects.
     */
    LiveTipsFragmentDialog tipsDialog;

    /**
     * Makes onResume push beauty parameters to AVChatManager only on the first resume that has
     * permission.
     */
    private boolean backgroundApplied = false;
    /**
     * Set at the end of the first finish(); later finish calls and onDestroy skip
     * launchAppraiseActivity and releaseResources.
     */
    private boolean activityFinished = false;

    /**
     * Registered as not exported in registerCallReceiver, and unregistered and set to null in
     * releaseResources. Every branch runs on the main thread and assumes videoCallView is already
     * bound.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            AppLogs.debug(TAG, "BroadcastReceiver mBroadcastReceiver action:" + action);
            if (action.equals(BroadcastActions.ACTION_VIDEO_CALL_STATE)) {
                // A missing extra gives 0, which matches no case and is ignored.
                int callState = intent.getIntExtra("calling_state", 0);
                AppLogs.debug(TAG, "收到视频通话状态：" + callState);
                switch (callState) {
                    case -1:
                        showToast("呼叫失败,请检查网络");
                        break;
                    case 101:
                        AppLogs.debug(TAG, "101 正在建立连接");
                        break;
                    // States 607, 622, 4, 5, 6 and 8 each record the outcome through callHelper,
                    // show a toast, and close the screen.
                    case 607:
                        videoCallView.callHelper.reject();
                        showToast("你已被对方拉黑，无法视频");
                        finish();
                        break;
                    case 619:
                        // Clears the status and cancels any pending timeout dialog; the call stays
                        // open.
                        callStatus = 0;
                        showNotice("");
                        timerHandler.removeCallbacks(timeoutTask);
                        break;
                    case 622:
                        videoCallView.callHelper.notDisturb();
                        showToast("对方设置了免打扰，暂时无法通话！");
                        finish();
                        break;
                    case 3:
                        handleCalleeOffline();
                        break;
                    case 4:
                    case 5:
                        videoCallView.callHelper.busy();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 6:
                        videoCallView.callHelper.reject();
                        showToast("对方正忙，请稍后再试");
                        finish();
                        break;
                    case 7:
                        // Example: with video_alert_time 15 the timeout of type 2 fires after 15 ×
                        // 1000 = 15000 ms. With no config it fires after 3000 ms, and only if
                        // scheduleTimeout's profile and balance gate passes.
                        DorrerelInterface.playVoice(R.raw.ringback, 2);
                        int waitTime = voipConfig == null ? 3000 : voipConfig.getVideo_alert_time() * 1000;
                        scheduleTimeout(2, waitTime);
                        break;
                    case 8:
                        videoCallView.callHelper.noAnswer();
                        showToast("对方暂时无法接通，请稍后再试");
                        finish();
                        break;
                    case 9:
                        // The call is connected, so every waiting prompt, timer, ring and ringback
                        // is stopped first; otherwise a late timeout dialog could offer a phone
                        // call during a live video call.
                        if (tipsDialog != null) {
                            tipsDialog.dismissAllowingStateLoss();
                        }
                        timerHandler.removeCallbacks(timeoutTask);
                        AudioPlayer.stop(RTCStreamingActivity.this);
                        DorrerelInterface.stopVoice(2);

                        videoCallView.isConnected = true;
                        AppLogs.debug(TAG, "如果是呼入 false:" + callOut + "，准备创建房间");
                        // Only the callee creates the room, and only while AVChatManager reports
                        // call state 0, so a room is not created twice.
                        if (!callOut && isRoomIdle()) {
                            createLiveRoom();
                        }
                        AVChatManager.getInstance().setSpeaker(true);
                        if (AVChatManager.getInstance().getAvChatData() != null) {
                            if (liveRoom == null) {
                                liveRoom = new LiveRoomEntity();
                            }
                            // The room id from the chat data is decoded before use; the room is
                            // entered and the IM room joined only when the decoded id is
                            // non-empty.
                            String pskey = AVChatManager.getInstance().getAvChatData().getMsgRoomId();
                            liveRoom.roomid = DensityUtil.decode(pskey);
                            if (com.obdario.common.util.StringUtils.isNotEmpty(liveRoom.roomid)) {
                                enterRoom(liveRoom.roomid);
                                RensaVioIMManager.getInstance().joinRoom(liveRoom.roomid);
                            }
                        }
                        // Switches the view to its busy layout and posts statusCheckTask to run
                        // after 10 s.
                        startStatusCheck();
                        break;
                    case 10:
                        // Only a connected call records its end. The callee also reports the end
                        // of the room through LiveCallRoomTask type 1, and hangUp receives the
                        // duration text shown on screen. An unconnected call just closes.
                        if (videoCallView.isConnected) {
                            if (!callOut && liveRoom != null) {
                                new LiveCallRoomTask(RTCStreamingActivity.this, 1, callId).execute(liveRoom.roomid);
                            }
                            videoCallView.callHelper.hangUp(videoCallView.timeText.getText().toString());
                        }
                        finish();
                        break;
                    default:
                        break;
                }
            } else if (action.equals(BroadcastActions.ACTION_ROOM_INFO)) {
                // The room id is decoded and the token used as given. Both must be non-empty, or
                // the broadcast is ignored.
                String roomid = DensityUtil.decode(intent.getStringExtra("roomid"));
                String token = intent.getStringExtra("roomtoken");
                AppLogs.debug(TAG, "roomid==" + roomid + "roomtoken==" + token);
                if (!StringUtils.isEmpty(roomid) && !StringUtils.isEmpty(token)) {
                    if (liveRoom == null) {
                        liveRoom = new LiveRoomEntity();
                    }
                    liveRoom.roomid = roomid;
                    liveRoom.roomtoken = token;

                    // The IM room is joined only if the IM connection is up, and the media channel
                    // only if AVChatManager.checkState(2) holds; otherwise only the ids are
                    // stored.
                    if (RensaVioIMManager.getInstance().isConnected()) {
                        RensaVioIMManager.getInstance().joinRoom(liveRoom.roomid);
                    }

                    if (AVChatManager.getInstance().checkState(2)) {
                        AVChatManager.getInstance().joinChannel();
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION)) {
                Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION");
                LiveGift gift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");

                // The receiver name and avatar come from the partner profile when one is known. A
                // gift can go to the combo list or to the special queue, never both. Example:
                // multi "1" with anim_type "0" goes to the combo list only; anim_type "2" goes to
                // the special queue only, even when multi is "1".
                if (gift != null) {
                    Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空");

                    if (videoCallView.userInfo != null) {
                        gift.setGiftReceiverAvatar(videoCallView.userInfo.getAvatar());
                        gift.setGiftReceiver(com.obdario.common.util.StringUtils.nullToEmpty(videoCallView.userInfo.getNickname()));
                    }
                    if (!StringUtils.isEmpty(gift.getMulti()) && (StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                        gift.setVersion("3.7.2");
                        videoCallView.giftAnimView.addGiftToList(gift);
                        Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,video_call_view.video_chat_gift_anim_view.addGiftToList(gift)");
                    }
                    if (!StringUtils.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                        videoCallView.giftAnimView.specialGiftList.add(gift);
                        videoCallView.giftAnimView.playSpecialGift();
                        Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,特效礼物");
                    } else {
                        Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,不特效礼物");
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_LIVE_SEND.equals(intent.getAction())) {
                //送礼物时需要释放的弹框
                videoCallView.circleGiftMultiView.dismissPopup();

                int from = intent.getIntExtra("from", 0);
                Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND  from:" + from);
                // From source 10 the gift and counts are copied without a balance check or send.
                // Any other source checks the balance and then starts sending.
                if (from == 10) {
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        videoCallView.circleGiftMultiView.gift = gift;
                    }
                    videoCallView.circleGiftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
                    videoCallView.circleGiftMultiView.totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
                } else {
                    videoCallView.circleGiftMultiView.gift = (Gift) intent.getSerializableExtra("gift");
                    Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取 gift");
                    if (videoCallView.circleGiftMultiView.gift != null) {
                        Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，获取到 gift，不为空");
                        videoCallView.circleGiftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
                        Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND，连击礼物的个数：" + videoCallView.circleGiftMultiView.multiClickNum);
                        // Example: goldRemains 50, price "10" and multiClickNum "6" need 60 gold,
                        // so the send is refused with a toast and nothing is sent. A goldRemains
                        // of 0 or less is always refused.
                        if (videoCallView.circleGiftMultiView.goldRemains <= 0 || videoCallView.circleGiftMultiView.goldRemains < Integer.parseInt(videoCallView.circleGiftMultiView.gift.getPrice()) * Integer.parseInt(videoCallView.circleGiftMultiView.multiClickNum)) {
                            ToastUtil.show("余额不足");
                            return;
                        }
                        // The total is set before startMultiClick, and the first send uses index
                        // 0.
                        videoCallView.circleGiftMultiView.totalMultiGiftNum = StringUtils.parseInt(videoCallView.circleGiftMultiView.multiClickNum);

                        videoCallView.circleGiftMultiView.startMultiClick();

                        videoCallView.circleGiftMultiView.sendGiftIndexed(0, videoCallView.circleGiftMultiView.gift);
                    } else {
                        ToastUtils.show("礼物赠送失败");
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_INDEX_CHANGED)) {
                int index = intent.getIntExtra("index", 0);
                // Index 1: if the selected gift is a combo gift (multi "1"), its link animation is
                // shown again after 2 s at full progress.
                if (index == 1) {
                    if (videoCallView.circleGiftMultiView.gift != null && StringUtils.isNotEmpty(videoCallView.circleGiftMultiView.gift.getMulti()) &&
                            "1".equals(videoCallView.circleGiftMultiView.gift.getMulti())) {
                        videoCallView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoCallView.circleGiftMultiView.showLinkGift(100);
                            }
                        }, 2000);
                    }
                } else if (index == 4) {
                    // Index 4: the red packet show fragment is popped and removed, the detail
                    // fragment is added for currentRedPacket, and the state becomes 5.
                    getSupportFragmentManager().popBackStack();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    FragmentTransaction fragmentTransaction = RTCStreamingActivity.this.getSupportFragmentManager().beginTransaction();
                    fragment = new LiveRedPacketDetail();
                    Bundle args = new Bundle();
                    args.putSerializable("redPacket", currentRedPacket);
                    fragment.setArguments(args);
                    fragmentTransaction.add(R.id.fl_content_container, fragment, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                    fragmentTransaction.commitAllowingStateLoss();
                    redPacketState = 5;
                } else if (index == 7 || index == 9) {
                    // Indexes 7 and 9 close the red packet view. If packets are queued, the head
                    // is shown next. Example: queue [A, B] shows A, leaves [B] and sets state 3;
                    // an empty queue leaves the state at 0.
                    redPacketState = 0;
                    getSupportFragmentManager().popBackStack();
                    Fragment f = getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
                    if (f != null) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.remove(f);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                    if (redPacketQueue.size() > 0) {
                        currentRedPacket = redPacketQueue.get(0);

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        f = new LiveRedPacketShowFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("redPacket", currentRedPacket);
                        args.putSerializable("roomid", liveRoom.roomid);
                        f.setArguments(args);
                        fragmentTransaction.add(R.id.fl_content_container, f, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                        redPacketQueue.remove(0);

                        redPacketState = 3;
                    }

                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_GIFT_LINK_ANIMATION)) {
                // Without a "process" extra the animation is shown at 100.
                int process = intent.getIntExtra("process", 100);
                Logger.info("RTCStreamingActivity", "送礼物", "收到广播 ACTION_LIVE_GIFT_LINK_ANIMATION，显示礼物动画");
                videoCallView.circleGiftMultiView.showLinkGift(process);
            } else if (BroadcastActions.ACTION_SEND_MESSAGE.equals(intent.getAction())) {
                videoCallView.callHelper.sendMessage("", 0, "", 0);
            }
            else if (BroadcastActions.ACTION_LIVE_SELECTED_GIFT.equals(intent.getAction())) {
                Gift gift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // A gift of type "2" only produces a toast; nothing is sent.
                if (gift != null && "2".equals(gift.getGift_type())) {
                    ToastUtil.show("红包功能暂不可用，发个礼物给TA吧");
                }

            } else if (BroadcastActions.ACTION_LIVE_RED_PACKET.equals(intent.getAction())) {
                LiveRedPacket redPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String mRoomid = intent.getStringExtra("roomid");

                // The packet is used only when its room id matches the current room; packets for
                // other rooms are dropped.
                if (StringUtils.isNotEmpty(mRoomid) && StringUtils.isNotEmpty(liveRoom.roomid) && mRoomid.equals(liveRoom.roomid)) {
                    if (redPacket != null) {
                        // When a packet is already showing (any positive state except 4), the new
                        // one is queued. Otherwise any send fragment is removed and the new packet
                        // is shown at once with state 3.
                        if (redPacketState > 0 && redPacketState != 4) { //已有红包在显示，则放入队列
                            if (redPacketQueue != null) {
                                redPacketQueue.add(redPacket);
                            }
                        } else {
                            getSupportFragmentManager().popBackStack();
                            Fragment f = getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
                            if (f != null) {
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.remove(f);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                            currentRedPacket = redPacket;
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            f = new LiveRedPacketShowFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("redPacket", currentRedPacket);
                            args.putSerializable("roomid", liveRoom.roomid);
                            f.setArguments(args);
                            fragmentTransaction.add(R.id.fl_content_container, f, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                            fragmentTransaction.commitAllowingStateLoss();
                            redPacketState = 3;
                        }
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_LIVE_WARNING)) {
                String msg = intent.getStringExtra("desc");
                String warning = intent.getStringExtra("key_live_warning_window");
                // The marquee is shown for every warning; the blocking dialog opens only when the
                // window flag is "1".
                showMarquee(msg);
                if ("1".equals(warning)) {
                    showWarningDialog(msg);
                }
            } else if (action.equals(BroadcastActions.ACTION_HANG_UP)) {
                if (videoCallView != null) {
                    videoCallView.hangUp();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off silences only the incoming ring and leaves the caller's ringback
                // playing.
                if (!callOut) {
                    AudioPlayer.stop(RTCStreamingActivity.this);
                    DorrerelInterface.stopVoice(2);
                }
            }
        }
    };

    /**
     * One instance is reused for every timeout. Its type must be set before it is posted.
     * TYPE_VIDEO_CALL matches the 2 used by call state 7 and TYPE_VIDEO_MATCH the 3 used by
     * startCalling. Both types show the same phone-call offer.
     */
    private class CallTimeoutTask implements Runnable {
        public static final int TYPE_VIDEO_CALL = 2;
        public static final int TYPE_VIDEO_MATCH = 3;

        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public void run() {
            switch (type) {
                case TYPE_VIDEO_CALL:
                    //显示拨打语音或视频提示
                    showTipsDialog(getVoipTips(), "确定", 1);
                    break;
                case TYPE_VIDEO_MATCH:
                    showTipsDialog(getVoipTips(), "确定", 1);
                    break;
                default:
                    break;
            }
        }
    }

    private Handler statusHandler = new Handler();
    private Runnable statusCheckTask = new Runnable() {
        @Override
        public void run() {
            boolean rechargeShown = videoCallView.isRechargeShown;
        }
    };

    private Handler timerHandler = new Handler();
    /**
     * Shared by scheduleTimeout, showTipsDialog, state 9 and onDestroy. Each removes it first, so
     * at most one timeout is ever pending.
     */
    private CallTimeoutTask timeoutTask = new CallTimeoutTask();

    /**
     * Schedules the offer to switch to a phone call only if the partner's voip_switch is 1 and the
     * user's own gold is at least the configured limit. Example: an empty gold string counts as 0,
     * which passes a limit of 0 but fails a limit of 10. A null userInfo schedules nothing.
     */
    private void scheduleTimeout(int type, int time) {
        float balance = !TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold()) ? StringUtils.parseFloat(ApplicationBase.getUserInfo().getGold()) : 0;
        int limitGold = voipConfig != null ? voipConfig.getLimit_gold() : 0;

        if (userInfo != null && userInfo.getVoip_switch() == 1 && balance >= limitGold) {
            timeoutTask.setType(type);
            timerHandler.removeCallbacks(timeoutTask);
            timerHandler.postDelayed(timeoutTask, time);
        }
    }

    private void startStatusCheck() {
        videoCallView.showBusyView();
        statusHandler.postDelayed(statusCheckTask, 10000);
    }

    /**
     * 检查并申请权限
     */
    private void checkPermissions() {
        // When the permission helper reports the pair as not granted, the permission screen opens
        // with request code 9911 and onActivityResult continues. Otherwise RxPermissions emits one
        // combined Boolean: true starts the call, and false hangs up through the view.
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)
                    .navigation(RTCStreamingActivity.this, 9911);

        } else {
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean value) {
                            cameraPermissionGranted = value;
                            if (value) {
                                AppLogs.debug(TAG, "获取 相机和录音 权限成功！");

                                if (firstPermissionCheck) {
                                    if (!cameraMirror) {
                                        cameraMirror = true;
                                    } else {
                                        cameraMirror = false;
                                    }
                                    firstPermissionCheck = false;
                                }

                                startCalling();
                            } else {
                                if (videoCallView != null) {
                                    videoCallView.hangUp();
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
    }

    /**
     * Removes only the first non-null fragment the manager holds and pops the back stack once,
     * returning true so the back press is consumed. It returns false when no fragment is present.
     */
    private boolean dismissFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // 移除第一个非空的 fragment
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null) {
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pushes the current call fields into the view. initView calls it, and updateUserInfo calls it
     * again, so the view always holds the latest profile.
     */
    private void applyCallConfig() {
        videoCallView.setMatch(fromMatch);
        videoCallView.setCall_out(callOut);
        videoCallView.setCallingUserid(calledUserId);
        videoCallView.setmUserinfo(userInfo);
        videoCallView.setCallId(callId);
    }

    /**
     * Uses the configured tip text when present and non-empty, otherwise the built-in sentence.
     */
    private String getVoipTips() {
        return voipConfig != null && !TextUtils.isEmpty(voipConfig.getVideo_voip_tips()) ? voipConfig.getVideo_voip_tips() : "对方不在线，是否直接呼叫对方手机号（双方手机号保密）";
    }

    /**
     * Opens KXQAppraiseActivity only when a room id, a partner profile and a non-zero elapsed time
     * all exist. Example: a call that never started its timer (totalSeconds 0) closes without it.
     * The duration is passed both as raw seconds and in formatted form.
     */
    private void launchAppraiseActivity() {
        if (liveRoom != null && userInfo != null && videoCallView.getDateTimeUtil() != null && !com.obdario.common.util.StringUtils.isBlank(liveRoom.roomid) && videoCallView.getDateTimeUtil().totalSeconds != 0) {
            Intent kxqAppraiseActivity = new Intent(RTCStreamingActivity.this, KXQAppraiseActivity.class);
            kxqAppraiseActivity.putExtra("KEY_USERID", userInfo.getUserid());
            kxqAppraiseActivity.putExtra("KEY_NICKNAME", userInfo.getNickname());
            kxqAppraiseActivity.putExtra("KEY_USER_AVATAR", userInfo.getAvatar());
            kxqAppraiseActivity.putExtra("KEY_ROOMID", liveRoom.roomid);
            kxqAppraiseActivity.putExtra("KEY_TIMES", String.valueOf(videoCallView.getDateTimeUtil().totalSeconds));
            kxqAppraiseActivity.putExtra("KEY_TIMES_FORMAT", videoCallView.getDateTimeUtil().getElapsedTime(true));
            startActivity(kxqAppraiseActivity);
        }
    }

    /**
     * Outgoing: dials the profile's user id, or calledUserId without a profile, and closes the
     * screen when both are empty. The wait timeout is scheduled only when a profile exists, using
     * video_wait_time seconds (3000 ms without config). Incoming: the ring loops until it is
     * stopped.
     */
    private void startCalling() {
        if (callOut) {
            String useridString = "";
            if (userInfo != null) {
                useridString = userInfo.getUserid();
            } else {
                useridString = calledUserId;
            }
            if (!StringUtils.isEmpty(useridString)) {
                String type = fromMatch ? CallTypeEnum.VIDEO_MATCH.getValue() : CallTypeEnum.VIDEO.getValue();
                SipManager.getInstance().makeCallVideo(useridString, type, 1);

                if (userInfo != null) {
                    int waitTime = voipConfig == null ? 3000 : voipConfig.getVideo_wait_time() * 1000;
                    scheduleTimeout(3, waitTime);
                }
            } else {
                finish();
            }
        } else {
            ringing = true;
            AudioPlayer.playResource(this, R.raw.ring, true);
        }
    }

    /**
     * Records the offline result, then applies the same profile and balance gate as
     * scheduleTimeout. If the gate passes, the phone-call offer opens at once; if not, the screen
     * closes.
     */
    private void handleCalleeOffline() {
        videoCallView.callHelper.offline();
        showToast("对方不在线");

        float balance = !TextUtils.isEmpty(ApplicationBase.getUserInfo().getGold()) ? StringUtils.parseFloat(ApplicationBase.getUserInfo().getGold()) : 0;
        int limitGold = voipConfig != null ? voipConfig.getLimit_gold() : 0;

        if (userInfo != null && userInfo.getVoip_switch() == 1 && balance >= limitGold) {
            showTipsDialog(getVoipTips(), "确定", 1);
        } else {
            finish();
        }
    }

    /**
     * Runs only for a matched call with a known partner whose helper has not finished. It records
     * the elapsed seconds (0 without a timer) and posts EVENT_CODE_0059 when the partner has no
     * recent-message entry for the current user.
     */
    private void sendCallEndEvent() {
        if (userInfo != null && !com.obdario.common.util.StringUtils.isEmpty(userInfo.getUserid()) && videoCallView != null && videoCallView.callHelper != null && fromMatch && !videoCallView.callHelper.isFinished()) {
            videoCallView.callHelper.clearData(videoCallView.getDateTimeUtil() != null ? (int) videoCallView.getDateTimeUtil().totalSeconds : 0);
            if (RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).getByUserId(userInfo.getUserid()) == null) {
                EventPoster.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0059", userInfo.getUserid()));
            }
        }
    }



    /**
     * The local container sits inside VideoCallView and the remote one in the activity layout.
     * onCreate runs this after setContentView and AVChatManager.init, so both views exist before
     * they are handed to the manager.
     */
    private void bindVideoContainers() {
        localVideoContainer = (FrameLayout) videoCallView.findViewById(R.id.mLocalContainer);
        remoteVideoContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        remoteVideoContainer.setVisibility(View.VISIBLE);

        AVChatManager.getInstance().setLocalView(localVideoContainer);
        AVChatManager.getInstance().setRemoteView(remoteVideoContainer);
    }

    /**
     * True only when AVChatManager reports call state 0.
     */
    private boolean isRoomIdle() {
        return AVChatManager.getInstance().getCallState() == 0;
    }

    private void reportCallStart() {
        EventPoster.getInstance().sendEvent(new EventMessage<String>("chat_EVENT_CODE_015", null));
    }

    /**
     * The intent supplies the call direction, partner and ids. A missing callId is only logged as
     * a hint here; createLiveRoom repairs it later.
     */
    private void readIntentExtras() {
        fromMatch = getIntent().getBooleanExtra("fromMatch", false);
        userRole = getIntent().getIntExtra("role", -1);
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        callOut = getIntent().getBooleanExtra("call_out", false);
        calledUserId = getIntent().getStringExtra("called_userid");
        callId = getIntent().getStringExtra("KEY_CALL_ID");

        if (com.obdario.common.util.StringUtils.isEmpty(callId)) {
            BuglyReporter.logHint("CallID为空跟踪记录", "rGetIntent callId为空");
        }
        callMode = BeautyUtils.getBeautifyMode();
        callMode = 3;
    }

    /**
     * Called at most once, from finish or from onDestroy. It stops all sound, unregisters the
     * receiver (ignoring failure) and sets it to null so it is never unregistered twice, releases
     * the view, leaves the IM room while connected, and clears the shared call id and instance.
     */
    private void releaseResources() {
        isActive = false;

        AudioPlayer.stop(this);
        DorrerelInterface.stopVoice(2);

        if (callReceiver != null) {
            try {
                unregisterReceiver(callReceiver);
            } catch (Exception e) {

            }
            callReceiver = null;
        }

        videoCallView.release();

        if (liveRoom != null && RensaVioIMManager.getInstance().isConnected()) {
            RensaVioIMManager.getInstance().leaveRoom(liveRoom.roomid);
        }
        SipManager.currentCallId = "";
        instance = null;
    }

    /**
     * Clears every pending message first, so at most one reconnect check is queued, 500 ms ahead.
     */
    private void scheduleReconnect() {
        reconnectHandler.removeCallbacksAndMessages(null);
        Message msg = reconnectHandler.obtainMessage(MSG_RECONNECT);
        reconnectHandler.sendMessageDelayed(msg, 500);
    }

    private void switchCamera() {
        AVChatManager.getInstance().onCallDisconnected();
    }

    /**
     * voipConfig must be loaded before anything reads it. The profile shown first comes from the
     * intent when it has an avatar, otherwise from the cache. fetchRoomInfo then requests a fresh
     * copy, which replaces it through onSuccess22.
     */
    private void initView() {
        voipConfig = ConfigLoader.getVoipConfig();

        backgroundContainer = (FrameLayout) findViewById(R.id.fl_bg);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        maskView = (RelativeLayout) findViewById(R.id.view_mask_big);
        videoCallView.setStartTime(System.currentTimeMillis());
        videoCallView.setOnVideoCallClickListener(this);
        liveMarqueeContainer = (FrameLayout) findViewById(R.id.fl_live_marquee);

        videoCallView.setmFragmentManager(getSupportFragmentManager());
        applyCallConfig();

        videoCallView.showWaitingView();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            loadBackground(userInfo.getAvatar());
            updateUserInfo(userInfo);
        } else {
            UserInfo cachedUserInfo = userCache.getUserInfo(calledUserId);
            if (cachedUserInfo != null && !TextUtils.isEmpty(cachedUserInfo.getAvatar())) {
                updateUserInfo(cachedUserInfo);
            }
        }

        videoCallView.tryAutoAnswer();

        fetchRoomInfo();
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it.
     */
    private void showToast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside; the only way out is its
     * single button.
     */
    private void showWarningDialog(String msg) {
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(RTCStreamingActivity.this);
        customObdarioDialogs.setMessage(msg);
        customObdarioDialogs.setTitle("警告");
        customObdarioDialogs.setCanceledOnTouchOutside(false);
        customObdarioDialogs.setCancelable(false);
        customObdarioDialogs.setButtonTexts("我知道了", "", "");
        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok);
        customObdarioDialogs.show();
    }

    /**
     * A null or empty avatar is loaded as an empty URI. A loaded bitmap is blurred with radius 7
     * before display; on failure or cancel the background is left as it was.
     */
    private void loadBackground(String avatar) {
        ImageLoader.getInstance().loadImage(TextUtils.isEmpty(avatar) ? "" : avatar, ImageOptions2.BACKGROUND_OPTIONS, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    bitmap = BitmapUtil.blur(ApplicationBase.context, bitmap, 7);
                    backgroundImage.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    // ==================== Public方法 ====================

    /**
     * 挂断通话 - 主动呼叫时使用
     */
    public void hangUpCall() {
        // Only the caller can cancel this way; for an incoming call the method does nothing.
        if (callOut){
            DorrerelInterface.endCall(2);
            videoCallView.callHelper.cancelCallOut();
            finish();
        }
    }

    /**
     * 创建直播间
     */
    public void createLiveRoom() {
        // Room creation needs a call id, so an empty one is replaced by SipManager.currentCallId
        // and the replacement is logged. The task then sends the logged-in user as creator, the
        // callee, "private", and the room type chosen by fromMatch.
        if (com.obdario.common.util.StringUtils.isEmpty(callId)) {
            callId = SipManager.currentCallId;
            BuglyReporter.logHint("CallID为空跟踪记录", "=====================视频通话callId为空,使用缓存:" + callId);
        }
        new LiveEnterTask(this, this, callId).execute(
                ApplicationBase.getLoginUser().getUserid(),
                "",
                calledUserId,
                "private",
                fromMatch ? "video_match" : "video"
        );
    }

    /**
     * 获取对方用户信息
     */
    public void fetchRoomInfo() {
        // Requests the partner profile with task ID CALL_OUT_TYPE, sending the location's two
        // entries in index order 1 then 0.
        Double[] latLng = ApplicationBase.getLocation();
        new UserInfoFetchTask(this, CALL_OUT_TYPE).execute(
                String.valueOf(calledUserId),
                String.valueOf(latLng[1]),
                String.valueOf(latLng[0])
        );
    }

    /**
     * 注册广播接收器
     */
    public void registerCallReceiver() {
        // Every action the receiver branches on is listed here. The receiver is not exported to
        // other apps, but system broadcasts such as screen-off still reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_VIDEO_CALL_STATE);//视频通话状态
        filter.addAction(BroadcastActions.ACTION_ROOM_INFO);
        filter.addAction(BroadcastActions.ACTION_GIFT_LIVE_SEND);//送礼物
        filter.addAction(BroadcastActions.ACTION_LIVE_INDEX_CHANGED);
        filter.addAction(BroadcastActions.ACTION_LIVE_WARNING);
        filter.addAction(BroadcastActions.ACTION_LIVE_GIFT_LINK_ANIMATION);

        filter.addAction(BroadcastActions.ACTION_LIVE_RED_PACKET);//红包
        filter.addAction(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);//礼物动画
        filter.addAction(BroadcastActions.ACTION_SEND_MESSAGE);//发消息

        filter.addAction(BroadcastActions.ACTION_HANG_UP);//挂断电话
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        filter.addAction(BroadcastActions.ACTION_LIVE_SELECTED_GIFT);
        ContextCompat.registerReceiver(this, callReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void OnVideoCallClick(View view) {
        // Both camera-switch buttons lead to the same handler.
        int id = view.getId();
        if (id == R.id.cc_camera_switch || id == R.id.iv_switch_camera) {
            switchCamera();
        }
    }

    // ==================== 系统回调 ====================

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The check runs before super.finish so the next activity starts while this one closes.
        // Release work runs only on the first call, and the flag is set last so both checks see
        // the same value.
        if (!activityFinished) { // a connected call's end: its partner is rated
            launchAppraiseActivity();
        }
        super.finish();
        if (!activityFinished) {
            releaseResources();
        }
        activityFinished = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9911 is the permission screen's request code: a cancel hangs up, and OK runs
        // checkPermissions again, which now takes the RxPermissions path.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 9911) {
            if (null != videoCallView) {
                videoCallView.hangUp();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 9911) {
            checkPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // An open fragment is closed first. Otherwise back only opens the end-call dialog when the
        // call is connected, and does nothing before that, since super is never called.
        if (dismissFragments()) {
            return;
        }
        if (videoCallView.isConnected) {
            videoCallView.showEndCallDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation fix must come before super.onCreate. Then AVChatManager is initialised
        // before containers are bound, the intent is read before initView uses it, and the
        // receiver is registered before checkPermissions can start the call.
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        NordeTiaServiceImpl.commonDialogShown = false;

        DensityUtil.init(this);
        isActive = true;
        instance = this;

        setContentView(R.layout.activity_rtcstreaming);
        StatusBarHelper.setTranslucent(this);

        AVChatManager.getInstance().init();

        videoCallView = (VideoCallView) findViewById(R.id.video_call_view);

        readIntentExtras();
        bindVideoContainers();

        // A matched call applies beauty level 3 at creation, because onResume skips beauty setup
        // when fromMatch is set.
        if (fromMatch) {
            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
            BeautyUtils.setBeautyMode(3);
            AVChatManager.getInstance().onVideoParamsChanged(null, beautyLevelData);
        }

        initView();
        registerCallReceiver();
        checkPermissions();
        reportCallStart();
    }

    @Override
    protected void onDestroy() {
        // Covers destruction without finish(). All three handlers are then cleared, so no timeout,
        // reconnect or status task runs on a destroyed screen.
        if (!activityFinished) {
            releaseResources();
        }
        timerHandler.removeCallbacks(timeoutTask);
        reconnectHandler.removeCallbacksAndMessages(null);
        statusHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);

        super.onDestroy();

        // After teardown, the helper's message id, when present, is posted as chat_EVENT_CODE_001,
        // and the match end is reported.
        if (videoCallView.callHelper != null) {
            if (com.obdario.common.util.StringUtils.isNotEmpty(videoCallView.callHelper.msgId)) {
                EventPoster.getInstance().sendEvent(new EventMessage<String>("chat_EVENT_CODE_001", com.obdario.common.util.StringUtils.nullToEmpty(videoCallView.callHelper.msgId)));
            }
        }
        sendCallEndEvent();
    }

    /**
     * 来电声音键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Since && binds tighter than ||, both key clauses require an incoming call. The press is
        // consumed only while ringing before connect; any other press goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !callOut || keyCode == KeyEvent.KEYCODE_VOLUME_UP && !callOut) {
            if (videoCallView != null && !videoCallView.isConnected && ringing) {
                ringing = false;
                AudioPlayer.stop(this);
                DorrerelInterface.stopVoice(2);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        updatePauseState(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the paused flag before the rest of onResume, so dialogs and the reconnect loop
        // may act again.
        updatePauseState(false);

        // Beauty is set for a non-match call only after the camera permission has been granted,
        // and pushed to AVChatManager once.
        if (cameraPermissionGranted && !fromMatch) {
            BeautyLevelData beautyLevelData = BeautyUtils.getBeautyLevelData();
            BeautyUtils.setBeautyMode(3);

            if (!backgroundApplied) {
                backgroundApplied = true;
                AVChatManager.getInstance().onVideoParamsChanged(null, beautyLevelData);
            }
        }

        // Pairs with onStop: this screen reports the app returning to the foreground only when the
        // global flag shows it as backgrounded.
        if (ApplicationBase.isForeground == false) {
            ApplicationBase.isForeground = true;
            MessageSender.onAppForeground(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the global foreground flag only when the whole app, not just this screen, has
        // gone to the background.
        if (DensityUtil.isAppInBackground(ApplicationBase.context)) {
            ApplicationBase.isForeground = false;
            MessageSender.onAppBackground(this);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are ignored while the window is translucent or floating.
        if (OrientationUtils.isTranslucentOrFloating(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void updatePauseState(boolean paused) {
        // Keeps the view's paused flag equal to this screen's.
        activityPaused = paused;
        videoCallView.setmIsActivityPaused(activityPaused);
    }

    /**
     * Gives the room id to the view, sends message type 13 through the helper, refreshes the
     * small-window mask, and hides the blurred background 1 s later.
     */
    private void enterRoom(String roomId) {
        videoCallView.setmRoomid(roomId);
        videoCallView.callHelper.sendMessage("", 13, "", 0);
        videoCallView.refreshSmallWindowMask();
        backgroundContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundContainer.setVisibility(View.GONE);
            }
        }, 1000);
    }

    // ==================== ResultListener 接口实现 ====================

    @Override
    public void onSuccess22(int taskID, Map<String, Object> returnMap) {
        AppLogs.debug(TAG, "doAfterAscTask() taskID:" + taskID);

        // Task 2 is a profile fetch. When the fetched profile has no avatar, the old profile's
        // voip_switch is kept, so the phone-call gate does not change.
        if (taskID == 2) {
            UserInfo fetchedUserInfo = (UserInfo) returnMap.get("userInfo");
            if (fetchedUserInfo != null) {
                if (com.obdario.common.util.StringUtils.isEmpty(fetchedUserInfo.getAvatar()) && userInfo != null) {
                    fetchedUserInfo.setVoip_switch(userInfo.getVoip_switch());
                }
                updateUserInfo(fetchedUserInfo);
            }
        } else if (101 == taskID) {
            String result = (String) returnMap.get("resultStr");
            // Task 101 is room creation. The result is used only when errno is "0"; the room ids,
            // when present, and the push address are decoded before use. The IM room is joined
            // only when logged in.
            if (StringUtils.isNotEmpty(result) && JsonParser.parse(result, false).optString("errno").equals("0")) {
                liveRoom = new UserInfoParser().parseLiveRoom(result);
                if (liveRoom == null) {
                    showToast("创建房间失败");
                } else {
                    if (StringUtils.isNotEmpty(liveRoom.msgroomid)) {
                        liveRoom.msgroomid = DensityUtil.decode(liveRoom.msgroomid);
                    }
                    if (StringUtils.isNotEmpty(liveRoom.roomid)) {
                        liveRoom.roomid = DensityUtil.decode(liveRoom.roomid);
                    }
                    liveRoom.pushaddr = DensityUtil.decode((String) liveRoom.pushaddr);

                    if (RensaVioIMManager.getInstance().isLogin()) {
                        RensaVioIMManager.getInstance().joinRoom(liveRoom.roomid);
                    }
                }
            }
        }
    }

    @Override
    public void onProgress(int taskID, Map<String, Object> returnMap) {
    }

    @Override
    public void onFailure2(int taskID, Map<String, Object> returnMap) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void onStart2(int taskID, Map<String, Object> returnMap) {
    }

    public void updateTips(String msg) {
    }

    /**
     * Showing stacks the user's own avatar blurred at 25, an 80% black layer and a centred notice;
     * hiding removes every child.
     */
    public void setMaskVisible(int visible) {
        maskView.setVisibility(visible);
        if (visible == View.VISIBLE) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            maskView.addView(imageView);
            ImageLoader2.getInstance().displayBlurImage(this, StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getAvatar()), imageView, 25);

            View view = new View(this);
            view.setBackgroundResource(R.color.black_background_80);
            maskView.addView(view);

            TextView textView = new TextView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(lp);
            textView.setText("对方已关闭摄像头");
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(15f);
            maskView.addView(textView);
        } else {
            maskView.removeAllViews();
        }
    }

    /**
     * 显示Marquee跑马灯
     */
    public void showMarquee(String message) {
        // Each call replaces the previous marquee. The text scrolls up to 3 times, and the view is
        // hidden after 60 s.
        final MarqueeTextView mtv = new MarqueeTextView(this);
        mtv.setPadding(DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 3), DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 3));
        mtv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mtv.setSingleLine(true);
        mtv.setMarqueeRepeatLimit(3);
        mtv.setTextColor(getResources().getColor(R.color.white));
        mtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mtv.setBackgroundResource(R.drawable.marquee_bg);
        mtv.setText(message);
        mtv.setGravity(Gravity.CENTER);
        liveMarqueeContainer.removeAllViews();
        liveMarqueeContainer.addView(mtv);
        mtv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mtv.setVisibility(View.GONE);
            }
        }, 60000);
    }

    public void showNotice(String msg) {
        CommonUtil.showTip(this, "");
    }

    private void showTipsDialog(String content, String btnText, final int type) {
        // Returns without a dialog while paused, so nothing is shown over a background screen.
        // Otherwise it cancels the pending timeout so the dialog cannot open twice.
        if (activityPaused) {
            return;
        }
        timerHandler.removeCallbacks(timeoutTask);
        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitle("温馨提示");
        tipsDialog.setContent(content);
        tipsDialog.setCancelableOnOutside(false);
        tipsDialog.setCancelText("取消");
        tipsDialog.setConfirmText(btnText);
        tipsDialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String reason) {
                // With type 1, confirming opens AudioChatActivity as an outgoing direct phone call
                // (when the profile is known) and then hangs up the video call; cancel only hangs
                // up. Other types do nothing on either button.
                if (type == 1) {
                    if (userInfo != null) {
                        Intent intent = new Intent(RTCStreamingActivity.this, AudioChatActivity.class);
                        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                        intentBean.setUserid(userInfo.getUserid());
                        intentBean.setAvatar(userInfo.getAvatar());
                        intentBean.setNickname(com.obdario.common.util.StringUtils.nullToEmpty(userInfo.getNickname()));
                        intentBean.setVoip_switch(userInfo.getVoip_switch());
                        intentBean.setCallOut(true);
                        intentBean.setDirectCallVoip(true);
                        intent.putExtra("intentBean", intentBean);
                        startActivity(intent);
                    }
                    videoCallView.hangUp();
                }
            }

            @Override
            public void cancel() {
                if (type == 1) {
                    videoCallView.hangUp();
                }
            }
        });
        tipsDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    private void updateUserInfo(UserInfo newUserInfo) {
        // Runs for each profile update, so callIn or callOut is triggered again each time with the
        // new profile, after the background and call config are refreshed.
        userInfo = newUserInfo;
        loadBackground(userInfo.getAvatar());
        applyCallConfig();
        if (!callOut) {
            videoCallView.callHelper.callIn();
        } else {
            videoCallView.callHelper.callOut();
        }
    }
}
