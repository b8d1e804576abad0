/*
 * Runs the screen where an anchor previews the camera, creates a live room on the server and
 * publishes the camera stream under that room's id, and where a joining user (role 2) loads the
 * room's info instead. Setup runs onCreate, then initFromIntent, then init and initView. The
 * server reply handled as request type 103 enables the start button, and the start click either
 * records a share target or calls startLive, whose reply, handled as type 101, fills
 * liveRoomEntity and calls startPublishStream. Broadcasts from the room fragment switch the
 * camera, set mirroring, start or stop a remote pull stream and hand off to the PK screen. The
 * publishing, conferencing and connecting flags and the ContentFragment in pages[1] are shared by
 * nearly every path, and teardown goes through releaseRtc from finish, back press and onDestroy.
 */
package com.obdario.live.streaming.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.projection.MediaProjectionManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.asynctask.FetchTask;
import com.obdario.live.asynctask.JoinLiveRoomTask2;
import com.obdario.live.asynctask.LiveEnterTask;
import com.obdario.live.asynctask.LiveSimpleRequestTask;
import com.obdario.live.asynctask.WeakCallbackTask;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.sdk.entity.LoginUser;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.RealNameTipsDialog;
import com.obdario.live.utils.BeautyConfigHelper;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.me.view.activity.kt.KXQAuthAvatarActivity;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.share.ShareHelper2;
import com.obdario.live.beauty2.LiveBeautyHolder;
import com.obdario.live.beauty2.LivePushController;
import com.obdario.common.flags.SwitchFlags;
import com.obdario.keyboard.HttpApi;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播界面
 */
