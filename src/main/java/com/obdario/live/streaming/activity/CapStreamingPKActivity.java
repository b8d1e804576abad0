/*
 * Runs a portrait camera live-stream screen for a two-party PK/co-host session, choosing its path
 * from the Intent: role, pkMode, liveModel, stream id and room id. When SwitchFlags.matchLiveModel
 * rejects liveModel, isPkTarget is set, and only then is a LivePushController created for preview,
 * room login, publishing and peer playback. Async task results come back through onSuccess22 by
 * task id: a room-creation reply (101) and a room-info reply (102) both end, for isPkTarget, in
 * startPublishing followed by startPlayStreams. Boolean flags such as streaming, published,
 * isLive, pkMode, jumpToStreaming and jumpedToPlayback are shared by the UI handlers, the
 * broadcast receiver, the stream listeners and onDestroy, which reads them to decide what to tear
 * down.
 */
package com.obdario.live.streaming.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.asynctask.FetchTask;
import com.obdario.live.asynctask.JoinLiveRoomTask2;
import com.obdario.live.asynctask.LiveEnterTask;
import com.obdario.live.asynctask.LiveSimpleRequestTask;
import com.obdario.live.asynctask.WeakCallbackTask;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.sdk.entity.LoginUser;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.share.ShareHelper2;
import com.obdario.live.beauty2.LiveBeautyHolder;
import com.obdario.live.beauty2.LivePushController;
import com.obdario.common.flags.SwitchFlags;
import com.obdario.keyboard.HttpApi;
import com.obdario.view.activity.SetYourRealAuthActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ResultListener for the tasks it starts and as the click listener for its own
 * buttons and check boxes. The ViewPager content lives in two fragments, and every room-level
 * action goes through the ContentFragment held in fragments[1].
 */