public class CapStreamingActivity extends BaseShareActivity
		implements ResultListener, View.OnClickListener, AndroidFragmentApplication.Callbacks {

	private static final String TAG_LOG = "CapStreamingActivity";
	private static final int REQUEST_MEDIA_PROJECTION = 1;
	/**
	 * Request types that onSuccess22 branches on: 101 carries the room-creation reply and 103 the
	 * pre-live settings reply, while 102 and 1000 are matched there as bare literals.
	 */
	public static final int RESULT_CODE_ROOM = 101;
	public static final int RESULT_CODE_ADDRESS = 103;
	public static final int RESULT_CODE_PK = 104;
	public static final float BEAUTY_RATIO_LOW = 0.7F;
	public static final float BEAUTY_RATIO_MID = 0.8F;
	public static final float BEAUTY_RATIO_HIGH = 0.6F;

	/**
	 * These encoder and preview settings are public, static and non-final, so a change made
	 * anywhere applies to every instance of this screen.
	 */
	public static int VIDEO_WIDTH = 544;
	public static int VIDEO_HEIGHT = 960;
	public static int VIDEO_FPS = 15;
	public static int VIDEO_BITRATE = 1024;
	public static int AUDIO_BITRATE = 300;
	public static int PREVIEW_WIDTH = 800;
	public static int PREVIEW_FPS = 15;

	/**
	 * Role 1 is the publishing anchor; initFromIntent defaults role to 2, the joining side that
	 * init, onBackPressed and onClick treat differently.
	 */
	public static final int ROLE_ANCHOR = 1;
	private static final String DATE_PATTERN = "yyyy.MM.dd";
	/**
	 * Static, so it is shared by all instances: initView overwrites it from the "live_type" extra,
	 * which may be null, onDestroy resets it to empty, and the receiver, initView and onSuccess22
	 * compare it to "private" only after an emptiness check.
	 */
	public static String liveType = "";

	private TextView msIdView;
	private TextView usernameView;
	private LivePushController liveManager;
	private TextView liveTimeView;
	private StreamInfo conferenceStream;
	private LinearLayout waterMarkLayout;
	public FastCallBack shareCallback;
	/** The beauty panel's listener: the panel moves its sliders and marks a level only when it has one (as MyCameraQiniuActivity's). */
	private final FastCallBack beautyCallback = new FastCallBack() {
	};
	private LinearLayout msIdLayout;
	private RealNameTipsDialog realNameTipsDialog;
	private ImageView waterMarkCloseView;
	private CustomObdarioDialogs agreementDialog;
	private View maskView;
	private ImageView closeView;
	/**
	 * Hidden when useLiveManager is on; it still serves as the view that postCameraSwitch posts
	 * the delayed camera-switch task to.
	 */
	GLSurfaceView cameraPreviewView;
	private String roomToken;
	private TabFragmentPagerAdapter pagerAdapter;
	private boolean rtcDestroyed;
	private LiveRoomEntity liveRoomEntity;
	private FrameLayout remoteWindowLayout;
	/**
	 * Cached window bounds of closeView, measured lazily in dispatchTouchEvent; a width or height
	 * of 0 means not yet measured, so measuring is retried on the next ACTION_UP.
	 */
	private int maskWidth;
	private int maskHeight;
	private int maskX;
	private int maskY;
	/**
	 * True while a remote pull stream plays: startConference sets it and stopConference clears it,
	 * and it decides whether back press and close-button touches open the disconnect dialog.
	 */
	private boolean connecting;
	/**
	 * Set by startPkActivity before it calls releaseRtc, so releaseRtc and onDestroy leave the
	 * push controller alive and registered in LiveBeautyHolder instead of destroying it.
	 */
	public boolean pkStarted;
	private String liveRoomId;
	private int pendingResult;
	private int role;
	private CustomizecLoadingProgress loadingDialog;
	private LinearLayout shareLayout;// 分享布局
	private Button startButton;
	private EditText titleEditText;
	private RelativeLayout beforeStartLayout;
	private ImageView liveCloseView;
	private CustomViewPager livingViewPager;
	private LinearLayout beautyButton;
	private FrameLayout beautyContainer;
	private ShareEntity shareEntity;
	private String pendingRoomId;
	private TextView addressView;
	private CheckBox pyqCheckBox;
	private byte[] pendingFrameA;
	private CheckBox weiboCheckBox;
	private byte[] pendingFrameB;
	private CheckBox wechatCheckBox;
	private CheckBox qqCheckBox;
	private CheckBox qqZoneCheckBox;
	private TextureView cameraTextureView;
	private LiveLoadingFrameLayout loadingLayout;
	private TextureView remoteTextureView;
	private String pendingText;
	private TextureView remoteTextureViewB;
	private boolean paused = false;
	public boolean firstLoad = true;
	private boolean resumed = false;
	/**
	 * Set only after startRealPublishStream has issued its calls; it gates the reconnect handler,
	 * makes startPublishStream a no-op when true and makes startLive stop instead of start.
	 */
	private boolean publishing = false;
	private boolean conferencing = false;
	/**
	 * Set in init once a controller exists; startSdkPublish and startPrivatePublish return false
	 * until then.
	 */
	private boolean managerReady = false;
	/**
	 * Index 0 holds an EmptyFragment and index 1 the ContentFragment that many methods cast and
	 * read; both exist only after initView has run.
	 */
	private Fragment[] pages = new Fragment[2];
	/**
	 * 0 means no share pending; 1 to 5 record which share box was checked on the start click. A
	 * nonzero value lets ACTION_START_LIVE start the live, onActivityResult routes 1 and 2 to the
	 * Tencent share listeners, and startLive resets it to 0.
	 */
	private int shareType = 0;
	private boolean verified = true;
	private boolean jumpToPkMic = false;
	private boolean flagL = false;
	private boolean flagM = false;
	private boolean jumpToStreaming = false;
	private boolean servicePk = false;
	private boolean singleLineTitle = false;
	private boolean autoScroll = true;
	private boolean mirrorEnabled = true;
	private boolean beautyEnabled = false;
	/**
	 * Turned on in initFromIntent unless SwitchFlags reports the app's live model as off; every
	 * call into the push controller is gated on it.
	 */
	private boolean useLiveManager = false;
	private String liveModel = "1";

	/**
	 * Maps publish-state changes onto the loading overlay. showLoadingView and hideLoadingView
	 * post to the UI thread, so these calls work whatever thread delivers the state.
	 */
	private StreamStateListener publishStateListener = new StreamStateListener() {
		@Override
		public void onStreamState(StreamInfo stream, StreamState state, int code, String message) {
			Logger.info(TAG_LOG, "publishStreamStateListener ====> " + state + "," + code + "," + message);
			switch (state) {
				case RECONNECTING:
					showLoadingView();
					Log.e(TAG_LOG, "onStreamStateUpdate state:reconnecting");
					break;
				case RECONNECTED:
					hideLoadingView();
					Log.e(TAG_LOG, "onStreamStateUpdate state:reconnected");
					break;
				case DISCONNECT:
					hideLoadingView();
					postStatus(getString(R.string.disconnected));
					Log.e(TAG_LOG, "onStateChanged state:disconnected");
					break;
				case ERROR:
					// On a publish error during an active pull stream, the server room is left and
					// the pull stream stopped first; finish then runs releaseRtc, which destroys
					// the controller unless pkStarted is set.
					if (connecting) {
						leaveRoom();
						stopConference();
					}
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Installed as the play-state listener: a pull-stream error leaves the room on the server and
	 * tears the pull stream down, but the activity stays open.
	 */
	private StreamStateListener errorStateListener = new StreamStateListener() {
		@Override
		public void onStreamState(StreamInfo stream, StreamState state, int code, String message) {
			switch (state) {
				case ERROR:
					leaveRoom();
					stopConference();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Message 1 acts only while the screen is not paused and a publish is active. Without network
	 * it calls scheduleReconnect, which queues another message 500 ms later, so retries repeat
	 * until the network returns and publishing restarts.
	 */
	private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && !paused && publishing) {
				if (!HttpApi.isNetworkAvailable(CapStreamingActivity.this)) {
					scheduleReconnect();
					return;
				}
				Log.d(TAG_LOG, "do reconnecting ...");
				if (useLiveManager) {
					startRealPublishStream();
				}
			}
		}
	};

	/**
	 * Receives the status that sendStateMessage posts as what = 0 after a 200 ms delay.
	 */
	private Handler stateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String status = (String) msg.obj;
				if (role == 1) {
					boolean pkMic = jumpToPkMic;
				}
			}
		}
	};

	/**
	 * A single instance lets postCameraSwitch remove a still-pending switch before posting a new
	 * one.
	 */
	private CameraSwitchTask cameraSwitchTask = new CameraSwitchTask();// 切换摄像头

	/**
	 * Dispatches this app's live broadcasts by action; the filter built in registerBroadcast lists
	 * the same actions.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent i) {
			if (i == null) {
				return;
			}
			if (BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL.equals(i.getAction())) {// 禁止左右滑动
				boolean isScanScroll = i.getBooleanExtra("live_viewpager_scroll", true);
				if (livingViewPager != null) {
					livingViewPager.setScanScroll(isScanScroll);
				}
			} else if (BroadcastActions.ACTION_START_LIVE.equals(i.getAction())) {// 开启直播
				// Starts only when the start click picked a share target instead of starting
				// directly; startLive then resets shareType to 0, so a repeated broadcast does
				// nothing.
				if (shareType > 0) {
					startLive();
				}
				AppLogs.debug("Jordan", "liveStart()-ACTION_START_LIVE");
			} else if (BroadcastActions.ACTION_SHOW_USER_INFO.equals(i.getAction())) {// 显示用户信息
				showUserInfo();
			} else if (BroadcastActions.ACTION_HIDE_WATER_MARK.equals(i.getAction())) {// 隐藏水印
				waterMarkLayout.setVisibility(View.GONE);
			} else if (BroadcastActions.ACTION_SWITCH_CAMERA.equals(i.getAction())) {// 切换摄像头
				postCameraSwitch();
			} else if (BroadcastActions.ACTION_START_LINK_MIC.equals(i.getAction())) {// 连麦
				String mRoomtoken = i.getStringExtra("roomtoken");
				String streamID = i.getStringExtra("stream_id");
				// Only acts once a room id exists. The stream id extra becomes the pull stream's
				// id, and the room token extra is only logged.
				if (liveRoomEntity != null && !StringUtils.isEmpty(liveRoomEntity.roomid)) {
					AppLogs.debug("Jordan", "mRoomtoken==" + mRoomtoken);
					if (useLiveManager) {
						conferenceStream = StreamInfo.newBuilder().setStreamId(streamID).build();
						startConference();
					}
				}
			} else if (BroadcastActions.ACTION_SET_MIRROR.equals(i.getAction())) {// 镜像
				boolean isMirror = i.getBooleanExtra("isMirror", true);
				AppLogs.debug("Jordan", "isMirror-----" + isMirror);
				if (useLiveManager) {
					setVideoMirror(isMirror);
				}
			} else if (BroadcastActions.ACTION_STOP_LINK_MIC.equals(i.getAction())) {
				// Only the anchor stops the pull stream here, and not while heading to the PK
				// screen.
				if (role == 1 && !jumpToPkMic) {
					stopConferenceIfNeeded();
				}
			} else if (BroadcastActions.ACTION_START_PK.equals(i.getAction())) {
				String lianRoomId = i.getStringExtra("roomid");
				String mRoomToken = i.getStringExtra("roomtoken");
				String streamId = i.getStringExtra("stream_id");
				// jumpToPkMic is set before the hand-off. pkStarted is set inside startPkActivity,
				// so the finish that follows keeps the controller alive for the next screen.
				setJumpToPkMic(true);
				startPkActivity(mRoomToken, lianRoomId, true, streamId);
				finish();
			} else if (BroadcastActions.ACTION_LIST_OPERATE.equals(i.getAction())) {
				String oprate = i.getStringExtra("oprate");
				if (StringUtils.isNotEmpty(oprate)) {
					// "get" runs fetchConfig, whose task is built with 1000, the request type
					// onSuccess22 passes to LinkOpener.handleResult.
					if ("get".equals(oprate)) {
						fetchConfig();
					} else {
						"down".equals(oprate);
					}
				}
			} else if (BroadcastActions.ACTION_CLOSE_BEAUTY_CONFIG.equals(i.getAction())) {
				// Closing the beauty panel brings the title field back except for private lives,
				// removes the beauty fragment and hides its container.
				if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
					titleEditText.setVisibility(View.GONE);
				} else {
					titleEditText.setVisibility(View.VISIBLE);
				}
				BeautyConfigHelper.updateBeautyFragment(getSupportFragmentManager(), null);
				beautyContainer.setVisibility(View.GONE);
			}
		}
	};
	private boolean roomInfoLoaded = false;
	private boolean touchInside = false;

	/**
	 * Must run before init, which reads role, the jump flags and useLiveManager. A missing "role"
	 * extra yields 2, and roomToken read here is read again in init for role 2.
	 */
	private void initFromIntent() {
		jumpToPkMic = getIntent().getBooleanExtra("isJumpToPkMic", false);
		jumpToStreaming = getIntent().getBooleanExtra("isJumpToStreaming", false);
		role = getIntent().getIntExtra("role", 2);
		servicePk = getIntent().getBooleanExtra("servicePk", false);
		roomToken = getIntent().getStringExtra("roomtoken");
		liveModel = ApplicationBase.getAppSetting().getLive_model();

		if (!SwitchFlags.isOff(liveModel)) {
			useLiveManager = true;
		}
		if (BeautyUtils.isSpecialBeautyMode()) {
			beautyEnabled = false;
		}
	}

	/**
	 * Sends request type 1000, handled by onSuccess22.
	 */
	private void fetchConfig() {
		new WeakCallbackTask(this, 1000).executeTask(new String[0]);
	}

	/**
	 * Clearing LiveBeautyHolder as well means a later init with isJumpToStreaming finds null and
	 * builds a fresh controller instead of reusing a destroyed one.
	 */
	private void destroyLiveManager() {
		if (liveManager == null) {
			Logger.info(TAG_LOG, "destroyLiveManager: LiveManager是NULL对象");
			return;
		}

		Logger.info(TAG_LOG, "销毁 LiveManager >>>>>>>>>>>>>> ");
		liveManager.destroy();
		liveManager = null;
		LiveBeautyHolder.setInstance(null);
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Both listeners are attached before configuration and preview start, so early state changes
	 * are not missed. The controller is then registered in LiveBeautyHolder, where a later
	 * instance launched with isJumpToStreaming picks it up.
	 */
	private void initLiveManager() {
		Logger.info(TAG_LOG, "初始化开始 LiveManager >>>>>>>>>>>>>> " + System.currentTimeMillis());
		liveManager = new LivePushController(getApplicationContext(), liveModel);
		liveManager.setPublishStateListener(publishStateListener);
		liveManager.setPlayStateListener(errorStateListener);
		liveManager.configStream(ApplicationBase.liveConfig, false);
		liveManager.setVideoMirror(true);
		liveManager.startPreview(cameraTextureView);
		Logger.info(TAG_LOG, "初始化结束 LiveManager >>>>>>>>>>>>>> " + System.currentTimeMillis());
		LiveBeautyHolder.setInstance(liveManager);
	}

	/**
	 * For the anchor this toggles: not publishing sends the room-creation request, and publishing
	 * already stops the push stream. Publishing itself starts later, in onSuccess22 type 101. For
	 * any other role only shareType is reset.
	 */
	private void startLive() {
		Logger.info(TAG_LOG, "live start >>>>>>>>>>>>>>> ");
		if (role == 1) {
			if (!publishing) {
				if (!useLiveManager) {
					startPrivatePublish();
				} else {
					startSdkPublish();
				}
			} else {
				if (useLiveManager) {
					stopPublishStream();
				}
			}
		}
		shareType = 0;
	}

	private void hideLoadingView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingLayout.setVisibility(View.GONE);
				loadingLayout.stopLoading();
			}
		});
	}

	private void showLoadingView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingLayout.setVisibility(View.VISIBLE);
				loadingLayout.startLoading();
			}
		});
	}

	/**
	 * May run twice, from finish and again from onDestroy. After the first call liveManager is
	 * null, so stopConference and destroyLiveManager only log and return.
	 */
	private void releaseRtc() {
		rtcDestroyed = true;
		if (useLiveManager && !pkStarted) {
			stopConference();
			destroyLiveManager();
		}
		AppLogs.log("rtcDestroy==");
	}

	/**
	 * Removing pending messages first keeps at most one retry queued.
	 */
	private void scheduleReconnect() {
		showLoadingView();
		reconnectHandler.removeCallbacksAndMessages(null);
		reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500L);
	}

	/**
	 * Confirm opens the avatar authentication screen and closes this one; cancel only dismisses
	 * the dialog.
	 */
	private void showAnchorAuthTips() {
		final LiveTipsFragmentDialog liveTipsFragment = new LiveTipsFragmentDialog();
		liveTipsFragment.setTitleText("温馨提示");
		liveTipsFragment.setContentText("需通过实名认证才可成为主播，且有机会进入热门列表哦！");
		liveTipsFragment.setCancelText("取消");
		liveTipsFragment.setConfirmText("认证成为主播");
		liveTipsFragment.setOnButtonClickListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
			@Override
			public void onConfirm(String content) {
				Intent intent = new Intent(CapStreamingActivity.this, KXQAuthAvatarActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void cancel() {

			}
		});
		liveTipsFragment.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
	}

	/**
	 * Confirm ends the live: when the fragment reports status "10" and a room id exists the
	 * live-ending screen opens first, then the jump flags are cleared, the room is left on the
	 * server and the screen finishes.
	 */
	private void showEndLiveDialog() {
		final LiveTipsFragmentDialog liveTipsFragment = new LiveTipsFragmentDialog();
		liveTipsFragment.setTitleText("温馨提示");
		liveTipsFragment.setContentText("亲，你确定要结束直播？");
		liveTipsFragment.setCancelText("取消");
		liveTipsFragment.setConfirmText("确定");
		liveTipsFragment.setOnButtonClickListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
			@Override
			public void onConfirm(String content) {
				if ("10".equals(((ContentFragment) pages[1]).getLiveStatusCode())
						&& liveRoomEntity != null && !StringUtils.isEmpty(liveRoomEntity.roomid)) {
					Intent intent = new Intent(CapStreamingActivity.this, LiveEndingActivity.class);
					intent.putExtra("live_type", liveType);
					intent.putExtra("roomid", liveRoomEntity.roomid);
					startActivity(intent);
				}
				jumpToPkMic = false;
				jumpToStreaming = false;
				leaveRoom();
				finish();
			}

			@Override
			public void cancel() {

			}
		});
		liveTipsFragment.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
	}

	/**
	 * Shows the watermark with the anchor's username taken from the fragment's room info, or an
	 * empty name when none is loaded, and hides the id row.
	 */
	private void showUserInfo() {
		LiveRoomInfo info = ((ContentFragment) pages[1]).getLiveRoomInfo();
		if (info != null) {
			usernameView.setText(!StringUtils.isEmpty(((ContentFragment) pages[1]).getLiveRoomInfo().getUsername())
					? ((ContentFragment) pages[1]).getLiveRoomInfo().getUsername() : "");
		} else {
			usernameView.setText("");
		}
		waterMarkLayout.setVisibility(View.VISIBLE);
		msIdLayout.setVisibility(View.GONE);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void requestScreenCapture() {
		MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(
				Context.MEDIA_PROJECTION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), -1);
		}
	}

	/**
	 * 开始拉流
	 */
	private void startConference() {
		// Needs a controller. A null conferenceStream only hides the remote views; otherwise the
		// stream plays into remoteTextureViewB, both conferencing and connecting are set and the
		// fragment's link-mic tip is hidden.
		if (liveManager == null) {
			Logger.info(TAG_LOG, "startConferenceNew: LiveManager是NULL对象");
			return;
		}

		if (conferenceStream == null) {
			remoteWindowLayout.setVisibility(View.INVISIBLE);
			remoteTextureViewB.setVisibility(View.INVISIBLE);
			return;
		}
		Logger.info(TAG_LOG, "开始拉流 >>>>>>>>>>>>>> " + conferenceStream.getStreamId());
		remoteWindowLayout.setVisibility(View.VISIBLE);
		remoteTextureViewB.setVisibility(View.VISIBLE);
		liveManager.startPlayingStream(conferenceStream, remoteTextureViewB);
		conferencing = true;
		connecting = true;
		((ContentFragment) pages[1]).getLinkMicTipView().setVisibility(View.GONE);
	}

	/**
	 * 开始推流
	 */
	private boolean startPublishStream() {
		// Returns true when already publishing, without a second publish. On success it dismisses
		// the loading dialog, posts the status, sets publishing and calls refreshLiveUi, which
		// swaps the pre-live layout for the pager.
		if (liveManager == null) {
			Logger.info(TAG_LOG, "startPublishStreamInternalNew: LiveManager是NULL对象");
			return false;
		}
		if (publishing) {
			Logger.info(TAG_LOG, "已经开播");
			return true;
		}
		Logger.info(TAG_LOG, "开始推流 >>>>>>>>>>>>>> ");
		boolean started = startRealPublishStream();
		if (!started) {
			return false;
		}
		Logger.info(TAG_LOG, "开始成功 >>>>>>>>>>>>>> ");
		hideLoadingDialog();
		sendStateMessage(getString(R.string.start_streaming));
		publishing = true;
		refreshLiveUi();
		return true;
	}

	/**
	 * Returns true once the request is sent, not once publishing starts. A new loading dialog is
	 * built on every call but shown only while firstLoad is true. The task gets the user id, the
	 * title or "", the "touid" and "live_type" extras, and "normal".
	 */
	private boolean startSdkPublish() {
		if (publishing) {
			return true;
		}
		if (!managerReady) {
			return false;
		}
		loadingDialog = new CustomizecLoadingProgress(this);
		loadingDialog.initDialog();

		if (firstLoad) {
			loadingDialog.showLoading();
		}
		firstLoad = true;
		new LiveEnterTask(this, this, "", liveModel).executeTask(new String[]{ApplicationBase.getCurrentUser().getUserid(),
				!StringUtils.isEmpty(titleEditText.getText().toString()) ? titleEditText.getText().toString() : "",
				getIntent().getStringExtra("touid"), getIntent().getStringExtra("live_type"), "normal"});
		Logger.info(TAG_LOG, "请求创建房间 >>>>>>>>>>>>>> ");
		return true;
	}

	/**
	 * Sends the same room-creation request as startSdkPublish; the reply takes the same path
	 * through onSuccess22 type 101.
	 */
	private boolean startPrivatePublish() {
		if (publishing) {
			return true;
		}
		if (!managerReady) {
			return false;
		}
		loadingDialog = new CustomizecLoadingProgress(this);
		loadingDialog.initDialog();

		if (firstLoad) {
			loadingDialog.showLoading();
		}
		firstLoad = true;
		new LiveEnterTask(this, this, "", liveModel).executeTask(new String[]{ApplicationBase.getCurrentUser().getUserid(),
				!StringUtils.isEmpty(titleEditText.getText().toString()) ? titleEditText.getText().toString() : "",
				getIntent().getStringExtra("touid"), getIntent().getStringExtra("live_type"), "normal"});
		return true;
	}

	/**
	 * The room id serves both as the room to log into and as the stream id, so the published
	 * stream carries the room's name. Returning true means only that login and publish were
	 * issued; outcomes arrive through publishStateListener.
	 */
	private boolean startRealPublishStream() {
		if (liveManager == null) {
			Logger.info(TAG_LOG, "startRealPublishStream: LiveManager是NULL对象");
			return false;
		}
		if (liveRoomEntity == null) {
			hideLoadingDialog();
			ToastUtil.show("创建房间失败!");
			return false;
		}
		String ruuid = liveRoomEntity.roomid;
		String uuid = ApplicationBase.getCurrentUser().getUserid();
		String streamId = liveRoomEntity.roomid;
		Logger.info(TAG_LOG, "开始推流 >>>>>>>>>>> " + ruuid + "," + uuid + "," + streamId);
		if (ruuid != null && uuid != null && streamId != null) {
			LoginUser user = new LoginUser(ruuid, uuid);
			StreamInfo stream = StreamInfo.newBuilder().setStreamId(streamId).build();
			liveManager.loginRoom(user);
			liveManager.startPublishingStream(stream);
			return true;
		}
		hideLoadingDialog();
		ToastUtil.show("创建房间失败!");
		return false;
	}

	/**
	 * Clears the conferencing flag and refreshes the layout without calling the controller.
	 */
	private boolean resumeConference() {
		if (!conferencing) {
			return true;
		}
		conferencing = false;
		refreshLiveUi();
		return true;
	}

	/**
	 * 停止拉流
	 */
	private void stopConference() {
		if (liveManager == null) {
			Logger.info(TAG_LOG, "stopConferenceNew: LiveManager是NULL对象");
			return;
		}
		remoteWindowLayout.setVisibility(View.INVISIBLE);
		remoteTextureViewB.setVisibility(View.INVISIBLE);
		if (!conferencing) {
			return;
		}
		Logger.info(TAG_LOG, "停止拉流 >>>>>>>>>>>>>> " + conferenceStream.getStreamId());
		if (conferenceStream != null) {
			liveManager.stopPlayingStream(conferenceStream);
		}
		conferencing = false;
		connecting = false;
		refreshLiveUi();
	}

	/**
	 * 停止推流
	 */
	private boolean stopPublishStream() {
		if (liveManager == null) {
			Logger.info(TAG_LOG, "stopPublishStreamNew: LiveManager是NULL对象");
			return false;
		}
		if (!publishing) {
			Logger.info(TAG_LOG, "已经停播");
			return true;
		}
		Logger.info(TAG_LOG, "停止推流 streaming >>>>>>>>>>> ");
		liveManager.stopPublishingStream();
		publishing = false;
		refreshLiveUi();
		return false;
	}

	/**
	 * 切换摄像头
	 */
	private void switchCamera() {
		if (liveManager == null) {
			Logger.info(TAG_LOG, "switchCameraNew: LiveManager是NULL对象");
			return;
		}
		Logger.info(TAG_LOG, "切换摄像头 >>>>>>>>>>>>>> ");
		liveManager.switchCamera();
	}

	/**
	 * Posts to the UI thread. Only an anchor who is publishing sees a change: the fragment gets
	 * the room id and the pager replaces the pre-live layout and mask. liveRoomEntity is set
	 * before startPublishStream in onSuccess22, so it is non-null here.
	 */
	private void refreshLiveUi() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (role == ROLE_ANCHOR) {
					if (publishing) {
						((ContentFragment) pages[1]).setRoomId(liveRoomEntity.roomid);
						livingViewPager.setVisibility(View.VISIBLE);
						beforeStartLayout.setVisibility(View.GONE);
						maskView.setVisibility(View.GONE);
					}
				} else {
					if (conferencing) {
					}
				}
			}
		});
	}

	/**
	 * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; onDestroy unregisters the
	 * receiver.
	 */
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_LIVE_VIEWPAGER_SCROLL);
		filter.addAction(BroadcastActions.ACTION_START_LIVE);
		filter.addAction(BroadcastActions.ACTION_SHOW_USER_INFO);
		filter.addAction(BroadcastActions.ACTION_HIDE_WATER_MARK);
		filter.addAction(BroadcastActions.ACTION_SWITCH_CAMERA);
		filter.addAction(BroadcastActions.ACTION_START_LINK_MIC);
		filter.addAction(BroadcastActions.ACTION_SET_MIRROR);
		filter.addAction(BroadcastActions.ACTION_STOP_LINK_MIC);
		filter.addAction(BroadcastActions.ACTION_START_PK);
		filter.addAction(BroadcastActions.ACTION_LIST_OPERATE);
		filter.addAction(BroadcastActions.ACTION_CLOSE_BEAUTY_CONFIG);
		ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public boolean isConnecting() {
		return connecting;
	}

	/**
	 * Clears roomInfoLoaded before asking for the room by the fragment's room and anchor ids; the
	 * reply, handled as type 102, sets it again on a "connected" status.
	 */
	public void refetchLiveInfo() {
		roomInfoLoaded = false;
		new JoinLiveRoomTask2(this).executeTask(new String[]{
				((ContentFragment) pages[1]).getRoomId(), ((ContentFragment) pages[1]).getAnchorId(), ""});
	}

	public void stopConferenceIfNeeded() {
		if (useLiveManager) {
			stopConference();
		}
	}

	/**
	 * Confirm always leaves the room on the server, but stops the pull stream only for an anchor
	 * who is connected and not heading to PK.
	 */
	public void showDisconnectDialog() {
		final LiveTipsFragmentDialog liveTipsFragment = new LiveTipsFragmentDialog();
		liveTipsFragment.setTitleText("温馨提示");
		liveTipsFragment.setContentText("亲，你确定要结束连麦？");
		liveTipsFragment.setCancelText("取消");
		liveTipsFragment.setConfirmText("确定");
		liveTipsFragment.setOnButtonClickListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
			@Override
			public void onConfirm(String content) {
				leaveRoom();
				if (role == 1 && connecting && !jumpToPkMic) {
					stopConferenceIfNeeded();
				}
			}

			@Override
			public void cancel() {

			}
		});
		liveTipsFragment.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
	}

	/**
	 * Debounces by 100 ms: a switch posted while another is pending replaces it, so two quick
	 * broadcasts give one switch.
	 */
	public void postCameraSwitch() {
		cameraPreviewView.removeCallbacks(cameraSwitchTask);
		cameraPreviewView.postDelayed(cameraSwitchTask, 100L);
	}

	/**
	 * Runs before the views get the event, so touchInside is already updated when closeView's
	 * onClick reads it for the same ACTION_UP.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (maskHeight <= 0 || maskWidth <= 0) {
				int[] location = new int[2];
				closeView.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
				maskX = location[0];
				maskY = location[1];
				AppLogs.debug("Jordan", "view--->x坐标:" + location[0] + "view--->y坐标:" + location[1]);
				// 获取view控件的宽高
				maskWidth = DensityUtil.getViewWidth(closeView);
				maskHeight = DensityUtil.getViewHeight(closeView);
			}
			// 点击了关闭按钮
			touchInside = ev.getRawY() > maskY && ev.getRawY() < maskY + maskHeight
					&& ev.getRawX() > maskX && ev.getRawX() < maskX + maskWidth;
			if (touchInside && connecting && !jumpToPkMic) {
				AppLogs.debug("Jordan", "------------dispatchTouchEvent----------------");
				showDisconnectDialog();
			}
		}
		// The event is always passed on. The close button's own onClick leaves the pull stream
		// to the disconnect dialog when the anchor was shown it.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * usernameView is null only when onCreate finished before the layout was set, and then there
	 * is nothing to release.
	 */
	@Override
	public void finish() {
		if (usernameView != null) {
			releaseRtc();
		}
		super.finish();
	}

	/**
	 * Order matters: initView must run before the pages and views it creates are read, and the
	 * controller must exist before managerReady is set and before the auto-start for an anchor
	 * arriving from PK or streaming.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public void init() {
		Logger.info(TAG_LOG, "live config : " + ApplicationBase.liveConfig);

		cameraPreviewView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
		remoteWindowLayout = (FrameLayout) findViewById(R.id.RemoteWindowA);
		cameraTextureView = (TextureView) findViewById(R.id.cameraPreview_textureView);
		remoteTextureViewB = (TextureView) findViewById(R.id.RemoteTextureView);
		beautyButton = (LinearLayout) findViewById(R.id.btn_live_set_beauty);
		// The beauty button shows only when beautyEnabled or the special beauty mode is on, and
		// only then gets a click listener.
		if (!beautyEnabled && !BeautyUtils.isSpecialBeautyMode()) {
			beautyButton.setVisibility(View.GONE);
		} else {
			beautyButton.setOnClickListener(this);
		}
		beautyContainer = (FrameLayout) findViewById(R.id.fl_live_beautyconfig_container);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initView();
		if (jumpToStreaming) {
			beforeStartLayout.setVisibility(View.GONE);
		}

		if (useLiveManager) {
			cameraPreviewView.setVisibility(View.GONE);
			if (jumpToStreaming) {
				// When coming back to streaming, the controller left in LiveBeautyHolder is reused
				// and its preview attached to this screen's texture view; otherwise a new one is
				// built.
				liveManager = LiveBeautyHolder.getInstance();
			}
			if (liveManager == null) {
				initLiveManager();
			} else {
				liveManager.startPreview(cameraTextureView);
			}
			managerReady = true;
			if (role == 1 && (jumpToPkMic || jumpToStreaming)) {
				startLive();
				AppLogs.debug(TAG_LOG, "liveStart()-READY");
			}
		}

		// The button stays disabled until the type 103 reply contains live_share_main.
		startButton.setText("正在加载...");
		startButton.setEnabled(false);

		registerBroadcast();
		// The close button's id comes from the IM library's resources, matching the case in
		// onClick.
		closeView = (ImageView) findViewById(com.rensavio.im.R.id.iv_close);
		closeView.setOnClickListener(this);
		String roomId = getIntent().getStringExtra("liveRoomId");
		((ContentFragment) pages[1]).setRoomId(roomId);
		this.liveRoomId = roomId;
		// Role 2 skips the pre-live layout, takes the anchor id from the intent and loads room
		// info 2000 ms later.
		if (role == 2) {
			beforeStartLayout.setVisibility(View.GONE);
			((ContentFragment) pages[1]).setAnchorId(getIntent().getStringExtra("liveAnchorId"));
			roomToken = getIntent().getStringExtra("roomtoken");
			startButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					refetchLiveInfo();
				}
			}, 2000L);
		}

		new FetchTask(this).executeTask(new String[0]);
	}

	/**
	 * Also sets the static liveType from the intent; private lives hide both the title field and
	 * the share row.
	 */
	public void initView() {
		remoteTextureView = (TextureView) findViewById(R.id.remoteView_textureView);
		remoteTextureView.setVisibility(View.GONE);

		usernameView = (TextView) findViewById(R.id.tv_live_username);
		msIdView = (TextView) findViewById(R.id.tv_ms_id);
		waterMarkLayout = (LinearLayout) findViewById(R.id.ll_water_mark);
		RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
		// A top margin equal to the status bar height places the watermark below the status bar.
		markParams.topMargin = DensityUtil.getStatusBarHeight();
		waterMarkLayout.setLayoutParams(markParams);
		waterMarkLayout.setVisibility(View.GONE);
		msIdLayout = (LinearLayout) findViewById(R.id.ll_ms_id);

		waterMarkCloseView = (ImageView) findViewById(R.id.iv_water_mark_close);
		waterMarkCloseView.setOnClickListener(this);

		liveTimeView = (TextView) findViewById(R.id.tv_live_time);

		shareLayout = (LinearLayout) findViewById(R.id.rg_share);
		startButton = (Button) findViewById(R.id.btn__live_start);
		startButton.setOnClickListener(CapStreamingActivity.this);
		maskView = findViewById(R.id.view_mask);

		titleEditText = (EditText) findViewById(R.id.et_live_title);
		titleEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The singleLineTitle flag means single-line mode and the cursor jump to the end
				// happen once when text first appears, not on every keystroke; clearing the field
				// returns to multi-line.
				if (titleEditText.length() > 0) {
					if (!singleLineTitle) {
						singleLineTitle = true;
						titleEditText.setSingleLine(singleLineTitle);
						titleEditText.setSelection(titleEditText.length());
					}
				} else {
					singleLineTitle = false;
					titleEditText.setSingleLine(singleLineTitle);
				}
			}
		});
		titleEditText.setOnClickListener(this);
		beforeStartLayout = (RelativeLayout) findViewById(R.id.rel_live_before_start_content);
		livingViewPager = (CustomViewPager) findViewById(R.id.vp_live_living_content);
		livingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 is the empty page, where the watermark with the anchor name shows; page 1
				// holds the room content and hides it. The pager opens on page 1.
				if (position == 0) {
					showUserInfo();
				} else {
					waterMarkLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		livingViewPager.setVisibility(View.GONE);
		pages[0] = new EmptyFragment();
		pages[1] = new ContentFragment();
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), pages);
		livingViewPager.setAdapter(pagerAdapter);
		livingViewPager.setCurrentItem(1);

		liveCloseView = (ImageView) findViewById(R.id.iv_live_close);
		liveCloseView.setOnClickListener(CapStreamingActivity.this);

		addressView = (TextView) findViewById(R.id.tv_live_address);
		pyqCheckBox = (CheckBox) findViewById(R.id.rb_pyq);
		pyqCheckBox.setOnClickListener(CapStreamingActivity.this);
		qqCheckBox = (CheckBox) findViewById(R.id.rb_qq);
		qqCheckBox.setOnClickListener(CapStreamingActivity.this);
		qqZoneCheckBox = (CheckBox) findViewById(R.id.rb_qqzone);
		qqZoneCheckBox.setOnClickListener(CapStreamingActivity.this);
		weiboCheckBox = (CheckBox) findViewById(R.id.rb_weibo);
		weiboCheckBox.setOnClickListener(CapStreamingActivity.this);
		wechatCheckBox = (CheckBox) findViewById(R.id.rb_wechat);
		wechatCheckBox.setOnClickListener(CapStreamingActivity.this);
		loadingLayout = (LiveLoadingFrameLayout) findViewById(R.id.liveLoadingView);
		liveType = getIntent().getStringExtra("live_type");
		if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
			titleEditText.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		}
	}

	public boolean isShowEndicClick() {
		return touchInside;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Share types 1 and 2 come from the Tencent-backed targets, so their results go to the
		// Tencent SDK with the matching listener before the default handling.
		if (shareType == 1) {
			Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.qqShareListener);
		} else if (shareType == 2) {
			Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.qzoneShareListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Checks run in priority order: an open popup swallows the press; an active link sends
	 * LIVE_END with index 13; an open keyboard is closed by broadcast. Exceptions from these
	 * checks are ignored, so the close flow still runs.
	 */
	@Override
	public void onBackPressed() {
		if (((ContentFragment) pages[1]).getPopupLayout() != null
				&& ((ContentFragment) pages[1]).getPopupLayout().getVisibility() == View.VISIBLE) {
			return;
		}
		try {
			if (livingViewPager.getVisibility() == View.VISIBLE && pages != null && pages[1] != null
					&& ((ContentFragment) pages[1]).isLinking()) {
				Intent intent = new Intent(BroadcastActions.LIVE_END);
				intent.putExtra("index", 13);
				ApplicationBase.appContext.sendBroadcast(intent);
				return;
			}
			if (livingViewPager.getVisibility() == View.VISIBLE && ContentFragment.inputMethodHeight > 0) {
				ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.LIVE_CLOSE_INPUT_METHOD));
				return;
			}
		} catch (Exception e) {
			// 忽略界面状态异常，继续走关闭流程
		}
		hideLoadingDialog();
		// The anchor, whose id equals the current user's, gets the end-live dialog; a connected
		// role 2 user gets the disconnect dialog instead.
		if (StringUtils.isNotEmpty(((ContentFragment) pages[1]).getAnchorId()) && ApplicationBase.getCurrentUser() != null
				&& ((ContentFragment) pages[1]).getAnchorId().equals(ApplicationBase.getCurrentUser().getUserid())) {
			showEndLiveDialog();
			return;
		}
		if (role == 2 && connecting) {
			showDisconnectDialog();
			return;
		}
		// While the beauty panel is showing, the stream is not released and the press goes only to
		// the default handling.
		if (beautyContainer.getVisibility() != View.VISIBLE) {
			releaseRtc();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn__live_start:// 开始直播
				// Only the first checked box in this order counts, and shareType is recorded even
				// when shareEntity is still null. The live starts immediately only when no box is
				// checked; otherwise ACTION_START_LIVE starts it.
				if (qqCheckBox.isChecked()) {
					if (shareEntity != null) {
						ShareHelper2.shareToQQ(CapStreamingActivity.this, shareEntity.getUrl(), shareEntity.getImgurl(),
								shareEntity.getTitle(), shareEntity.getBody());
					}
					shareType = 1;
				} else if (qqZoneCheckBox.isChecked()) {
					if (shareEntity != null) {
						ShareHelper2.shareToQzone(CapStreamingActivity.this, shareEntity.getUrl(), shareEntity.getImgurl(),
								shareEntity.getTitle(), shareEntity.getBody());
					}
					shareType = 2;
				} else if (wechatCheckBox.isChecked()) {
					if (shareEntity != null) {
						// Empty title or body fall back to fixed texts, and an empty app id falls
						// back to ImageOptions2.WX_APP_ID.
						ShareHelper2.shareToWechat(CapStreamingActivity.this, shareEntity.getImgurl(), shareEntity.getUrl(),
								StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
								!StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
								StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : shareEntity.getBody(),
								StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : shareEntity.getBody(),
								"", StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
					}
					shareType = 3;
				} else if (weiboCheckBox.isChecked()) {
					if (shareEntity != null) {
						shareToWeibo();
					}
					shareType = 4;
				} else if (pyqCheckBox.isChecked()) {
					if (shareEntity != null) {
						ShareHelper2.shareToMoments(CapStreamingActivity.this, shareEntity.getImgurl(), shareEntity.getUrl(),
								StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
								!StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
								StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
								!StringUtils.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "", "",
								StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
					}
					shareType = 5;
				} else {
					startLive();
				}
				break;
			case R.id.btn_live_set_beauty:
				titleEditText.setVisibility(View.GONE);
				beautyContainer.setVisibility(View.VISIBLE);
				BeautyConfigHelper.show(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container, beautyCallback);
				break;
			case R.id.et_live_title:// 直播间标题
				titleEditText.setHint("");
				break;
			case com.rensavio.im.R.id.iv_close: // 关闭按钮
				AppLogs.debug("Jordan", "ib_close");
				// Negates the dialog condition of dispatchTouchEvent with role == 1 added, so for
				// the anchor in that state the disconnect dialog decides instead of an immediate
				// stop.
				if (!(role == 1 && touchInside && connecting && !jumpToPkMic)) {
					stopConferenceIfNeeded();
				}
				break;
			case R.id.iv_live_close:// 退出
				finish();
				break;
			case R.id.iv_water_mark_close:
				if (StringUtils.isNotEmpty(((ContentFragment) pages[1]).getAnchorId()) && ApplicationBase.getCurrentUser() != null
						&& ((ContentFragment) pages[1]).getAnchorId().equals(ApplicationBase.getCurrentUser().getUserid())) {
					showEndLiveDialog();
				} else if (role == 2 && connecting) {
					showDisconnectDialog();
				} else {
					finish();
				}
				break;
			case R.id.rb_pyq:
				// The five share boxes act as a radio group: a click unchecks the other four,
				// while the clicked box toggles itself, so none may end up checked.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing before setContentView leaves usernameView null, which makes finish and
		// onDestroy skip releasing.
		if (CommonUtil.shouldFinishLaunch()) {
			finish();
			return;
		}

		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_camera_streaming);
		StatusBarHelper.applyTo(this);
		// Intent extras must be read before init, which builds views and the controller from them.
		initFromIntent();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without PK, the stream is released and the room left on the server. The IM chat room is
		// exited only when not going to PK, so the PK screen keeps it.
		if (usernameView != null) {
			if (!pkStarted) {
				releaseRtc();
				leaveRoom();
			}
			if (RensaVioIMManager.getInstance().isLoggedIn()) {
				if (liveRoomEntity != null && pkStarted) {
					Logger.record(TAG_LOG, "Zephyr-直播退出测试", "去pk,不需要退出房间");
				} else if (liveRoomEntity != null) {
					RensaVioIMManager.getInstance().exitChatRoom(liveRoomEntity.roomid);
				}
			}
			BeautyUtils.isSpecialBeautyMode();
			// Nulling the receiver after unregistering stops a second unregister call.
			if (actionReceiver != null) {
				unregisterReceiver(actionReceiver);
				actionReceiver = null;
			}
			// Usually a no-op after releaseRtc above has destroyed the controller; when pkStarted
			// is set both are skipped.
			if (useLiveManager && !pkStarted) {
				destroyLiveManager();
			}
			ApplicationBase.isInLiveRoom = false;
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if (role != 1 || !jumpToStreaming) {
				int currentRole = role;
			}
			jumpToStreaming = false;
			jumpToPkMic = false;
			// Reset because liveType is static and would otherwise carry into the next instance.
			liveType = "";
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed through onBackPressed's checks.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Re-requests the pre-live settings and disables the start button until the reply.
		// getIntent still returns the original intent, since setIntent is not called.
		super.onNewIntent(intent);
		new FetchTask(this).executeTask(new String[0]);
		startButton.setText("正在加载...");
		startButton.setEnabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// paused stops reconnectHandler from republishing while the screen is in the background.
		paused = true;
		resumed = false;
	}

	@Override
	protected void onResume() {
		ApplicationBase.isInLiveRoom = true;
		paused = false;
		super.onResume();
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
		handleWindowFocus(hasFocus);
	}

	private void setVideoMirror(boolean mirror) {
		if (liveManager == null) {
			Logger.info(TAG_LOG, "setVideoMirrorNew: LiveManager是NULL对象");
			return;
		}
		Logger.info(TAG_LOG, "设置镜像 >>>>>>>>>>>>>> " + mirror);
		liveManager.setVideoMirror(mirror);
	}

	/**
	 * Delivered to stateHandler as what = 0 after 200 ms.
	 */
	private void sendStateMessage(String status) {
		Message message = new Message();
		message.obj = status;
		message.what = 0;
		stateHandler.sendMessageDelayed(message, 200L);
	}

	/**
	 * Only logs the status, on the UI thread.
	 */
	private void postStatus(final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppLogs.debug("Jordan", "statue--" + status);
			}
		});
	}

	/**
	 * OK opens the photo setup screen and closes this one; the dialog can be cancelled.
	 */
	private void showRealNameAuthDialog(String desc) {
		CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
		customObdarioDialogs.setTitle("温馨提示");
		customObdarioDialogs.setMessage(StringUtils.safeText(desc));
		customObdarioDialogs.setCancelable(true);
		customObdarioDialogs.setButtonTexts("真人认证", "取消", null);
		customObdarioDialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object item1, Object item2) {
				if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
					startActivity(new Intent(CapStreamingActivity.this, SetYourPhotoActivity.class));
					finish();
				}
			}
		});
		customObdarioDialogs.show();
	}

	/**
	 * Dismissal is posted to the UI thread, so worker-thread callbacks can call this.
	 */
	public void hideLoadingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});
	}

	// 退出房间
	public void leaveRoom() {
		if (!StringUtils.isEmpty(((ContentFragment) pages[1]).getRoomId())) {
			if (!servicePk) {
				new LiveSimpleRequestTask(this).executeTask(new String[]{((ContentFragment) pages[1]).getRoomId()});
			} else {
				((ContentFragment) pages[1]).exitServicePk(1);
			}
		}
	}

	public void setFlagM(boolean flagM) {
		this.flagM = flagM;
	}

	public void setFlagL(boolean flagL) {
		this.flagL = flagL;
	}

	/**
	 * Called by the ACTION_START_PK handler before startPkActivity.
	 */
	public void setJumpToPkMic(boolean jumpToPkMic) {
		this.jumpToPkMic = jumpToPkMic;
	}

	public void setRoomToken(String roomToken) {
		this.roomToken = roomToken;
	}

	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show(msg);
			}
		});
	}

	/**
	 * Shows a dialog only when the reply has a non-empty "popup" that parses into a DialogButton
	 * with buttons; the status is forced to "1" and the dialog cannot be cancelled.
	 */
	private void showPopupDialog(JSONObject jsonObject) {
		if (jsonObject.has("popup")) {
			String info = jsonObject.optString("popup");
			if (!TextUtil.isEmpty(info)) {
				DialogButton dialogButton = new JsonParser().fromJson(info, DialogButton.class);
				if (dialogButton != null && dialogButton.getButton() != null) {
					dialogButton.setStatus("1");
					ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
					buttonDialogHelper.showDialog(this, 1, "", dialogButton);
					Dialog dialog = buttonDialogHelper.dialog;
					if (dialog != null) {
						dialog.setCancelable(false);
					}
				}
			}
		}
	}

	/**
	 * All request results arrive here and are split by request type: 103, 101, 102 and 1000.
	 */
	@Override
	public void onSuccess22(int requestType, Map<String, Object> rspMap) {
		if (RESULT_CODE_ADDRESS == requestType) {
			dismissLoadingDialog();
			String resultStr = (String) rspMap.get("resultStr");
			if (StringUtils.isNotEmpty(resultStr)) {
				JSONObject resultJson = ResponseParser.parse(resultStr, false);
				if (resultJson != null) {
					// errno "0" means success; any other value shows the reply's "content" as a
					// toast.
					if ("0".equals(resultJson.optString("errno"))) {
						JSONObject object = resultJson.optJSONObject("data");
						if (object != null) {
							if (object.has("address")) {
								addressView.setText(object.optString("address"));
							}
							// Present "isverifyed" values other than "1" clear verified; an absent
							// key leaves the previous value.
							if (object.has("isverifyed")) {
								if ("1".equals(object.optString("isverifyed"))) {
									verified = true;
								} else {
									verified = false;
								}
							}
							if (object.has("gifid")) {
								((ContentFragment) pages[1]).setGiftId(object.optString("gifid"));
							}
							if (object.has("follow_time")) {
								AppPrefs.putUserInt("sticker_follow_time", object.optInt("follow_time"));
							}
							if (object.has("getliveusers_refresh")) {
								AppPrefs.putUserInt("getliveusers_refresh", object.optInt("getliveusers_refresh"));
							}
							if (object.has("msgprice")) {
								((ContentFragment) pages[1]).setMsgPrice(object.optString("msgprice"));
							}
							if (object.has("pk_position")) {
								try {
									// getInt throws on a non-numeric value, so the stored
									// pk_position stays as it was.
									AppPrefs.putUserInt("pk_position", object.getInt("pk_position"));
								} catch (JSONException e) {
									// 非数字时不保存
								}
							}
							if (object.optJSONObject("mycar") != null) {// 座驾
								JSONObject joCar = object.optJSONObject("mycar");
								LiveCar liveCar = new LiveCar();
								if (joCar.has("gifttype")) {
									liveCar.setGifttype(joCar.optString("gifttype"));
								}
								if (joCar.has("id")) {
									liveCar.setId(joCar.optString("id"));
								}
								if (joCar.has("carname")) {
									liveCar.setCarname(joCar.optString("carname"));
								}
								ApplicationBase.getMyUserInfo().setCar(liveCar);
							}
							// 直播分享Main主播
							JSONObject liveShareMainJson = object.optJSONObject("live_share_main");
							// Receiving live_share_main is what enables the start button, labelled
							// for private or public lives.
							if (liveShareMainJson != null) {
								if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) {
									startButton.setText("开始私播");
								} else {
									startButton.setText("开始直播");
								}
								startButton.setEnabled(true);
								AppPrefs.commitUserString("live_share_main", liveShareMainJson.toString());
								shareEntity = new Gson().fromJson(liveShareMainJson.toString(), ShareEntity.class);
								if (shareEntity != null) {
									shareEntity.setAppid(AppPrefs.getUserString("wx_share_key", ""));
									if (ApplicationBase.getMyUserInfo() != null
											&& StringUtils.isNotEmpty(ApplicationBase.getMyUserInfo().getNickname())) {
										// {anchor_name} is replaced only when a nickname exists.
										// Both user-id placeholders take the current user's id,
										// and {roomid} is emptied because no room exists yet.
										// Example: "x?f={from_userid}&r={roomid}" for user 42
										// becomes "x?f=42&r=".
										shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}",
												ApplicationBase.getMyUserInfo().getNickname()));
									}
									shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}",
											ApplicationBase.getMyUserInfo() == null ? "" : ApplicationBase.getMyUserInfo().getUserid()));
									shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}",
											ApplicationBase.getMyUserInfo() == null ? "" : ApplicationBase.getMyUserInfo().getUserid()));
									shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
								}
							}
							// 直播分享User粉丝
							JSONObject liveShareUserJson = object.optJSONObject("live_share_user");
							if (liveShareUserJson != null) {
								AppPrefs.commitUserString("live_share_user", liveShareUserJson.toString());
							}
							// The menu JSON is stored raw, without parsing.
							String menuJson = object.optString("menu");
							if (StringUtils.isNotEmpty(menuJson)) {
								AppPrefs.commitUserString("live_menu_user", menuJson);
							}
						}
					} else {
						ToastUtil.show(resultJson.optString("content"));
					}
				}
			}
		} else if (RESULT_CODE_ROOM == requestType) {
			String resultStr = (String) rspMap.get("resultStr");
			if (StringUtils.isNotEmpty(resultStr)) {
				JSONObject msgJson = ResponseParser.parse(resultStr, false);
				// An unparseable reply only dismisses the loading dialog.
				if (msgJson == null) {
					dismissLoadingDialog();
					return;
				}
				String status = msgJson.optString("errno");
				if ("0".equals(status)) {
					liveRoomEntity = new UserInfoParser().parseLiveRoom(resultStr);
					if (liveRoomEntity == null) {
						dismissLoadingDialog();
						return;
					}
					if (StringUtils.isNotEmpty(liveRoomEntity.msgroomid)) {
						liveRoomEntity.msgroomid = DensityUtil.convertId(liveRoomEntity.msgroomid);
					}
					// The fragment gets the raw room id before the entity's copy is passed through
					// DensityUtil.convertId; the converted id is the one used for publishing and
					// the IM chat room.
					if (StringUtils.isNotEmpty(liveRoomEntity.roomid)) {
						((ContentFragment) pages[1]).setRoomId(liveRoomEntity.roomid);
						liveRoomEntity.roomid = DensityUtil.convertId(liveRoomEntity.roomid);
						AppLogs.log("roomid==" + liveRoomEntity.roomid);
					}
					ArrayList<LiveMenu> liverMenu = liveRoomEntity.liver_menu;
					if (liverMenu != null) {
						((ContentFragment) pages[1]).setLiveMenu(liverMenu);
					}
					// Publishing starts here, after the room exists; startRealPublishStream reads
					// the converted roomid.
					if (useLiveManager) {
						startPublishStream();
					}

					// On success the reply is expected to carry a "data" object; its
					// private_live_msg is broadcast for the room screen.
					String privateLiveMsg = msgJson.optJSONObject("data").optString("private_live_msg");
					RensaVioIMManager.getInstance().enterChatRoom(liveRoomEntity.roomid);

					Intent msg = new Intent("private_live_send_message");
					msg.putExtra("private_live_msg", privateLiveMsg);
					ApplicationBase.appContext.sendBroadcast(msg);
				} else {
					dismissLoadingDialog();
					String content = msgJson.optString("content");
					// 303 shows the popup and the content toast; 304 shows the real-name tips
					// instead of a toast; any other code shows only the toast.
					if ("303".equals(status)) {
						showPopupDialog(msgJson);
					}

					if ("304".equals(status)) {
						showRealNameTips(msgJson);
					} else {
						ToastUtil.show(content);
					}
				}
			} else {
				dismissLoadingDialog();
			}
		} else if (102 == requestType) {
			// Joining side: ids received from the server overwrite the fragment's ids before the
			// status is checked.
			String resultStr = (String) rspMap.get("resultStr");
			LiveRoomInfo liveRoomInfo = new UserInfoParser().parseLiveRoomInfo(resultStr);
			if (liveRoomInfo != null) {
				if (!StringUtils.isEmpty(liveRoomInfo.getUserid())) {
					((ContentFragment) pages[1]).setAnchorId(liveRoomInfo.getUserid());
				}
				if (!StringUtils.isEmpty(liveRoomInfo.getRoomid())) {
					((ContentFragment) pages[1]).setRoomId(liveRoomInfo.getRoomid());
				}

				// "disconnected" opens the live-ended screen with the room and anchor ids and
				// closes this one; "connected" without a play url fails the same way as a null
				// reply.
				if ("disconnected".equals(liveRoomInfo.getStatus())) {// 当前视频连接已被结束
					Intent intent = new Intent(CapStreamingActivity.this, LiveEndedActivity.class);
					intent.putExtra("live_type", liveType);
					intent.putExtra("roomid", ((ContentFragment) pages[1]).getRoomId());
					intent.putExtra("userId", ((ContentFragment) pages[1]).getAnchorId());
					startActivity(intent);
					jumpToPkMic = false;
					jumpToStreaming = false;
					finish();
				} else if ("connected".equals(liveRoomInfo.getStatus())) {
					if (StringUtils.isEmpty(liveRoomInfo.getPlayurl())) {
						ToastUtil.show("进入房间失败");
						jumpToPkMic = false;
						jumpToStreaming = false;
						finish();
						return;
					}
					// Only a connected room with a play url marks info as loaded, hands it and the
					// role to the fragment, shows the pager and enters the IM chat room.
					roomInfoLoaded = true;
					((ContentFragment) pages[1]).setLiveRoomInfo(liveRoomInfo);
					((ContentFragment) pages[1]).setRole(role);
					livingViewPager.setVisibility(View.VISIBLE);
					RensaVioIMManager.getInstance().enterChatRoom(liveRoomInfo.getRoomid());
				}

				// Any non-empty isfollow other than "0" is cached as a followed user with the
				// current local time.
				if (StringUtils.isNotEmpty(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {
					// 将数据插入关注好友表
					new UserInfoCache().saveFollowUser(liveRoomInfo.getUserid(), liveRoomInfo.getIsfollow(),
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				}
			} else {
				ToastUtil.show("进入房间失败");
				jumpToPkMic = false;
				jumpToStreaming = false;
				finish();
			}
		} else if (requestType == 1000) {
			String resultStr = (String) rspMap.get("resultStr");
			// Request type 1000, from fetchConfig, goes to LinkOpener.handleResult.
			new LinkOpener();
			LinkOpener.handleResult(resultStr, true);
		}
	}

	/**
	 * Expects the popup's button list to hold at least two entries: index 1 supplies the confirm
	 * text and the link tag, index 0 the cancel text. The dialog is reused across calls, and its
	 * listener is set after show.
	 */
	private void showRealNameTips(JSONObject jsonObject) {
		if (jsonObject.has("popup")) {
			String info = jsonObject.optString("popup");
			if (!TextUtil.isEmpty(info)) {
				final DialogButton dialogButton = new JsonParser().fromJson(info, DialogButton.class);
				if (dialogButton != null && dialogButton.getButton() != null) {
					if (realNameTipsDialog == null) {
						realNameTipsDialog = new RealNameTipsDialog(this);
					}
					dialogButton.setTag(((DialogButton) dialogButton.getButton().get(1)).getTag());
					realNameTipsDialog.setDialogButton(dialogButton);
					realNameTipsDialog.setTitle("温馨提示");
					realNameTipsDialog.setButtonTexts(((DialogButton) dialogButton.getButton().get(1)).getText(),
							((DialogButton) dialogButton.getButton().get(0)).getText(), null);
					realNameTipsDialog.show();
					realNameTipsDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
						@Override
						public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs source, Object data, Object extra) {
							// With the agreement box checked, confirm opens the link directly;
							// otherwise the agreement dialog asks first. Cancel closes this
							// screen.
							if (DialogEnum.DialogPick.ok == dialogPick) {
								if (realNameTipsDialog.getAgreeCheckBox().isChecked()) {
									LinkOpener.open(dialogButton.getTag(), CapStreamingActivity.this);
								} else {
									showAgreementDialog(dialogButton.getTag(), dialogButton.getTips_tag());
								}
							} else if (DialogEnum.DialogPick.cancel == dialogPick) {
								finish();
							}
						}
					});
				}
			}
		}
	}

	/**
	 * pkStarted must be set before releaseRtc so the controller survives for the PK screen. A
	 * blank "touid" is sent as "".
	 */
	public void startPkActivity(String roomToken, String liveRoomId, boolean servicePk, String streamId) {
		pkStarted = true;
		releaseRtc();
		Intent intent = new Intent(CapStreamingActivity.this, CapStreamingPKActivity.class);
		intent.putExtra("role", 1);
		intent.putExtra("isJumpToPkMic", true);
		intent.putExtra("roomtoken", roomToken);
		intent.putExtra("live_type", liveType);
		intent.putExtra("touid", StringUtils.isBlank(getIntent().getStringExtra("touid")) ? "" : getIntent().getStringExtra("touid"));
		intent.putExtra("liveRoomId", liveRoomId);
		intent.putExtra("servicePk", servicePk);
		intent.putExtra("stream_id", streamId);
		intent.putExtra("live_model", liveModel);
		startActivity(intent);
		overridePendingTransition(R.anim.pk_alpha_in, R.anim.pk_alpha_out);
	}

	/**
	 * The one dialog is reused across calls; agreeing opens the url, disagreeing closes this
	 * screen.
	 */
	private void showAgreementDialog(final String url, String tips) {
		if (agreementDialog == null) {
			agreementDialog = new CustomObdarioDialogs(this);
		}
		agreementDialog.setMessage("请确认已经认真阅读并同意\n" + tips);
		agreementDialog.setButtonTexts("同意并继续", "不同意", null);
		agreementDialog.setTitle("温馨提示");
		agreementDialog.show();
		agreementDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs source, Object data, Object extra) {
				if (DialogEnum.DialogPick.ok == dialogPick) {
					LinkOpener.open(url, CapStreamingActivity.this);
				} else if (DialogEnum.DialogPick.cancel == dialogPick) {
					finish();
				}
			}
		});
	}

	/**
	 * Has an empty body, so choosing this target only records shareType 4.
	 */
	public void shareToWeibo() {

	}

	/**
	 * The remaining ResultListener callbacks have empty bodies; only onSuccess22 acts on replies.
	 */
	@Override
	public void onStart2(int requestType, Map<String, Object> rspMap) {

	}

	@Override
	public void onProgress(int requestType, Map<String, Object> rspMap) {

	}

	@Override
	public void onFailure2(int requestType, Map<String, Object> rspMap) {

	}

	@Override
	public void exit() {

	}

	/**
	 * Called from onWindowFocusChanged; the body is empty.
	 */
	public void handleWindowFocus(boolean hasFocus) {

	}

	public void updateStatus(String status) {

	}

	/**
	 * Switches only with the push controller in use; switchCamera also returns when no controller
	 * exists.
	 */
	private class CameraSwitchTask implements Runnable {
		@Override
		public void run() {
			if (useLiveManager) {
				switchCamera();
			}
		}
	}
}