public class CapStreamingPKActivity extends BaseShareActivity
        implements ResultListener, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    /**
     * Task id matched in onSuccess22 for the settings reply carrying address, verification state,
     * gift and price ids, share config and menu.
     */
    public static final int REQUEST_ADDRESS = 103;
    /**
     * The what-code of the network recheck message that mainHandler re-posts while the network
     * stays down.
     */
    private static final int MSG_START = 1;
    /**
     * Task id of the room-creation reply; only when isPkTarget does that reply go on to publish
     * and play streams.
     */
    public static final int REQUEST_ROOM_CREATE = 101;
    private static final String DATE_PATTERN = "yyyy.MM.dd";
    private static final String TAG = "CapStreamingActivity";
    /**
     * Static, so it is shared by every instance of this screen. onCreate overwrites it from the
     * live_type extra, which can be null, and onDestroy resets it to "". The value "private"
     * changes the start button text and is forwarded when jumping to the playback or streaming
     * screens.
     */
    public static String liveType = "";
    /**
     * Hidden when isPkTarget, but schedulePkCheck still posts to it, so it works as a Handler for
     * the camera-switch runnable in every mode.
     */
    GLSurfaceView cameraSurfaceView;
    private FrameLayout remoteWindow;
    private TabFragmentPagerAdapter pagerAdapter;
    private TextView timeText;
    /**
     * Slot 0 holds an EmptyFragment and slot 1 a ContentFragment, both filled by initView. Many
     * methods cast fragments[1] to ContentFragment without checking, so none of them may run
     * before initView.
     */
    private Fragment[] fragments = new Fragment[2];
    public FastCallBack shareCallback;
    /**
     * Set to true by startPlayStreams once peer playback has begun. The error listeners, the
     * disconnect dialog, back handling and the iv_close hit test read it.
     */
    private boolean isLive;
    /**
     * True after startPublishing succeeds. It makes startLiveSession and startPkMic return early,
     * and pausePublish clears it after stopping the publish stream.
     */
    private boolean streaming = false;
    private PKBgNewView pkBgView;
    private LiveRoomEntity roomEntity;
    private ImageView shareIcon;
    private String liveRoomId;
    /**
     * touchWidth, touchHeight, touchX and touchY cache the window rectangle of shareIcon. A width
     * or height of zero or less means "not measured yet", and the next ACTION_UP fills them in.
     */
    private int touchWidth;
    private int touchHeight;
    private int touchX;
    private int touchY;
    private CheckBox weiboCheckBox;
    private EditText titleEdit;
    private ImageView closeButton;
    /**
     * Set by startPlayStreams once it starts playing the peer stream. stopPlayback calls
     * stopPlayingStream only while this is true, so a second stopPlayback only hides views.
     */
    private boolean published = false;
    private RelativeLayout beforeStartLayout;
    private StreamInfo publishStream;
    private StreamInfo playStream;
    private TextView addressText;
    private TextView userNameText;
    private LinearLayout shareLayout;
    private Button startButton;
    private View maskView;
    private ImageView waterMarkClose;
    private LinearLayout waterMarkLayout;
    private CheckBox pyqCheckBox;
    private CheckBox qqCheckBox;
    private CheckBox qqZoneCheckBox;
    private CustomViewPager viewPager;
    private String roomToken;
    /**
     * PK layout flag read from the isJumpToPkMic extra. It picks remoteTextureView over
     * remoteWindow for the peer. It is cleared before most finish calls, so onDestroy treats that
     * exit as a full end.
     */
    private boolean pkMode = false;
    /**
     * Read from user prefs key "pk_position" with a default of 1. Only the value 1 makes
     * adjustPreviewLayout resize the local preview.
     */
    private int pkPosition;
    private LoginUser publishParams;
    private String liveModel;
    private LinearLayout msIdLayout;
    /**
     * Starts as true and is replaced by the settings reply: only isverifyed "1" keeps it true.
     * While it is false, the start button opens the verification dialog instead of starting.
     */
    private boolean verified = true;
    private CheckBox wechatCheckBox;
    private CustomizecLoadingProgress loadingProgress;
    private CustomizecLoadingProgress pkLoadingProgress;
    /**
     * Role 1 takes the room-creating path through the start button. Role 2 joins an existing room
     * by fetching its info. It defaults to 2 when the Intent has no role extra.
     */
    public int role;
    private int liveStatus;
    private String pullMethod;
    private String streamId;
    private String roomToken2;
    private TextureView remoteTextureView;
    private TextureView remoteWindowTexture;
    private TextureView cameraTextureView;
    private byte[] frameBuffer;
    private byte[] extraFrameBuffer;
    private ShareEntity shareEntity;
    /**
     * When set, sendEndLiveRequest notifies ContentFragment instead of sending
     * LiveSimpleRequestTask, and jumpToPlayback does nothing.
     */
    private boolean servicePk = false;
    /**
     * Set when the start button first launches a share. The ACTION_SHARE_BACK broadcast then calls
     * startLive, which clears it again.
     */
    private boolean pendingStart = false;
    /**
     * Set when ending a live of type "10" opens LiveEndingActivity. After that,
     * setJumpToStreaming(true) no longer launches CapStreamingActivity.
     */
    public boolean forceEnd = false;
    /**
     * True when SwitchFlags.matchLiveModel(liveModel) is false. Only in that case is a
     * LivePushController created and the publish/play steps run.
     */
    private boolean isPkTarget = false;
    private boolean pkDown = true;
    private boolean cameraReady;
    private boolean effectEnabled = false;
    private boolean defaultEnabled = true;
    private boolean pkMuted = false;
    private boolean muteFlag = false;
    private boolean paused = false;
    /**
     * Set in onCreate only after initStreamManager has run. Until then startLiveSession and
     * startPkMic return false without sending a request.
     */
    private boolean ready = false;
    /**
     * Set by jumpToPlayback. onDestroy keeps the chat room open when it is true, because the
     * playback screen stays in the same room.
     */
    public boolean jumpedToPlayback;
    private LiveLoadingFrameLayout loadingView;
    /**
     * Read from isJumpToStreaming and set by setJumpToStreaming. While it is true, onDestroy skips
     * destroyStreamManager, the end-live request and leaving the chat room, leaving those to the
     * next screen.
     */
    private boolean jumpToStreaming = false;
    /**
     * Either the instance held by LiveBeautyHolder or a new one. stopLiveManager nulls it, and
     * every stream method here checks for null and logs before using it.
     */
    private LivePushController liveManager;
    /**
     * Maps publish-stream states onto the reconnecting overlay. showReconnecting and
     * hideReconnecting post to the UI thread, so this callback does not have to run there itself.
     */
    private StreamStateListener publishStateListener = new StreamStateListener() {
        @Override
        public void onStreamState(StreamInfo streamInfo, StreamState state, int code, String msg) {
            Logger.log(TAG, "publishStreamStateListener ====> " + state + "," + code + "," + msg);
            switch (state) {
                case RECONNECTING:
                    //重连中
                    showReconnecting();
                    Log.e(TAG, "onStreamStateUpdate state:reconnecting");
                    break;
                case RECONNECTED:
                    //重连成功
                    hideReconnecting();
                    Log.e(TAG, "onStreamStateUpdate state:reconnected");
                    break;
                case DISCONNECT:
                    //已断开连接
                    hideReconnecting();
                    showStatusToast(getString(R.string.disconnected));
                    Log.e(TAG, "onStateChanged state:disconnected");
                    break;
                // An error ends the room on the server and stops peer playback only once the
                // session is live. The screen finishes for every error, live or not.
                case ERROR:
                    if (CapStreamingPKActivity.this.isLive) {
                        CapStreamingPKActivity.this.sendEndLiveRequest();
                        CapStreamingPKActivity.this.stopPlayback();
                    }
                    CapStreamingPKActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only the ERROR state is acted on; it runs the same teardown as the publish listener. Other
     * play states are just logged.
     */
    private StreamStateListener playStateListener = new StreamStateListener() {
        @Override
        public void onStreamState(StreamInfo streamInfo, StreamState state, int code, String msg) {
            Logger.log(TAG, "playStreamStateListener ====> " + state + "," + code + "," + msg);
            if (state == StreamState.ERROR) {
                if (CapStreamingPKActivity.this.isLive) {
                    CapStreamingPKActivity.this.sendEndLiveRequest();
                    CapStreamingPKActivity.this.stopPlayback();
                }
                CapStreamingPKActivity.this.finish();
            }
        }
    };


    /**
     * A single shared instance, so schedulePkCheck can remove the pending run before posting
     * again, which debounces repeated camera-switch broadcasts.
     */
    private PkCheckTask pkCheckTask = new PkCheckTask();
    /**
     * Bound to the main looper. Each MSG_START re-arms itself through scheduleStreamCheck only
     * while the screen is not paused, is streaming and has no network. When any of those stops
     * holding, the loop ends.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    if (!paused && streaming && !HttpApi.isNetworkAvailable(CapStreamingPKActivity.this)) {
                        scheduleStreamCheck();
                    }
                    break;
            }
        }
    };
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String s = (String) msg.obj;
                if (role == 1 && pkMode && !StringUtils.isEmpty(roomToken2)) {
                    StringUtils.isEmpty(liveRoomId);
                }
            }
        }
    };
    /**
     * Registered in onCreate through registerBroadcast, and unregistered and set to null in
     * onDestroy. It turns app broadcasts from the content fragment into actions on this screen.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null Intent is ignored, so none of the getAction comparisons below can throw.
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_VIEWPAGER_SCROLL.equals(intent.getAction())) {
                // A missing extra defaults to true, so paging stays enabled unless a sender
                // disables it explicitly.
                boolean enable = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(enable);
                }

            } else if (BroadcastActions.ACTION_SHARE_BACK.equals(intent.getAction())) {
                // The start only happens when the start button deferred it for a share. A share
                // return with nothing pending changes nothing.
                if (pendingStart) {
                    startLive();
                }
                return;
            } else if (BroadcastActions.ACTION_SHOW_WATER_MARK.equals(intent.getAction())) {
                updateUserName();
                return;
            } else if (BroadcastActions.ACTION_HIDE_WATER_MARK.equals(intent.getAction())) {
                waterMarkLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_SWITCH_CAMERA.equals(intent.getAction())) {
                // Camera switches are not done at once. They are debounced by 100 ms through
                // schedulePkCheck, and PkCheckTask runs them only for isPkTarget.
                schedulePkCheck();
                return;
            } else if (BroadcastActions.ACTION_SET_MIRROR.equals(intent.getAction())) {
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                AppLogs.log("Alex", "isMirror-----" + isMirror);
                // A mirror change only applies when a LivePushController path exists. Otherwise
                // the extra is just logged.
                if (isPkTarget) {
                    setMirror(isMirror);
                }
            } else if (BroadcastActions.ACTION_END_PK.equals(intent.getAction())) {
                // In a PK, role 1 stops peer playback, drops pkMode and hands over to
                // CapStreamingActivity. setJumpToStreaming(true) runs before finish, so onDestroy
                // sees jumpToStreaming, keeps the controller and does not end the live.
                if (role == 1 && pkMode) {
                    stopStreaming();
                    pkMode = false;
                    setJumpToStreaming(true);
                    finish();
                } else if (role == 2) {
                    jumpToPlayback();
                    pkMode = false;
                    jumpToStreaming = false;
                    finish();
                } else if (role == 1) {
                    if (!pkMode) {
                        stopStreamingIfActive();
                    }
                }
                return;
            } else if (BroadcastActions.ACTION_PK_NOTICE.equals(intent.getAction())) {
                // registered, but nothing to do here
                return;
            } else if (BroadcastActions.ACTION_OPERATE.equals(intent.getAction())) {
                // "get" sends WeakCallbackTask under task id 1000, and its reply is opened through
                // LinkOpener in onSuccess22. "down" only sets pkDown. Any other value, or an empty
                // one, is ignored.
                String oprate = intent.getStringExtra("oprate");
                if (StringUtils.isNotEmpty(oprate)) {
                    if ("get".equals(oprate)) {
                        fetchShareConfig();
                    } else if ("down".equals(oprate)) {
                        pkDown = true;
                    }
                }
                return;
            }
        }
    };

    /**
     * Lays out the PK panes under the top bar. top is 116 dp plus the status bar height, and the
     * pane height is half the screen width times 1.6. For a 1080 px wide screen that gives 540 ×
     * 1.6 = 864 px. The same values go to pkBgView, so getPkOutHeight reports the pane height.
     */
    private void adjustPreviewLayout() {
        int top = DensityUtil.dp2px(this, 116.0F) + DensityUtil.getStatusBarHeight();
        pkBgView.setOutTop(top);
        int pkH = (int) (ApplicationBase.screenWidth / 2 * 1.6);
        pkBgView.setOutHeight(pkH);
        // Without a controller, the GLSurfaceView is the local preview. With one,
        // cameraTextureView is. Either is resized only when pkPosition is 1, and pkBgView is shown
        // only in that case.
        if (!isPkTarget) {
            if (pkPosition == 1) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cameraSurfaceView.getLayoutParams();
                linearParams.height = pkH;
                linearParams.topMargin = top;
                cameraSurfaceView.setLayoutParams(linearParams);
                linearParams = (LinearLayout.LayoutParams) cameraSurfaceView.getLayoutParams();
                cameraSurfaceView.setLayoutParams(linearParams);
                pkBgView.setVisibility(View.VISIBLE);
            }
        } else {
            if (pkPosition == 1) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cameraTextureView.getLayoutParams();
                linearParams.height = pkH;
                linearParams.topMargin = top;
                cameraTextureView.setLayoutParams(linearParams);
                linearParams = (LinearLayout.LayoutParams) cameraTextureView.getLayoutParams();
                cameraTextureView.setLayoutParams(linearParams);
                pkBgView.setVisibility(View.VISIBLE);
            }

            // The remote pane always gets the same height and top margin as the local one, so the
            // two line up whatever pkPosition is.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(R.id.remoteView_textureView).getLayoutParams();
            linearParams.height = pkH;
            linearParams.topMargin = top;
            findViewById(R.id.remoteView_textureView).setLayoutParams(linearParams);

        }
    }

    /**
     * Task id 1000 routes the reply to the LinkOpener branch of onSuccess22.
     */
    private void fetchShareConfig() {
        WeakCallbackTask task = new WeakCallbackTask(this, 1000);
        task.execute(new String[0]);
    }

    /**
     * Destroys the controller and drops the reference. Later calls to the stream helpers then log
     * and return instead of using a destroyed instance.
     */
    private void stopLiveManager() {
        if (liveManager == null) {
            Logger.log(TAG, "LiveManager是NULL对象");
            return;
        } else {
            liveManager.destroy();
            liveManager = null;
        }
    }

    private void dismissLoading() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    /**
     * Reuses the instance from LiveBeautyHolder when there is one. Listeners, stream config and
     * mirroring are set only on a newly built controller, so a reused one keeps its earlier setup.
     * Preview on cameraTextureView starts in both cases.
     */
    private void initStreamManager() {
        liveManager = LiveBeautyHolder.getInstance();
        if (liveManager == null) {
            liveManager = new LivePushController(getApplicationContext(), liveModel);
            liveManager.setPublishStateListener(publishStateListener);
            liveManager.setPlayStateListener(playStateListener);
            liveManager.configStream(ApplicationBase.liveConfig, pkMode);
            liveManager.setVideoMirror(true);
        }
        // Requires cameraTextureView to have been looked up in onCreate before this call.
        liveManager.startPreview(cameraTextureView);
    }

    /**
     * Hands the session over as role 1 and forwards the jump flag. live_type is passed only for
     * "private", so the next screen otherwise reads no live_type extra.
     */
    private void jumpToStreamingActivity() {
        Intent intent = new Intent(this, CapStreamingActivity.class);
        intent.putExtra("role", 1);
        intent.putExtra("isJumpToStreaming", jumpToStreaming);
        // The isEmpty check comes first, so a null liveType never reaches equals.
        if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
            intent.putExtra("live_type", liveType);
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
    }

    /**
     * Only role 1 can start. When not yet streaming, it sends the room-enter request:
     * startLiveSession without a controller, startPkMic with one. When already streaming with a
     * controller, the same call stops publishing instead, so a second start toggles it off.
     */
    private void startLive() {
        AppLogs.log(TAG, "liveStart()");
        if (role == 1) {

            if (!streaming) {
                if (!isPkTarget) {
                    startLiveSession();
                } else {
                    startPkMic();
                }
            } else {
                // This is the toggle-off path; pausePublish clears streaming.
                if (isPkTarget) {
                    pausePublish();
                }
            }

        }

        // Cleared for every role, so a deferred share start cannot fire twice.
        pendingStart = false;

    }

    /**
     * Posted with runOnUiThread because it is called from the stream state listeners.
     */
    private void hideReconnecting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingView.hide();
            }
        });
    }

    private void showReconnecting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.show();
            }
        });
    }

    /**
     * Only a controller path owns a LivePushController. Peer playback is stopped first so
     * stopPlayingStream still reaches a live instance before it is destroyed.
     */
    private void destroyStreamManager() {
        AppLogs.log("Alex", "pk--mRTCStreamingManager.destroy()--start");
        if (isPkTarget) {
            stopPlayback();
            stopLiveManager();
        }
        AppLogs.log("Alex", "pk--mRTCStreamingManager.destroy()--end");

    }

    /**
     * Shows the reconnect overlay and keeps exactly one pending check. Clearing every message
     * before posting stops repeated calls from piling up. The next check runs 500 ms later.
     */
    private void scheduleStreamCheck() {
        showReconnecting();
        // removeCallbacksAndMessages(null) also drops any other message queued on mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
        Message msg = mainHandler.obtainMessage(MSG_START);
        mainHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Confirming tears down the controller, opens the real-name auth screen with origin "live",
     * and finishes. Cancel leaves the screen as it is.
     */
    private void showVerifyDialog() {
        final LiveTipsFragmentDialog fragmentDialog = new LiveTipsFragmentDialog();
        fragmentDialog.setTitle("温馨提示");
        fragmentDialog.setContent("需通过实名认证才可成为主播，且有机会进入热门列表哦！");
        fragmentDialog.setCancelText("取消");
        fragmentDialog.setConfirmText("认证成为主播");
        fragmentDialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String content) {
                if (isPkTarget) {
                    stopLiveManager();
                }
                Intent intent = new Intent(CapStreamingPKActivity.this, SetYourRealAuthActivity.class);
                intent.putExtra("KEY_AUTH_FROM", "live");
                startActivity(intent);
                finish();
            }

            @Override
            public void cancel() {
            }
        });
        fragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    private void applyBeautyLevel(BeautyLevel beautyLevel) {
    }

    private void resetBeauty() {
    }

    /**
     * Confirming releases the controller, sends the end-live request, clears pkMode and
     * jumpToStreaming so onDestroy runs a full exit, and finishes.
     */
    private void showEndLiveDialog() {
        final LiveTipsFragmentDialog fragmentDialog = new LiveTipsFragmentDialog();
        fragmentDialog.setTitle("温馨提示");
        fragmentDialog.setContent("亲，你确定要结束直播？");
        fragmentDialog.setCancelText("取消");
        fragmentDialog.setConfirmText("确定");
        fragmentDialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String content) {
                if (isPkTarget) {
                    stopLiveManager();
                }
                // A live of type "10" with a known room id also opens LiveEndingActivity. forceEnd
                // is set so a later setJumpToStreaming(true) cannot launch the streaming screen.
                if ("10".equals(((ContentFragment) fragments[1]).getLiveType()) && roomEntity != null && !StringUtils.isEmpty(roomEntity.roomid)) {
                    forceEnd = true;
                    Intent intent = new Intent(CapStreamingPKActivity.this, LiveEndingActivity.class);
                    intent.putExtra("roomid", roomEntity.roomid);
                    intent.putExtra("live_type", liveType);
                    startActivity(intent);
                }
                // Both flags are cleared before finish so onDestroy destroys the controller and
                // may leave the chat room.
                pkMode = false;
                jumpToStreaming = false;
                sendEndLiveRequest();
                finish();

            }

            @Override
            public void cancel() {
            }
        });
        fragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Fills the watermark user name from the fragment's room info. A null room info or empty name
     * shows "". The watermark is shown and msIdLayout hidden. It runs when page 0 is selected or
     * on ACTION_SHOW_WATER_MARK.
     */
    private void updateUserName() {
        LiveRoomInfo roomInfo = ((ContentFragment) fragments[1]).getRoomInfo();
        if (roomInfo != null) {
            userNameText.setText(StringUtils.isEmpty(((ContentFragment) fragments[1]).getRoomInfo().getUsername()) ? "" : ((ContentFragment) fragments[1]).getRoomInfo().getUsername());
        } else {
            userNameText.setText("");
        }
        waterMarkLayout.setVisibility(View.VISIBLE);
        msIdLayout.setVisibility(View.GONE);
    }

    /**
     * Plays the peer stream into one of two view sets: remoteTextureView in PK mode, or
     * remoteWindow with remoteWindowTexture otherwise. Role 1 puts the peer in the remote view.
     * Role 2 swaps them: its own preview goes to the remote view and the peer plays on
     * cameraTextureView. It ends by setting published and isLive.
     */
    private void startPlayStreams() {
        if (liveManager == null) {
            Logger.log(TAG, "LiveManager是NULL对象");
            return;
        }else{
            // A missing play stream or stream id shows a toast and hides the remote window views.
            // published and isLive then stay false, so error handling will not send an end-live
            // request.
            if(playStream == null){
                ToastUtil.show("进入房间失败!");
                remoteWindow.setVisibility(View.INVISIBLE);
                remoteWindowTexture.setVisibility(View.INVISIBLE);
                return;
            }else{
                if(playStream.getStreamId()==null){
                    ToastUtil.show("进入房间失败!");
                    remoteWindow.setVisibility(View.INVISIBLE);
                    remoteWindowTexture.setVisibility(View.INVISIBLE);
                    return;
                }
            }
        }
        // For role 2 the preview must move to the remote view before the peer takes
        // cameraTextureView.
        if (pkMode) {
            if (role == 2) {
                liveManager.startPreview(remoteTextureView);
            }
            remoteTextureView.setVisibility(View.VISIBLE);
            if (role == 2) {
                liveManager.startPlayingStream(playStream, cameraTextureView);
            } else if (role == 1) {
                liveManager.startPlayingStream(playStream, remoteTextureView);
            }
        } else {
            // Outside PK mode, both remoteWindow and its texture view must be visible for the peer
            // video to show.
            if (role == 2) {
                liveManager.startPreview(remoteWindowTexture);
            }
            remoteWindow.setVisibility(View.VISIBLE);
            remoteWindowTexture.setVisibility(View.VISIBLE);
            if (role == 2) {
                liveManager.startPlayingStream(playStream, cameraTextureView);
            } else if (role == 1) {
                liveManager.startPlayingStream(playStream, remoteWindowTexture);
            }
        }
        // Setting published here is what later allows stopPlayback to call stopPlayingStream.
        published = true;
        isLive = true;
    }

    /**
     * Succeeds only when checkPublishParams has logged in and started publishing. It then hides
     * the loading dialog, queues the 5 s delayed message, sets streaming and refreshes the UI,
     * which for role 1 shows the pager. It returns false without a controller or with incomplete
     * stream data.
     */
    private boolean startPublishing() {
        if (liveManager == null) {
            Logger.log(TAG, "LiveManager是NULL对象");
            return false;
        }
        if (!checkPublishParams()) {
            return false;
        }

        // The loading dialog was shown by startLiveSession or startPkMic and is dismissed once
        // publishing has begun.
        hideLoadingAsync();
        sendDelayedMessage(getString(R.string.start_streaming));
        streaming = true;
        refreshLiveUi();
        return true;
    }

    private void initView() {
        remoteTextureView = (TextureView) findViewById(R.id.remoteView_textureView);
        if (!pkMode) {
            remoteTextureView.setVisibility(View.GONE);
        } else if (!isPkTarget) {
            remoteTextureView.setVisibility(View.GONE);
        }
        pkBgView = (PKBgNewView) findViewById(R.id.pkBgView);
        timeText = (TextView) findViewById(R.id.tv_live_time);
        shareLayout = (LinearLayout) findViewById(R.id.rg_share);
        userNameText = (TextView) findViewById(R.id.tv_live_username);
        waterMarkLayout = (LinearLayout) findViewById(R.id.ll_water_mark);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        layoutParams.topMargin = DensityUtil.getStatusBarHeight();
        waterMarkLayout.setLayoutParams(layoutParams);
        waterMarkLayout.setVisibility(View.GONE);
        msIdLayout = (LinearLayout) findViewById(R.id.ll_ms_id);
        startButton = (Button) findViewById(R.id.btn__live_start);
        startButton.setOnClickListener(this);
        maskView = findViewById(R.id.view_mask);
        titleEdit = (EditText) findViewById(R.id.et_live_title);
        titleEdit.setOnClickListener(this);
        waterMarkClose = (ImageView) findViewById(R.id.iv_water_mark_close);
        waterMarkClose.setOnClickListener(this);
        beforeStartLayout = (RelativeLayout) findViewById(R.id.rel_live_before_start_content);
        viewPager = (CustomViewPager) findViewById(R.id.vp_live_living_content);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    updateUserName();
                } else {
                    waterMarkLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setVisibility(View.GONE);
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        closeButton = (ImageView) findViewById(R.id.iv_live_close);
        closeButton.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.tv_live_address);
        pyqCheckBox = (CheckBox) findViewById(R.id.rb_pyq);
        pyqCheckBox.setOnClickListener(this);
        qqCheckBox = (CheckBox) findViewById(R.id.rb_qq);
        qqCheckBox.setOnClickListener(this);
        qqZoneCheckBox = (CheckBox) findViewById(R.id.rb_qqzone);
        qqZoneCheckBox.setOnClickListener(this);
        weiboCheckBox = (CheckBox) findViewById(R.id.rb_weibo);
        weiboCheckBox.setOnClickListener(this);
        wechatCheckBox = (CheckBox) findViewById(R.id.rb_wechat);
        wechatCheckBox.setOnClickListener(this);
        loadingView = (LiveLoadingFrameLayout) findViewById(R.id.liveLoadingView);
    }

    /**
     * Returns true at once when already streaming, and false until ready. Otherwise it shows a
     * loading dialog and sends LiveEnterTask with user id, title, the touid extra and liveType.
     * Empty or null text is sent as "". The dialog is dismissed by the reply handling.
     */
    private boolean startPkMic() {
        if (streaming) {
            return true;
        }
        if (!ready) {
            return false;
        }
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.start();
        loadingProgress.showLoading();
        new LiveEnterTask(this, this, "", liveModel).execute(new String[]{
                ApplicationBase.getLoginUser().getUserid(),
                StringUtils.isEmpty(titleEdit.getText().toString()) ? "" : titleEdit.getText().toString(),
                StringUtils.isNullOrEmpty(getIntent().getStringExtra("touid")) ? "" : getIntent().getStringExtra("touid"),
                liveType
        });
        return true;
    }

    /**
     * Follows the same steps and sends the same request as startPkMic; startLive picks between the
     * two by whether a controller exists.
     */
    private boolean startLiveSession() {
        if (streaming) {
            return true;
        }
        if (!ready) {
            return false;
        }
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.start();
        loadingProgress.showLoading();
        new LiveEnterTask(this, this, "", liveModel).execute(new String[]{
                ApplicationBase.getLoginUser().getUserid(),
                StringUtils.isEmpty(titleEdit.getText().toString()) ? "" : titleEdit.getText().toString(),
                StringUtils.isNullOrEmpty(getIntent().getStringExtra("touid")) ? "" : getIntent().getStringExtra("touid"),
                liveType
        });
        return true;
    }

    /**
     * Checks the controller, then the stream and login objects, then their room id, user id and
     * stream id. Any gap hides the loading dialog and shows a toast. Only when all are present
     * does it log into the room and then start publishing, in that order.
     */
    private boolean checkPublishParams() {
        if (liveManager == null) {
            Logger.log(TAG, "LiveManager是NULL对象");
            return false;
        }
        if (publishStream == null || publishParams == null) {
            hideLoadingAsync();
            ToastUtil.show("创建房间失败!");
            return false;
        }
        Logger.log(TAG, "start publish streaming >>>>>>>>>>> " + this.publishParams.getRoomId() + "," + this.publishParams.getUserId() + "," + publishStream.getStreamId());
        // The log line above runs before this null check, so a null id is logged as "null" before
        // the toast.
        if (publishParams.getRoomId() == null || publishParams.getUserId() == null || publishStream.getStreamId() == null) {
            hideLoadingAsync();
            ToastUtil.show("创建房间失败!");
            return false;
        }
        // The room login is done before the publish call, and both happen inside this check, so
        // startPublishing depends on its side effects.
        liveManager.loginRoom(publishParams);
        liveManager.startPublishingStream(publishStream);
        return true;
    }

    private boolean stopPublishIfNeeded() {
        if (!published) {
            return true;
        }
        published = false;
        refreshLiveUi();
        return true;
    }

    /**
     * Hides all three remote views even when nothing was playing. The play stream is stopped only
     * while published is true, and published is then cleared.
     */
    private void stopPlayback() {
        if (liveManager == null) {
            Logger.log(TAG, "LiveManager是NULL对象");
            return;
        }
        remoteWindow.setVisibility(View.INVISIBLE);
        remoteWindowTexture.setVisibility(View.INVISIBLE);
        remoteTextureView.setVisibility(View.INVISIBLE);
        // When nothing is playing, the views are hidden but the controller is not touched.
        if (!published) {
            return;
        }
        if (playStream != null) {
            liveManager.stopPlayingStream(playStream);
        }
        published = false;
        refreshLiveUi();
    }

    /**
     * Returns true when there was no publish to stop, and false both after stopping it and when no
     * controller exists.
     */
    private boolean pausePublish() {
        if (liveManager == null) {
            Logger.log(TAG, "LiveManager是NULL对象");
            return false;
        }
        if (!streaming) {
            return true;
        }
        liveManager.stopPublishingStream();
        streaming = false;
        refreshLiveUi();
        return false;
    }

    /**
     * Switches the controller's camera; PkCheckTask calls it after the debounce.
     */
    private void refreshStreamState() {
        if (liveManager == null) {
            Logger.log(TAG, "LiveManager是NULL对象");
            return;
        } else {
            liveManager.switchCamera();
        }
    }

    /**
     * Runs on the UI thread. For role 1, once streaming, it passes the room id to the fragment and
     * swaps the pre-start layout and mask for the pager. It relies on roomEntity having been set
     * by the room-creation reply.
     */
    private void refreshLiveUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For role 2 no view is changed here.
                if (role == 1) {
                    if (streaming) {
                        ((ContentFragment) fragments[1]).setRoomId(roomEntity.roomid);
                        viewPager.setVisibility(View.VISIBLE);
                        beforeStartLayout.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                    }
                } else {
                    boolean isConnected = published;
                }
            }
        });
    }

    /**
     * Lists every action handled by actionReceiver. An action not added here never reaches
     * onReceive.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_VIEWPAGER_SCROLL);
        intentFilter.addAction(BroadcastActions.ACTION_SHARE_BACK);
        intentFilter.addAction(BroadcastActions.ACTION_SHOW_WATER_MARK);
        intentFilter.addAction(BroadcastActions.ACTION_HIDE_WATER_MARK);
        intentFilter.addAction(BroadcastActions.ACTION_SWITCH_CAMERA);
        intentFilter.addAction(BroadcastActions.ACTION_SET_MIRROR);
        intentFilter.addAction(BroadcastActions.ACTION_END_PK);
        intentFilter.addAction(BroadcastActions.ACTION_PK_NOTICE);
        intentFilter.addAction(BroadcastActions.ACTION_OPERATE);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Applies only when a controller exists: it destroys the controller, clears the PK and jump
     * flags so a later onDestroy does a full exit, and sends the end-live request.
     */
    public void resetLiveState() {
        if (isPkTarget) {
            stopLiveManager();
            pkMode = false;
            jumpToStreaming = false;
            sendEndLiveRequest();

        }
    }

    /**
     * Posted to the UI thread so callers on other threads can dismiss the PK loading dialog.
     */
    public void dismissPkLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pkLoadingProgress != null) {
                    pkLoadingProgress.dismiss();
                }
            }
        });
    }

    /**
     * Posted to the UI thread because it is called from task and stream callbacks.
     */
    public void hideLoadingAsync() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    /**
     * Does nothing until the fragment holds a room id.
     */
    public void sendEndLiveRequest() {
        if (!StringUtils.isEmpty(((ContentFragment) fragments[1]).getRoomId())) {
            // A non-service PK ends the room through LiveSimpleRequestTask. A service PK leaves
            // that to ContentFragment.notifyLiveEnded.
            if (!servicePk) {
                new LiveSimpleRequestTask(this).execute(new String[]{((ContentFragment) fragments[1]).getRoomId()});
            } else {
                ((ContentFragment) fragments[1]).notifyLiveEnded(1);
            }
        }
    }

    /**
     * Returns the pane height set by adjustPreviewLayout; before that call it is whatever the view
     * started with.
     */
    public int getPkOutHeight() {
        return pkBgView.getOutHeight();
    }

    public boolean isPkMode() {
        return pkMode;
    }

    public boolean isStreamingJumped() {
        return jumpToStreaming;
    }

    public boolean isLive() {
        return this.isLive;
    }

    public boolean isServicePk() {
        return servicePk;
    }

    /**
     * Clears roomInfoLoaded until a "connected" room-info reply sets it again. It sends the room
     * id, anchor id and an empty third argument.
     */
    public void requestRoomInfo() {
        roomInfoLoaded = false;
        new JoinLiveRoomTask2(this).execute(new String[]{((ContentFragment) fragments[1]).getRoomId(), ((ContentFragment) fragments[1]).getAnchorId(), ""});
    }

    /**
     * Skipped entirely for a service PK. Otherwise it releases any controller, marks
     * jumpedToPlayback so onDestroy keeps the chat room, and opens PlaybackActivity for the same
     * room with a slide-free alpha transition.
     */
    public void jumpToPlayback() {
        if (!servicePk) {
            if (isPkTarget) {
                stopLiveManager();
            }
            jumpedToPlayback = true;
            Intent intent = new Intent(this, PlaybackActivity.class);
            intent.putExtra("videoPath", "");
            intent.putExtra("roomName", "");
            intent.putExtra("liveRoomId", ((ContentFragment) fragments[1]).getRoomId());
            intent.putExtra("liveAnchorId", ((ContentFragment) fragments[1]).getAnchorId());
            intent.putExtra("liveBgPic", "");
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);
            // Passes the elapsed seconds from the fragment's duration info, or 0 when none has
            // arrived yet.
            intent.putExtra("second", ((ContentFragment) fragments[1]).durationInfo != null ? ((ContentFragment) fragments[1]).durationInfo.seconds : 0);
            intent.putExtra("fromPK", true);
            intent.putExtra("live_model", liveModel);
            intent.putExtra("pull_method", pullMethod);
            if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
                intent.putExtra("live_type", liveType);
            }
            startActivity(intent);
            this.overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
        }
    }

    /**
     * Stops peer playback only when a controller exists; without one this does nothing.
     */
    public void stopStreamingIfActive() {
        if (isPkTarget) {
            stopPlayback();
        }
    }

    public void stopStreaming() {
        if (isPkTarget) {
            stopPlayback();
        }
    }

    public void shareToWeibo() {

    }

    /**
     * Confirming first sends the end-live request. Role 1 live outside PK then only stops peer
     * playback and stays. Role 2 live moves to playback, clears the PK and jump flags, and
     * finishes.
     */
    public void showDisconnectDialog() {
        final LiveTipsFragmentDialog fragmentDialog = new LiveTipsFragmentDialog();
        fragmentDialog.setTitle("温馨提示");
        fragmentDialog.setContent("亲，你确定要结束连麦？");
        fragmentDialog.setCancelText("取消");
        fragmentDialog.setConfirmText("确定");
        fragmentDialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String content) {
                // The request goes out before the role check, so it is sent even when neither
                // branch below applies.
                sendEndLiveRequest();
                if (role == 1 && isLive && !pkMode) {
                    stopStreamingIfActive();
                } else if (role == 2 && isLive) {
                    jumpToPlayback();
                    pkMode = false;
                    jumpToStreaming = false;
                    finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
        fragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Removing the pending runnable before posting means a burst of switch requests leads to a
     * single switch, 100 ms after the last one.
     */
    public void schedulePkCheck() {
        this.cameraSurfaceView.removeCallbacks(this.pkCheckTask);
        this.cameraSurfaceView.postDelayed(this.pkCheckTask, 100L);
    }

    /**
     * On each ACTION_UP it records whether the touch fell inside shareIcon. That flag is set
     * before the click is delivered, so the iv_close handler in onClick reads the value for the
     * same tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Measured lazily on the first release, by which time layout has placed shareIcon.
                // The rectangle is never measured again afterwards.
                if (touchHeight <= 0 || touchWidth <= 0) {
                    int[] location = new int[2];
                    shareIcon.getLocationInWindow(location);//获取在当前窗口内的坐标
                    touchX = location[0];
                    touchY = location[1];
                    AppLogs.log("Alex", "view--->x坐标:" + location[0] + "view--->y坐标:" + location[1]);
                    touchWidth = DensityUtil.getViewWidth(shareIcon);
                    touchHeight = DensityUtil.getViewHeight(shareIcon);
                }
                // The bounds are exclusive, using raw screen coordinates against the window
                // position. For an icon at (900, 80) sized 60×60, a tap at (930, 110) hits, while
                // (960, 110) or (900, 110) misses.
                if (ev.getRawY() > touchY && ev.getRawY() < touchY + touchHeight) {
                    if (ev.getRawX() > touchX && ev.getRawX() < touchX + touchWidth) {
                        endicClicked = true;
                    } else {
                        endicClicked = false;
                    }
                } else {
                    endicClicked = false;
                }

                // Only a live session outside PK opens the disconnect dialog from this hit, for
                // any role.
                if (endicClicked && isLive && !pkMode) {
                    AppLogs.log("Alex", "------------dispatchTouchEvent----------------");
                    showDisconnectDialog();
                }
                break;
        }
        // The event is always passed on. shareIcon's own click (iv_close) leaves the stream to the
        // disconnect dialog when the anchor was shown it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Exposes the latest hit-test result from dispatchTouchEvent.
     */
    public boolean isShowEndicClick() {
        return endicClicked;
    }

    /**
     * While the pager is visible, a back the fragment consumes becomes a menu broadcast with index
     * 13, and pending pops become ACTION_LIVE_BACK. Any exception in those checks is swallowed and
     * normal handling follows.
     */
    @Override
    public void onBackPressed() {
        try {
            // consumeBack is called only after the null checks, so it runs just once per back
            // press and its result decides the branch.
            if (viewPager.getVisibility() == View.VISIBLE && fragments != null && fragments[1] != null
                    && ((ContentFragment) fragments[1]).consumeBack()) {
                Intent intent = new Intent(BroadcastActions.ACTION_LIVE_MENU);
                intent.putExtra("index", 13);
                ApplicationBase.appContext.sendBroadcast(intent);
                return;
            } else if (viewPager.getVisibility() == View.VISIBLE && ContentFragment.pendingPopCount > 0) {
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_BACK));
                return;
            }
        } catch (Exception e) {
        }
        // The loading dialog is hidden before any dialog or default back, so it cannot stay over
        // the next screen.
        hideLoadingAsync();
        // When the logged-in user is the fragment's anchor, back asks to end the live. A role 2
        // user who is live is asked to disconnect. Anyone else gets the default back, which
        // finishes the screen.
        if (StringUtils.isNotEmpty(((ContentFragment) fragments[1]).getAnchorId()) && ApplicationBase.getLoginUser() !=
                null && ((ContentFragment) fragments[1]).getAnchorId().equals(ApplicationBase.getLoginUser().getUserid())) {
            showEndLiveDialog();
        } else if (role == 2 && isLive) {
            showDisconnectDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches by view id; the share check boxes only keep each other exclusive.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_live_title:
                titleEdit.setHint("");
                break;
            case R.id.btn__live_start:
                // While unverified, the start button opens the verification dialog and nothing
                // starts.
                if (!verified) {
                    showVerifyDialog();
                } else {
                    // The first checked share box, in this order, opens its share and defers the
                    // start until ACTION_SHARE_BACK arrives. pendingStart is set even without
                    // shareEntity, in which case no share opens. With no box checked, startLive
                    // runs at once.
                    if (qqCheckBox.isChecked()) {
                        if (shareEntity != null) {
                            ShareHelper2.shareToQQ(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                        }
                        pendingStart = true;

                    } else if (qqZoneCheckBox.isChecked()) {
                        if (shareEntity != null) {
                            ShareHelper2.shareToQZone(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                        }
                        pendingStart = true;

                    } else if (wechatCheckBox.isChecked()) {
                        if (shareEntity != null) {
                            // Missing title or body fall back to fixed texts, and a missing appid
                            // falls back to ImageOptions2.WX_APP_ID.
                            ShareHelper2.shareToWechat(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                    StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                    StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                    StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星遇，我都被它惊呆了！" : shareEntity.getBody(),
                                    StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星遇，我都被它惊呆了！" : shareEntity.getBody(),
                                    "", StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
                        }
                        pendingStart = true;

                    } else if (weiboCheckBox.isChecked()) {
                        if (shareEntity != null) {
                            shareToWeibo();
                        }
                        pendingStart = true;

                    } else if (pyqCheckBox.isChecked()) {
                        if (shareEntity != null) {
                            ShareHelper2.shareToMoments(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                    StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                    StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                    StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                    StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                    "", StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
                        }
                        pendingStart = true;
                    } else {
                        startLive();
                    }
                }

                break;
            // The tap on shareIcon stops peer playback, except when dispatchTouchEvent has just
            // opened the disconnect dialog for a role 1 live non-PK session. In that case the
            // dialog decides.
            case com.rensavio.im.R.id.iv_close:
                AppLogs.log("Alex", "ib_close");
                if (!(role == 1 && endicClicked && isLive && !pkMode)) {
                    stopStreamingIfActive();
                }
                break;
            // Closes the screen directly; onDestroy then applies the current flags.
            case R.id.iv_live_close:
                finish();
                break;
            case R.id.iv_water_mark_close:
                // Uses the same routing as onBackPressed: the anchor gets the end-live dialog, a
                // live role 2 user the disconnect dialog, anyone else finishes.
                if (StringUtils.isNotEmpty(((ContentFragment) fragments[1]).getAnchorId()) && ApplicationBase.getLoginUser() !=
                        null && ((ContentFragment) fragments[1]).getAnchorId().equals(ApplicationBase.getLoginUser().getUserid())) {
                    showEndLiveDialog();
                } else if (role == 2 && isLive) {
                    showDisconnectDialog();
                } else {
                    finish();
                }
                break;
            // Each share box unchecks the other four. A CheckBox toggles itself on click, so
            // tapping a checked box leaves none selected and the start button then starts
            // directly.
            case R.id.rb_pyq:
                weiboCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                qqZoneCheckBox.setChecked(false);
                break;
            case R.id.rb_qq:
                weiboCheckBox.setChecked(false);
                qqZoneCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_qqzone:
                weiboCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_wechat:
                qqZoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                weiboCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            case R.id.rb_weibo:
                qqZoneCheckBox.setChecked(false);
                qqCheckBox.setChecked(false);
                wechatCheckBox.setChecked(false);
                pyqCheckBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * The Intent extras are read before initView, which depends on pkMode and isPkTarget, and the
     * views are looked up before initStreamManager uses cameraTextureView. The start button stays
     * disabled until the settings reply provides share config. Role 2 fetches the room info after
     * a 2 s delay.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the screen on for the whole time this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera_streaming);
        StatusBarHelper.applyStatusBar(this);
        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");
        // A liveModel rejected by SwitchFlags turns on the LivePushController path.
        if (!SwitchFlags.matchLiveModel(liveModel)) {
            isPkTarget = true;
        }
        effectEnabled = false;
        effectEnabled = false;
        if (BeautyUtils.isEnabled() && !SwitchFlags.checkLiveModel(liveModel)) {
            effectEnabled = false;
        }
        // A missing extra means no PK layout and no handover.
        pkMode = getIntent().getBooleanExtra("isJumpToPkMic", false);
        jumpToStreaming = getIntent().getBooleanExtra("isJumpToStreaming", false);
        // Defaults to role 2, the joining path, when no role is passed.
        role = getIntent().getIntExtra("role", 2);
        servicePk = getIntent().getBooleanExtra("servicePk", false);
        roomToken2 = getIntent().getStringExtra("roomtoken");
        liveType = getIntent().getStringExtra("live_type");
        streamId = getIntent().getStringExtra("stream_id");
        cameraSurfaceView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        remoteWindow = (FrameLayout) findViewById(R.id.RemoteWindowA);
        cameraTextureView = (TextureView) findViewById(R.id.cameraPreview_textureView);
        remoteWindowTexture = (TextureView) findViewById(R.id.RemoteTextureView);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come after the flags are read, because initView hides remoteTextureView unless both
        // pkMode and isPkTarget are set.
        initView();
        if (jumpToStreaming) {
            beforeStartLayout.setVisibility(View.GONE);
        }
        // Read before adjustPreviewLayout uses it. A value saved by a later settings reply only
        // takes effect on the next onCreate.
        pkPosition = AppPrefs.getUserInt("pk_position", 1);
        // With a controller, the GLSurfaceView is hidden and preview starts on cameraTextureView.
        // In PK mode the pre-start layout is skipped and the panes are sized at once.
        if (isPkTarget) {
            cameraSurfaceView.setVisibility(View.GONE);
            initStreamManager();
            if (pkMode) {
                beforeStartLayout.setVisibility(View.GONE);
                adjustPreviewLayout();
            }
            // ready is set only after the controller exists, so startLive cannot send the enter
            // request any earlier.
            ready = true;
            // Role 1 entering an ongoing PK or a streaming handover starts without waiting for the
            // start button.
            if (role == 1 && (pkMode || jumpToStreaming)) {
                startLive();
            }
        }
        // The label and disabled state last until the settings reply with live_share_main enables
        // the button.
        this.startButton.setText("正在加载...");
        this.startButton.setEnabled(false);
        registerBroadcast();
        // The close icon comes from the IM library's layout and is also the rectangle used by
        // dispatchTouchEvent.
        this.shareIcon = ((ImageView) findViewById(com.rensavio.im.R.id.iv_close));
        this.shareIcon.setOnClickListener(CapStreamingPKActivity.this);
        // The room id is given to the fragment before entering the chat room, so fragment calls
        // that need it already have it.
        String roomId = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) fragments[1]).setRoomId(roomId);
        liveRoomId = roomId;
        // Enters the chat room with the raw Intent id; onDestroy leaves the same id.
        RensaVioIMManager.getInstance().enterChatRoom(liveRoomId);
        // A joiner never sees the pre-start layout. The anchor id comes from the Intent so
        // requestRoomInfo can send it.
        if (role == 2) {
            beforeStartLayout.setVisibility(View.GONE);
            ((ContentFragment) fragments[1]).setAnchorId(getIntent().getStringExtra("liveAnchorId"));
            roomToken2 = getIntent().getStringExtra("roomtoken");
            // The room-info request waits 2000 ms on the start button's handler.
            startButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestRoomInfo();
                }
            }, 2000);
        }
        // Sends the settings request right away in every role.
        new FetchTask(CapStreamingPKActivity.this).execute(new String[0]);
    }

    /**
     * Mirroring applies only through the controller; without one it is logged and skipped.
     */
    private void setMirror(boolean isMirror) {
        if (liveManager == null) {
            Logger.log(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.setVideoMirror(isMirror);
    }

    /**
     * Skipping destroyStreamManager when handing over to CapStreamingActivity leaves the stream
     * controller running for that screen, and the live is not ended there. The chat room is left
     * only when neither jumpedToPlayback nor jumpToStreaming is set. The static liveType is
     * cleared last, so the next launch must pass live_type again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a handover to the streaming screen the controller keeps running for that screen,
        // so it is not destroyed here.
        if (!isStreamingJumped()) {
            destroyStreamManager();
        }
        // Nulling the receiver after unregistering keeps a second pass through this code from
        // unregistering it again.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        // Cleared here and set again in onResume.
        ApplicationBase.isForeground = false;

        // Only a role 1 full exit ends the live. An exit with pkMode or jumpToStreaming still set
        // leaves the room running.
        if (role == 1 && !pkMode && !jumpToStreaming) {
            sendEndLiveRequest();
        }

        if (loadingProgress != null) {
            loadingProgress.dismiss();
            loadingProgress = null;
        }
        // The chat room is left only when this check passes and neither jump flag is set.
        if (RensaVioIMManager.getInstance().checkAndSwitchType()) {
            if (!jumpedToPlayback && !jumpToStreaming) {
                Logger.logEvent(TAG, "Nimbus-直播退出测试", "退出直播");
                RensaVioIMManager.getInstance().exitChatRoom(liveRoomId);
            } else {
                Logger.logEvent(TAG, "Nimbus-直播退出测试", "如果是返回观看页面，不用退出，isJumptoPlayback：" + jumpedToPlayback + ",isJumpToStreaming:" + jumpToStreaming);
            }
        }
        // Resetting the flags and the static liveType keeps this instance's state from leaking
        // into the next launch.
        jumpToStreaming = false;
        pkMode = false;
        liveType = "";
    }

    /**
     * The back key always goes through onBackPressed and is reported as handled, so the dialogs
     * apply to hardware back too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refetches settings and disables the start button until the new reply arrives. setIntent is
     * not called, so getIntent() still returns the first Intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new FetchTask(CapStreamingPKActivity.this).execute(new String[0]);
        startButton.setText("正在加载...");
        startButton.setEnabled(false);
    }

    /**
     * mainHandler reads paused and stops its network recheck loop while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

    }

    /**
     * Allows the recheck loop to continue and marks the app as in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApplicationBase.isForeground = true;
        paused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        onFocusChange(hasFocus);
    }

    public void onFocusChange(boolean hasFocue) {
    }

    public void onRoomIdChanged(String mRoomId) {
    }

    /**
     * Runs the step that matches the task id: the 103 settings reply, the 101 room-creation reply,
     * the 102 room-info reply, or the 1000 link reply. Any other id is ignored.
     */
    @Override
    public void onSuccess22(int taskId, Map<String, Object> resultMap) {
        // The loading dialog is dismissed whatever the reply contains.
        if (REQUEST_ADDRESS == taskId) {
            dismissLoading();
            // An empty result string skips all parsing, and the start button stays disabled.
            String resultStr = (String) resultMap.get("resultStr");

            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject json = ResponseParser.parse(resultStr, false);
                if (null != json) {
                    // Only errno "0" applies the data. Any other errno shows the server's content
                    // text as a toast.
                    if ("0".equals(json.optString("errno"))) {
                        JSONObject jsonObject = json.optJSONObject("data");
                        if (jsonObject != null) {
                            if (jsonObject.has("address")) {
                                addressText.setText(jsonObject.optString("address"));
                            }
                            // isverifyed "1" allows starting; any other value, such as "0", routes
                            // the start button to verification.
                            if (jsonObject.has("isverifyed")) {// 0 未认证  1已认证
                                if ("1".equals(jsonObject.optString("isverifyed"))) {
                                    verified = true;
                                } else {
                                    verified = false;
                                }

                            }
                            if (jsonObject.has("gifid")) {
                                ((ContentFragment) fragments[1]).setGiftId(jsonObject.optString("gifid"));
                            }
                            if (jsonObject.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setMsgPrice(jsonObject.optString("msgprice"));
                            }
                            // A non-integer pk_position is dropped silently. The saved value is
                            // read only by the next onCreate.
                            if (jsonObject.has("pk_position")) {
                                try {
                                    AppPrefs.putUserInt("pk_position", jsonObject.getInt("pk_position"));
                                } catch (JSONException e) {
                                }
                            }
                            // The car fields are copied only when present; missing ones keep
                            // LiveCar's defaults.
                            if (jsonObject.optJSONObject("mycar") != null) {//获取我的座驾信息
                                JSONObject carObj = jsonObject.optJSONObject("mycar");
                                LiveCar liveCar = new LiveCar();
                                if (carObj.has("gifttype")) {//礼物类型
                                    liveCar.setGifttype(carObj.optString("gifttype"));
                                }
                                if (carObj.has("id")) {//座驾id
                                    liveCar.setId(carObj.optString("id"));
                                }
                                if (carObj.has("carname")) {//座驾名称
                                    liveCar.setCarname(carObj.optString("carname"));
                                }
                                ApplicationBase.getUserInfo().setCar(liveCar);
                            }

                            JSONObject jsonObject1 = jsonObject.optJSONObject("live_share_main");

                            // Only a reply with live_share_main enables the start button, labelled
                            // for a private or a normal live.
                            if (jsonObject1 != null) {
                                if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
                                    startButton.setText("开始私播");
                                } else {
                                    startButton.setText("开始直播");
                                }

                                startButton.setEnabled(true);
                                AppPrefs.commitUserString("live_share_main", jsonObject1.toString());
                                Gson gson = new Gson();
                                shareEntity = gson.fromJson(jsonObject1.toString(), ShareEntity.class);
                                // The placeholders in the share entity are filled in on the
                                // client. Both user-id placeholders in the URL take the current
                                // user's id, or "" without user info, and {roomid} becomes "". The
                                // appid comes from prefs key "wx_share_key".
                                if (shareEntity != null) {//以下5个变量由客户端自行进行替换
                                    //{wx_share_key}：微信分享的SDKKEY从客户端获取
                                    shareEntity.setAppid(AppPrefs.getUserString("wx_share_key", ""));
                                    //{anchor_name}：主播名称
                                    if (ApplicationBase.getUserInfo() != null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getNickname())) {
                                        // The title placeholder is replaced only when a nickname
                                        // exists. For example, "{anchor_name} is live" with
                                        // nickname "Sky" becomes "Sky is live"; otherwise the
                                        // placeholder stays in the text.
                                        shareEntity.setTitle(shareEntity.getTitle()
                                                .replace("{anchor_name}", ApplicationBase.getUserInfo().getNickname()));
                                    }
                                    //{from_userid}：分享者id
                                    shareEntity.setUrl(shareEntity.getUrl()
                                            .replace("{from_userid}",
                                            ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
                                    //{anchor_userid}：主播id
                                    shareEntity.setUrl(shareEntity.getUrl()
                                            .replace("{anchor_userid}",
                                            ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));

                                    //{roomid} ：直播间id，把这个地方留空
                                    shareEntity.setUrl(shareEntity.getUrl()
                                            .replace("{roomid}", ""));
                                }
                            }
                            // The viewer share config is stored in prefs only when it is present.
                            JSONObject jsonObject2 = jsonObject.optJSONObject("live_share_user");

                            if (jsonObject2 != null) {
                                AppPrefs.commitUserString("live_share_user", jsonObject2.toString());
                            }
                            // The menu string is cached under "live_menu_user" only when it is not
                            // empty.
                            String liver_menu = jsonObject.optString("menu");
                            if (StringUtils.isNotEmpty(liver_menu)) {
                                AppPrefs.commitUserString("live_menu_user", liver_menu);
                            }
                        }
                    } else {
                        // The server's message is shown; nothing else changes, so the start button
                        // stays as it was.
                        ToastUtil.show(json.optString("content"));

                    }
                }
            }
        } else if (REQUEST_ROOM_CREATE == taskId) {
            // An empty result, an unparseable result, a non-"0" errno or a failed entity parse
            // each dismiss the loading dialog and stop there.
            String resultStr = (String) resultMap.get("resultStr");
            if (StringUtils.isNotEmpty(resultStr)) {
                JSONObject json = ResponseParser.parse(resultStr, false);
                if (json == null) {
                    dismissLoading();
                    return;
                }
                if ("0".equals(json.optString("errno"))) {
                    // The entity is parsed again from the raw string rather than from the JSON
                    // object checked above.
                    roomEntity = new UserInfoParser().parseRoomEntity(resultStr);
                    if (roomEntity == null) {
                        dismissLoading();
                        return;
                    }
                    // The message room id is normalised through DensityUtil.formatId before later
                    // use.
                    if (StringUtils.isNotEmpty(roomEntity.msgroomid)) {
                        roomEntity.msgroomid = DensityUtil.formatId(roomEntity.msgroomid);
                    }
                    // The fragment gets the room id before formatId rewrites roomEntity.roomid, so
                    // the two can hold different forms of the id.
                    if (StringUtils.isNotEmpty(roomEntity.roomid)) {
                        ((ContentFragment) fragments[1]).setRoomId(roomEntity.roomid);
                        roomEntity.roomid = DensityUtil.formatId(roomEntity.roomid);
                    }
                    ArrayList<LiveMenu> liveMenus = roomEntity.liver_menu;
                    if (liveMenus != null) {
                        ((ContentFragment) fragments[1]).setLiveMenus(liveMenus);
                    }
                    // With a controller, the publish stream and login use the formatted room id,
                    // and the peer stream uses the stream_id extra. startPublishing runs before
                    // startPlayStreams, and a failure in the first does not stop the second.
                    if (isPkTarget) {
                        publishParams = new LoginUser(roomEntity.roomid,
                                ApplicationBase.getLoginUser().getUserid());
                        publishStream = StreamInfo.newBuilder()
                                .setStreamId(roomEntity.roomid)
                                .build();
                        startPublishing();

                        // A null stream_id gives a play stream without an id, which
                        // startPlayStreams rejects with a toast.
                        playStream = StreamInfo.newBuilder()
                                .setStreamId(streamId)
                                .build();
                        startPlayStreams();
                    }
                } else {
                    dismissLoading();
                    ToastUtil.show(json.optString("content"));
                }
            } else {
                dismissLoading();
            }
        } else if (102 == taskId) {// 进入某个直播间
            // Here the stream ids are the other way round from the creation path: the stream_id
            // extra is published and the room id is played.
            String resultStr = (String) resultMap.get("resultStr");
            LiveRoomInfo roomInfo = new UserInfoParser().parseRoomInfo(resultStr);
            // An unparseable room reply finishes the screen with cleared flags, so onDestroy runs
            // a full exit.
            if (roomInfo == null) {
                ToastUtil.show("进入房间失败");
                pkMode = false;
                jumpToStreaming = false;
                finish();

            } else {
                if (!StringUtils.isEmpty(roomInfo.getUserid())) {
                    ((ContentFragment) fragments[1]).setAnchorId(roomInfo.getUserid());
                }
                if (!StringUtils.isEmpty(roomInfo.getRoomid())) {
                    ((ContentFragment) fragments[1]).setRoomId(roomInfo.getRoomid());
                }
                // A room that has ended opens LiveEndedActivity with the room and anchor ids and
                // finishes. The controller is destroyed first, since the flags are cleared before
                // finish.
                if ("disconnected".equals(roomInfo.getStatus())) {
                    if (isPkTarget) {
                        stopLiveManager();
                    }
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("roomid", ((ContentFragment) fragments[1]).getRoomId());
                    intent.putExtra("userId", ((ContentFragment) fragments[1]).getAnchorId());
                    intent.putExtra("live_type", liveType);
                    startActivity(intent);
                    pkMode = false;
                    jumpToStreaming = false;
                    finish();
                } else if ("connected".equals(roomInfo.getStatus())) {
                    // Without a controller, the room must provide a play URL; otherwise the screen
                    // closes with a toast.
                    if (!isPkTarget && StringUtils.isEmpty(roomInfo.getPlayurl())) {
                        ToastUtil.show("进入房间失败");
                        pkMode = false;
                        jumpToStreaming = false;
                        finish();
                        return;
                    }
                    // Marks the room info as loaded and hands it and the role to the fragment
                    // before showing the pager.
                    roomInfoLoaded = true;
                    ((ContentFragment) fragments[1]).bindRoomInfo(roomInfo);
                    ((ContentFragment) fragments[1]).setRole(role);
                    viewPager.setVisibility(View.VISIBLE);
                    // The login uses the reply's room id, which may differ from the Intent's room
                    // id.
                    if (isPkTarget) {
                        publishParams = new LoginUser(roomInfo.getRoomid(),
                                ApplicationBase.getLoginUser().getUserid());
                        publishStream = StreamInfo.newBuilder()
                                .setStreamId(streamId)
                                .build();
                        startPublishing();

                        // The peer's stream id is the room id from the reply.
                        playStream = StreamInfo.newBuilder()
                                .setStreamId(roomInfo.getRoomid())
                                .build();
                        startPlayStreams();
                    }
                }
                // Any follow value other than empty or "0" is cached with the current time,
                // formatted as yyyy-MM-dd HH:mm:ss.
                if (StringUtils.isNotEmpty(roomInfo.getIsfollow()) && !"0".equals(roomInfo.getIsfollow())) {
                    UserInfoCache cache = new UserInfoCache();
                    cache.saveFollowState(roomInfo.getUserid(), roomInfo.getIsfollow(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
            }
        } else if (taskId == 1000) {
            // The cached result string is passed straight to LinkOpener.open with true.
            String cacheStr = (String) resultMap.get("resultStr");
            new LinkOpener();
            LinkOpener.open(cacheStr, true);
        }
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> resultMap) {
    }

    @Override
    public void onProgress(int taskId, Map<String, Object> resultMap) {
    }

    @Override
    public void onFailure2(int taskId, Map<String, Object> resultMap) {
    }


    @Override
    public void exit() {

    }

    public void showToast(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(tip);
            }
        });
    }

    /**
     * Serves exactly two pages from the fragments array, in array order. FragmentPagerAdapter
     * keeps the created fragments, so the same ContentFragment instance stays in use.
     */
    public class TabFragmentPagerAdapter
            extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 is the empty page and position 1 the content page. Any other position returns
         * null, which getCount never allows.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return fragments[0];
                case 1:
                    return fragments[1];
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * setPkFlag and setMuteFlag only store flags. No other code here reads them.
     */
    public void setPkFlag(boolean isPkMuted) {
        this.pkMuted = isPkMuted;
    }

    public void setMuteFlag(boolean isMuted) {
        this.muteFlag = isMuted;
    }

    public void setPkMode(boolean isPkMode) {
        this.pkMode = isPkMode;
    }

    /**
     * Besides storing the flag, a true value launches CapStreamingActivity immediately unless
     * forceEnd has been set.
     */
    public void setJumpToStreaming(boolean isJumptoStreaming) {
        this.jumpToStreaming = isJumptoStreaming;
        if (jumpToStreaming && !forceEnd) {
            jumpToStreamingActivity();
        }
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setServicePk(boolean servicePk) {
        this.servicePk = servicePk;
    }

    public void setRoomToken(String token) {
        this.roomToken2 = token;
    }

    /**
     * Queues a what-0 message carrying the text on messageHandler, delivered after 5000 ms.
     */
    private void sendDelayedMessage(String text) {
        Message msg = new Message();
        msg.obj = text;
        msg.what = 0;
        messageHandler.sendMessageDelayed(msg, 5000);
    }

    /**
     * Only logs the status text, on the UI thread; no toast is shown.
     */
    private void showStatusToast(final String statue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogs.log("Alex", "statue--" + statue);
            }
        });
    }

    /**
     * Posted through schedulePkCheck; on a run it switches camera only when a controller path
     * exists.
     */
    private class PkCheckTask implements Runnable {
        private PkCheckTask() {
        }

        @Override
        public void run() {
            if (isPkTarget) {
                refreshStreamState();
            }
        }
    }

    /**
     * Written on every ACTION_UP by dispatchTouchEvent and read by onClick and isShowEndicClick.
     */
    private boolean endicClicked = false;
    /**
     * Set when a "connected" room-info reply is applied, and cleared by requestRoomInfo.
     */
    private boolean roomInfoLoaded = false;
}
