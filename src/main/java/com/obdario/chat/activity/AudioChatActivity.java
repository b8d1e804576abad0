/*
 * Drives one audio call from ringing or dialling through the connected state to teardown, for both
 * the caller and the callee. onCreate checks the Serializable IntentBean extra, loads the VOIP
 * config, builds the views, starts and binds AudioChatService, and subscribes to the event bus.
 * Each call event then changes the status text, swaps the bottom call view, or ends the call. A
 * single TimeoutRunnable, posted through the handler, either falls back to a VOIP match or hangs
 * up when nobody answers. finish() always runs cleanup, which unbinds the service, records missed
 * or ended calls and releases timers and locks. Gifts reach the screen in two ways: through local
 * broadcasts and through chat-room messages for the current room id.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.constant.permission.OnPermissionGrantedListener;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.account.state.UserStateManager;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.activity.kt.KXQAppraiseActivity;
import com.obdario.chat.contract.ChatContracts;
import com.obdario.chat.contract.VideoCallPresenter;
import com.obdario.chat.dao.GiftParser;
import com.obdario.chat.entity.CallProductDataBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.KXQRechargeTypeBean;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.kt.CallComponent;
import com.obdario.chat.view.kt.audio.KXQAudioCallBusyView;
import com.obdario.chat.view.kt.audio.KXQAudioCallInfoView;
import com.obdario.chat.view.kt.audio.KXQAudioCallMoreView;
import com.obdario.chat.view.kt.audio.KXQAudioCallinWaitingView;
import com.obdario.chat.view.kt.audio.KXQAudioCalloutWaitingView;
import com.obdario.chat.view.kt.audio.KXQAudioRechargeTypeView;
import com.obdario.chat.view.kt.audio.KXQAudioRechargeView;
import com.obdario.chat.view.kt.audio.KXQBaseAudioCallView;
import com.obdario.chat.view.kt.video.VideoWaitingAnimView;
import com.obdario.common.bus.EventBus;
import com.obdario.common.dialog.KXQCommon1Title2BtnDialog;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.AudioPlayer;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.RxTimerUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.config.constant.ImageOptions;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.BeautyConfigHelper;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.callback.ResultListener;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;

import app.module.ModuleState;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IntentBean instance is the one piece of call state for the screen. The views get it through
 * setBean, and the timeout task, the receivers and cleanup all read and write its flags.
 */
@Route(path = "/app/AudioChatActivity")
public class AudioChatActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResultListener,
		CompoundButton.OnCheckedChangeListener, KXQBaseAudioCallView.OnAudioCallClickListener,
		MessageEventManager.MessageEventListener, AndroidFragmentApplication.Callbacks, ChatContracts.FollowRequestView {

	public static final String TAG = "AudioChatActivity";
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	private FrameLayout centerContainer;
	private CircleGiftMultiView giftMultiView;
	private KXQAudioCallInfoView callInfoView;
	public VideoChatGiftAnimView giftAnimView;
	private ImageView bgImage;
	private IntentBean intentBean = null;
	/**
	 * MessageHandler handles no message codes, so this handler is only used to post and remove the
	 * delayed timeoutTask.
	 */
	private MessageHandler handler = new MessageHandler();
	/**
	 * A single runnable is reused for every timeout, so startTimeout sets its type and removes any
	 * pending post before posting again; at most one timeout is pending.
	 */
	private TimeoutRunnable timeoutTask = new TimeoutRunnable();
	private AudioChatService audioService;
	/**
	 * serviceBound keeps the result of bindService so that cleanup unbinds only once.
	 * finishRequested is set by endCall, after which terminateCall just finishes without sending
	 * another answer or end command.
	 */
	private boolean serviceBound, finishRequested;
	private Gson gson = new Gson();
	private FrameLayout callContainer;
	private Vibrator vibrator = null;
	private UserInfoCache userInfoCache = new UserInfoCache();
	private Observable<EventMsg> eventObservable;
	private UserInfo userInfo;
	private TextView statusText, timeText;
	private ChatContracts.ChatActions presenter = null;
	/**
	 * Becomes true only when initData starts the ringtone and vibration for a normal incoming
	 * call. The first volume key press clears it and silences the ring.
	 */
	private boolean ringing = false;
	/**
	 * Set only when the callee rejects by hand. cleanup reads it so that a manual rejection is not
	 * also recorded as a missed call, while a timed-out rejection still is.
	 */
	private boolean declined = false;
	/**
	 * Reset in onCreate. hangUp compares against it to ignore hang-up taps in the first 1500 ms
	 * while mode 1 is available.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * Stays empty until the connected event (type 9) resolves it from the current AV chat data.
	 * Gifts, room messages and the appraise screen all depend on it being non-empty.
	 */
	private String roomId = "";
	private RxPermissions permissions;
	public int pendingAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModuleState.commonDialogShown = false;
		permissions = new RxPermissions(this);
		initStatus = false;
		setContentView(R.layout.activity_audio_chat);
		// The listener is registered before the early-exit checks below, and onDestroy removes it
		// on every path.
		MessageEventManager.listeners.add(this);
		new VideoCallPresenter(this);
		startTime = System.currentTimeMillis();
		StatusBarHelper.setTranslucent(this);
		DensityUtil.acquireWakeLock("lumen:tag_" + AudioChatActivity.class.getName());
		DensityUtil.keepScreenOn(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The proximity wake lock taken here is released in cleanup, which finish() always runs.
		ProximityWakeLockManager.getInstance().acquire();
		AVChatManager.getInstance().cancelPendingTimeout();
		intentBean = (IntentBean) getIntent().getSerializableExtra("intentBean");
		// A bean with a user id is required. Without one the activity finishes at once; cleanup
		// still runs, but with no service bound it only posts the chat event and cancels timers
		// and locks.
		if (intentBean == null || TextUtils.isEmpty(intentBean.getUserid())) {
			finish();
			return;
		}
		// The config comes from the saved preference JSON if there is one, otherwise from the bean
		// itself. With neither, the call cannot start.
		VoipConfig conf = loadVoipConfig();
		if (conf == null) {
			finish();
			return;
		}
		// The tips text is always taken from preferences. An empty value makes showVoipTips do
		// nothing.
		intentBean.getVoip_conf().setVoip_tips(AppPrefs.getUserString("VOIP_TIPS", ""));
		// The views must exist before initData and the event subscription write into statusText
		// and the call container. Receivers are registered last, so an early exit above leaves
		// none registered, which the catch in onDestroy absorbs.
		initView();
		initData();
		subscribeCallEvents();
		registerReceivers();
		reportEventCode();
	}

	private void reportEventCode() {
		EventPoster.getInstance()
				.sendEvent(new EventMessage<>("chat_EVENT_CODE_015", null));
	}

	private void subscribeCallEvents() {
		// Events are addressed to this class name as the bus key. cleanup unregisters the same
		// observable under the same key.
		eventObservable = EventBus.getInstance().register(AudioChatActivity.class.getName());
		eventObservable.subscribe(new Consumer<EventMsg>() {
			@Override
			public void accept(@NonNull EventMsg eventMsg) {
				int type = eventMsg.getType();
				AppLogs.debug("Morgan","type=="+type);
				// Every event, including the per-second elapsed-time update, first cancels the dot
				// ticker and any pending timeout. Each branch then re-arms only what it needs.
				RxTimerUtil.cancel();
				handler.removeCallbacks(timeoutTask);
				// The terminal codes (6, 0, 11, 607, 4, 5, 8, 622) all follow the same pattern:
				// set a status message or toast, then call endCall. endCall keeps an outgoing
				// screen visible for two more seconds.
				if (type == 6) {
					statusText.setText("对方正忙，请稍后再试");
					endCall();
				} else if (type == 1) {
					// While already calling through VOIP, only the tips ticker is shown. Otherwise
					// a wait-connect timeout of wait_time seconds is tried first (for example, 20
					// becomes 20000 ms). If the startTimeout gate rejects it, a wait-answer
					// timeout is tried instead, which can still pass when mode 1 is available.
					if (intentBean.isCallingVoip()) {
						showVoipTips();
					} else {
						statusText.setText("正在呼叫...");
						if (!startTimeout(3, intentBean.getVoip_conf()
								.getWait_time() * 1000)) {
							startTimeout(2, intentBean.getVoip_conf()
									.getWait_time() * 1000);
						}
					}
				} else if (type == 0) {
					ToastUtil.show("呼叫失败,请检查网络");
					endCall();
				} else if (type == 11) {
					statusText.setText("对方暂时无法接听，请稍后再试");
					endCall();
				} else if (type == 3) {
					statusText.setText("对方不在线");
					// An offline callee is retried once through a VOIP match when the profile's
					// voip_switch is 1. Once callingVoip is set, a second offline event ends the
					// call.
					if (intentBean.getVoip_switch() == 1
							&& !intentBean.isCallingVoip()) {
						startVoipCall();
					} else {
						endCall();
					}
				} else if (type == 607) {
					ToastUtils.show("你已被对方拉黑，无法通话");
					endCall();
				} else if (type == 4) {
					statusText.setText("对方正忙，请稍后再试");
					endCall();
				} else if (type == 5) {
					statusText.setText("对方正在通话中，请稍后再试");
					endCall();
				} else if (type == 8) {
					statusText
							.setText("\u5bf9\u65b9\u6682\u65f6\u65e0\u6cd5\u63a5\u901a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					endCall();
				} else if (type == 619) {
					// A recharge prompt opens the recharge screen but leaves the call running.
					CommonUtil.openRecharge(AudioChatActivity.this, "");
				} else if (type == 10) {
					// The other side hung up. A connected call opens the rating screen if
					// openAppraise's conditions hold. An outgoing call stops the ringback, an
					// incoming one stops the ringtone and vibration, and both end.
					if (intentBean.isCalling) {
						statusText.setText("对方已挂断");
						openAppraise();
					} else if (intentBean.callOut) {
						statusText.setText("对方暂时无法接通，请稍后再试");
					}
					if (intentBean.isCallOut()) {
						stopRingtone();
					} else {
						stopRinging();
					}
					endCall();
				} else if (type == 7) {
					if (!intentBean.isCallingVoip()) {
						// The ticker cycles through one, two and three dots: tick n gives n % 3 +
						// 1 dots, so ticks 0, 1, 2, 3 show ".", "..", "...", ".".
						RxTimerUtil.interval(500, new RxTimerUtil.IntervalCallback() {
							public void onTick(long n) {
								if ((n % 3) == 0) {
									statusText.setText("正在响铃.");
								} else if ((n % 3) == 1) {
									statusText.setText("正在响铃..");
								} else if ((n % 3) == 2) {
									statusText.setText("正在响铃...");
								}

							}
						});
						setSpeakOn(true);
						DorrerelInterface.playVoice(R.raw.ringback, 1);
						// Once the callee is ringing, the wait-answer timeout uses alert_time in
						// seconds, for example 30 becomes 30000 ms. The gate in startTimeout can
						// still decline to arm it.
						startTimeout(2, intentBean.getVoip_conf().getAlert_time() * 1000);
					} else {
						showVoipTips();
						stopRingtone();
					}
				} else if (type == 10001 && eventMsg.getMsg() instanceof String) {
					// The service reports the formatted elapsed time. It is stored in the bean so
					// that a reopened or floating screen can show it, and the service's
					// callSeconds counter is copied as an int.
					intentBean.setTimeStr((String) eventMsg.getMsg());
					timeText.setText((String) eventMsg.getMsg());
					if (timeText.getVisibility() != View.VISIBLE) {
						timeText.setVisibility(View.VISIBLE);
					}
					if (audioService != null && audioService.getLocationHelper() != null) {
						intentBean.setTime((int) audioService.getLocationHelper().callSeconds);
					}
				} else if (type == 622) {
					statusText.setText("对方设置了呼叫免打扰，先去跟TA聊聊天吧");
					endCall();
				} else if (type == 9) {
					if (audioService != null) {
						// The call is connected. The message id is taken from the service's call
						// manager, and the isCalling flag moves the bean into the connected state
						// that terminateCall and cleanup test.
						intentBean.setMsgID(audioService.getCallManager().getMsgId());
					}
					intentBean.setCalling(true);
					showCallView(new KXQAudioCallBusyView(AudioChatActivity.this));
					statusText.setText("通话中"); // no longer the ringing text
					stopRinging();
					stopRingtone();
					if (intentBean.isFromMatch()) {
						// Matched calls do not keep the speaker choice made during ringing. A
						// sound_mode of "2" in user settings selects the loudspeaker, and any
						// other value selects the earpiece.
						boolean isLoudMode = "2".equals(ApplicationBase.getUserSetting().getSound_mode());
						intentBean.setLoudSpeaker(isLoudMode);
					}
					AVChatManager.getInstance().updateAudioState(intentBean.isLoudSpeaker());
					roomId = getRoomId();
					// Entering the chat room for the resolved room id lets gift messages for this
					// call arrive through onMessage. An empty id leaves gifts disabled.
					if (StringUtils.isNotEmpty(roomId)) {
						giftMultiView.setmReceiverId(roomId);
						RensaVioIMManager.getInstance().enterChatRoom(roomId);
					}

				}
			}

		});
	}

	/**
	 * Outgoing calls keep the screen for 2000 ms so the status text set just before stays
	 * readable. TYPE_END_CALL bypasses the startTimeout gate and finishes when the timer fires.
	 * Incoming calls finish at once.
	 */
	private void endCall() {
		stopVibration();
		finishRequested = true;
		if (intentBean.isCallOut()) {
			startTimeout(TimeoutRunnable.TYPE_END_CALL, 2000);
		} else {
			finish();
		}
	}

	/**
	 * The last three characters are the appended dots, and a translucent colour hides some of them
	 * on each tick. With tips "abc", the text "abc..." has length 6: tick 0 hides indexes 4 to 5,
	 * showing "abc."; tick 1 hides index 5, showing "abc.."; tick 2 hides nothing.
	 */
	private void showVoipTips() {
		if(!TextUtils.isEmpty(intentBean.getVoip_conf().getVoip_tips())){
			final String tips = intentBean.getVoip_conf()
					.getVoip_tips()+"...";
			RxTimerUtil.interval(500, new RxTimerUtil.IntervalCallback() {
				public void onTick(long n) {
					SpannableStringBuilder spannable = new SpannableStringBuilder(tips);
					if ((n % 3) == 0) {
						spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.translucent_background)), tips.length() - 2, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if ((n % 3) == 1) {
						spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.translucent_background)), tips.length() - 1, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					statusText.setText(spannable);
				}
			});
		}
	}

	/**
	 * A stored config replaces whatever the bean carried. The return value is null only when there
	 * is no stored JSON and the bean had no config, which makes onCreate finish.
	 */
	private VoipConfig loadVoipConfig() {
		String config = AppPrefs.getUserString("voip_conf", "");
		if (!TextUtils.isEmpty(config)) {
			VoipConfig conf = gson.fromJson(config, VoipConfig.class);
			intentBean.setVoip_conf(conf);
		}
		return intentBean.getVoip_conf();
	}

	public void loadNearbyInfo() {
		// The task is created with type 1, so its result comes back through onTaskSuccess with
		// type 1. Element 1 of the location array is passed before element 0.
		Double[] location = ApplicationBase.getLocation();
		UserInfoFetchTask asyncTask = new UserInfoFetchTask(
				AudioChatActivity.this, 1);
		asyncTask.executeTask(new String[]{intentBean.getUserid(), String.valueOf(location[1]),
				String.valueOf(location[0])});
	}

	private void initData() {
		loadUserInfo();
		// A non-empty message id means the call is already connected, so the busy view and the
		// last elapsed time are shown. No service is started; the existing one is only bound
		// below.
		if (!TextUtils.isEmpty(intentBean.getMsgID())) {// 正在通话中且打开了最小化的Activity
			showCallView(new KXQAudioCallBusyView(this));
			if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
				statusText.setText(intentBean.getTimeStr());
				timeText.setText(intentBean.getTimeStr());
				timeText.setVisibility(View.VISIBLE);
			}
		} else {
			if (intentBean.isCallOut()) {
				// A direct VOIP call skips the normal attempt: callingVoip is set before the first
				// event, so later events show the tips instead of arming timeouts.
				if (intentBean.isDirectCallVoip()) {
					intentBean.setCallingVoip(true);
				}
				intentBean.setLoudSpeaker(true);
				showCallView(new KXQAudioCalloutWaitingView(this));
			} else {
				// Only non-matched incoming calls ring and vibrate. While mode 1 is available they
				// also arm a wait-answer timeout from the manager's timeout, which startTimeout
				// substitutes anyway.
				if (!intentBean.isFromMatch()) {
					ringing = true;
					AudioPlayer.playResource(AudioChatActivity.this, R.raw.ring,
							true);
					startVibration();
					intentBean.setLoudSpeaker(true);
					showWaitingView();
					if(isVoipActive()){
						startTimeout(TimeoutRunnable.TYPE_WAIT_ANSWER,(int)AVChatManager.getInstance().getTimeoutMillis());
					}
				}else{
					showWaitingView();
				}
			}
			// The bean is handed to the service only for a new call. Binding below happens in both
			// cases, and serviceConnection fills audioService asynchronously.
			Intent intent = new Intent(this, AudioChatService.class);
			intent.putExtra("intentBean", intentBean);
			startService(intent);
		}
		serviceBound = bindService(new Intent(this, AudioChatService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void showWaitingView(){
		showCallView(new KXQAudioCallinWaitingView(this));
	}

	private void initView() {
		bgImage = (ImageView) findViewById(R.id.iv_audio_bg);
		giftAnimView = (VideoChatGiftAnimView) findViewById(R.id.video_chat_gift_anim_view);
		bindFragmentManager(getSupportFragmentManager());
		callInfoView = (KXQAudioCallInfoView) findViewById(R.id.kXQAudioCallInfoView);
		centerContainer = (FrameLayout) findViewById(R.id.fl_center_container);
		callContainer = (FrameLayout) findViewById(R.id.fl_call_comp);
		giftMultiView = (CircleGiftMultiView) findViewById(R.id.circleGiftMultiView);
		giftMultiView.setmFragmentManager(getSupportFragmentManager());
		statusText = (TextView) findViewById(R.id.tv_call_iscalling);
		timeText = (TextView) findViewById(R.id.tv_audio_time);
	}

	private  void bindFragmentManager(FragmentManager supportFragmentManager) {
		giftAnimView.setmFragmentManager(supportFragmentManager);
		giftAnimView.setCallback(callback);
	}

	/**
	 * Only the four-argument callback with code 123 is handled: its data is used as an image URL
	 * for the ad dialog.
	 */
	private FastCallBack callback = new FastCallBack() {
		@Override
		public void onCallback(int type, Object data) {

		}

		@Override
		public void onCallback(int type, Object data, Object extra1, Object extra2) {
			if (type == 123) {
				String imgUrl = (String) data;
				showLiveAdDialog(imgUrl);
			}
		}
	};

	/**
	 * The new view gets the shared bean and refreshes before it is attached, and it replaces any
	 * previous call view. The more, recharge and recharge-type views take the whole container
	 * height with no bottom margin. The busy view wraps with a 20 dp margin, and every other view
	 * wraps with 71 dp.
	 */
	private void showCallView(KXQBaseAudioCallView view){
		view.setBean(intentBean);
		view.refreshState();
		callContainer.removeAllViews();
		// The container's own params object is changed in place and then set again, so the height
		// chosen below is applied.
		ViewGroup.LayoutParams lp = callContainer.getLayoutParams();
		ViewGroup.LayoutParams contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		if (view instanceof KXQAudioCallMoreView) {
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			contentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			((FrameLayout.LayoutParams) contentLp).bottomMargin = 0;
		}else if (view instanceof KXQAudioRechargeView) {
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			contentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			((FrameLayout.LayoutParams) contentLp).bottomMargin = 0;
		}else if (view instanceof KXQAudioRechargeTypeView) {
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			contentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			((FrameLayout.LayoutParams) contentLp).bottomMargin = 0;
		}else if(view instanceof KXQAudioCallBusyView){
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			((FrameLayout.LayoutParams) contentLp).bottomMargin = DensityUtil.dp2px(ApplicationBase.appContext,20f);
		}else{
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			((FrameLayout.LayoutParams) contentLp).bottomMargin = DensityUtil.dp2px(ApplicationBase.appContext,71f);
		}
		callContainer.setLayoutParams(lp);
		view.setOnAudioCallClickListener(this);
		callContainer.addView(view, contentLp);
		addWaitingAnimation(view);
	}

	/**
	 * The centre area is cleared for every view. The pulsing waiting animation is added back only
	 * for the two waiting views, and its label depends on call direction.
	 */
	private void addWaitingAnimation(@NonNull KXQBaseAudioCallView callView) {
		centerContainer.removeAllViews();
		if (callView instanceof KXQAudioCallinWaitingView ||
				callView instanceof KXQAudioCalloutWaitingView) {
			VideoWaitingAnimView waitingAnimView = new VideoWaitingAnimView(this);
			if (intentBean.isCallOut()) {
				waitingAnimView.getTv_waiting_desc().setText("等待接听");
			} else {
				waitingAnimView.getTv_waiting_desc().setText("邀请你语音通话");
			}
			centerContainer.addView(waitingAnimView);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes only from the overlay settings screen opened in
		// checkOverlayPermission, so permission is checked again on return.
		if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 6.0才用动态权限
			initFloatBox();
		}
	}

	private void initFloatBox() {
		if (!Settings.canDrawOverlays(this)) {
			ToastUtil.show("授权失败");
		} else {
			ToastUtil.show("授权成功");
			startFloatingService();
		}
	}

	@Override
	public void finish() {
		super.finish();
		cleanup();
	}

	private void cleanup() {
		// A failing unbind is treated as the service no longer running, and the static flag is
		// cleared.
		if (serviceBound) {
			try{
				unbindService(serviceConnection);
			}catch (Exception e){
				AudioChatService.isRunning = false;
			}
			serviceBound = false;
		}
		if (audioService != null) {
			// cleanup runs on every finish. For example, an incoming call that timed out sets
			// declined to false in terminateCall, so it is recorded here as missed and the
			// missed-call broadcast is sent. A manual rejection is not recorded as missed.
			if(audioService.getCallManager()!=null&&audioService.getCallManager().getCallMessage()!=null){
				// A callee who neither answered nor declined is recorded as a missed call, and the
				// missed-call broadcast is sent.
				if (!intentBean.callOut&&!intentBean.isCalling&&!declined) {
					// 未接听
					audioService.getCallManager().onMissed();
					ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_MISSED_CALL));
				}
				RecentMessageUtils.updateRecentMessage(audioService.getCallManager().getCallMessage());
			}
			// The service is stopped and its state saved, even when the screen is only being
			// minimised to the floating window.
			audioService.stopSelf();
			CommonUtil.saveCallState(intentBean, audioService);
		}
		// Event 1 is posted to the chat screen's bus key so it can react to the call ending.
		EventBus.getInstance().post(
				NewChatActivity.class.getName(),
				new EventMsg(1, null));
		RxTimerUtil.cancel();
		stopVibration();
		handler.removeCallbacks(timeoutTask);
		ProximityWakeLockManager.getInstance().release();
		if (eventObservable != null) {
			EventBus.getInstance().unregister(AudioChatActivity.class.getName(),
					eventObservable);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The mute and loudspeaker toggles flip the bean's state whatever isChecked says. The hide
		// toggle acts only when checked and is refused for matched outgoing calls.
		switch (buttonView.getId()) {
		case R.id.cb_call_mute:
			pauseChat();
			break;
		case R.id.cb_call_hide:
			if (intentBean.isFromMatch()&&intentBean.isCallOut()) {
				ToastUtils.showCenter("暂不支持收起");
			}else{
				if (isChecked) {
					checkOverlayPermission();
				}
			}
			break;
		case R.id.cb_call_loudspeaker:
			toggleLoudSpeaker();
			break;
		}
	}

	/**
	 * Before Android 6.0 no runtime overlay permission exists, so the floating service starts at
	 * once. On later versions the settings screen opens, and the result is handled in
	 * onActivityResult.
	 */
	private void checkOverlayPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:"+getPackageName()));
				startActivityForResult(intent, 0);
			} else {
				startFloatingService();
			}
		} else {
			startFloatingService();
		}
	}

	/**
	 * This does nothing until the service is bound. Otherwise it passes the bean to the floating
	 * service and finishes this screen.
	 */
	private void startFloatingService() {
		if (audioService == null)
			return;
		Intent intent = new Intent(this, FloatingAudioChatService.class);
		intent.putExtra("intentBean", intentBean);
		startService(intent);
		finish();
	}

	private void startVoipCall() {
		// The current call attempt is ended before the match starts. callingVoip then changes how
		// later events and startTimeout behave.
		DorrerelInterface.endCall(1);
		DorrerelInterface.startMatch(intentBean.getUserid(), "V");
		intentBean.setCallingVoip(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_answer:
			answerIncoming();
			break;
		case R.id.iv_hangup:
			hangUp();
			break;
		}
	}

	private void answerIncoming() {
		// Answering needs the microphone permission. When it is missing, a rationale dialog asks
		// for it and answers only after it is granted; a denial answers nothing.
		if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
			String[] t = {Manifest.permission.RECORD_AUDIO};
			PermissionHelper.showRxPermissionDialog(this,permissions,t,0,
					"星语需使用麦克风权限，以正常使用语音、视频等功能。",
					new OnPermissionGrantedListener() {
						@Override
						public void onGranted() {
							DorrerelInterface.answerCall(200, 1);
						}
					}, null);
		}else{
			DorrerelInterface.answerCall(200, 1);
		}

	}

	private boolean isVoipAnswer(int type) {
		return isVoipActive()&&type == TimeoutRunnable.TYPE_WAIT_ANSWER;
	}

	/**
	 * Mode 1 availability is read from the AV manager. It decides the wait-answer timeout length
	 * and the hang-up guard.
	 */
	private boolean isVoipActive() {
		return AVChatManager.getInstance().isModeAvailable(1);
	}

	private void hangUp() {
		// While mode 1 is available, hang-ups within 1500 ms of onCreate are ignored. For example,
		// a tap at 900 ms does nothing, and a tap at 1600 ms calls terminateCall.
		if(AVChatManager.getInstance().isModeAvailable(1)){
			if(System.currentTimeMillis()-startTime>=1500){
				terminateCall(false);
			}
		}else{
			terminateCall(false);
		}
	}

	/**
	 * 切换扬声器与听筒
	 */
	private void toggleLoudSpeaker() {
		// The bean flag is the source of truth: it drives local audio routing and the AV manager's
		// audio state, and the views read it on refreshState.
		intentBean.setLoudSpeaker(!intentBean.isLoudSpeaker());
		setSpeakOn(intentBean.isLoudSpeaker());
		AVChatManager.getInstance().updateAudioState(intentBean.isLoudSpeaker());
		String lsState = intentBean.isLoudSpeaker() ? "声音将通过扬声器播放" : "声音将通过听筒播放";
		ToastUtils.show(lsState);
	}

	private void pauseChat() {
		// Only the bean's mute flag and the microphone mute are changed here; the views refresh
		// through the click handler.
		intentBean.setMute(!intentBean.isMute());
		DorrerelInterface.setMicMute(intentBean.isMute());
	}

	private void openAppraise() {
		// Rating opens only for a call that had a room and a non-zero total duration. A call ended
		// before any second was counted is not rated.
		if (!StringUtils.isBlank(roomId) && audioService != null && audioService.getLocationHelper() != null
				&& audioService.getLocationHelper().totalSeconds != 0L) {
			Intent intent = new Intent(this, KXQAppraiseActivity.class);
			intent.putExtra("KEY_USERID", intentBean.getUserid());
			intent.putExtra("KEY_ROOMID", roomId);
			intent.putExtra("KEY_NICKNAME", intentBean.getNickname());
			intent.putExtra("KEY_USER_AVATAR", intentBean.getAvatar());
			if (audioService != null && audioService.getLocationHelper() != null) {
				intent.putExtra("KEY_TIMES", String.valueOf(audioService.getLocationHelper().totalSeconds));
			}
			intent.putExtra("KEY_TIMES_FORMAT", intentBean.getTimeStr());
			startActivity(intent);
		}
	}

	@Override
	public void onSpeakerClick(@Nullable CallComponent callComponent) {
		toggleLoudSpeaker();
		// The view that raised the click is found through the component's tag and refreshed, so
		// its icons follow the toggled bean flag.
		if (callComponent.getTag() instanceof KXQBaseAudioCallView) {
			KXQBaseAudioCallView tag = (KXQBaseAudioCallView) callComponent.getTag();
			tag.refreshState();
		}
	}

	@Override
	public void onMuteClick(@Nullable CallComponent callComponent) {
		pauseChat();
		if (callComponent.getTag() instanceof KXQBaseAudioCallView) {
			KXQBaseAudioCallView tag = (KXQBaseAudioCallView) callComponent.getTag();
			tag.refreshState();
		}
	}

	@Override
	public void onHangUpClick() {
		// A connected call asks for confirmation first. The single-argument dialog action
		// dismisses and hangs up, while the two-argument action only dismisses.
		if (intentBean.isCalling) {
			final KXQCommon1Title2BtnDialog dialog = new KXQCommon1Title2BtnDialog(this);
			KXQCommon1Title2BtnDialog.KXQCommon1Title2BtnBean bean = new KXQCommon1Title2BtnDialog.KXQCommon1Title2BtnBean();
			bean.setTitle("是否结束通话");
			bean.setOk("再聊会");
			bean.setCancel("下次再聊");
			dialog.setBean(bean);
			dialog.setListener(new BaseDialog.OnDialogActionListener() {
				@Override
				public void onAction(int action, Object bean) {
					dialog.dismiss();
				}

				@Override
				public void onAction(int action) {
					dialog.dismiss();
					hangUp();
				}
			});
			dialog.show();
		} else {
			hangUp();
		}
	}

	/**
	 * 挂断电话
	 */
	private void terminateCall(boolean isTimeout) {
		// With no bound service the request is ignored and the screen stays. After endCall has
		// already run, only finish is called.
		if (audioService == null) {
			return;
		}
		if (finishRequested) {
			finish();
			return;
		}
		// The callee has not answered: the answer command is sent with 408 for a timeout and 486
		// otherwise. declined is set only for the manual case.
		if (!intentBean.callOut&&!intentBean.isCalling) { // 接听方
			DorrerelInterface.answerCall(isTimeout ? 408 : 486, 1);
			audioService.getCallManager().onRejected();
			declined = !isTimeout;
			stopRinging();
		} else {
			DorrerelInterface.endCall(1);
			// Once the answer is sent, the caller still waiting records either a timeout or a
			// cancel. A connected call records the elapsed time, falling back to "00:00", in both
			// the call manager and the recent list.
			if (intentBean.callOut&&!intentBean.isCalling) { // 呼叫方
				if (isTimeout)
					audioService.getCallManager().onTimeout();
				else
					audioService.getCallManager().onCancelled();
				stopRingtone();
			} else if(intentBean.isCalling){
				String time;
				if (TextUtils.isEmpty(intentBean.getTimeStr())) {
					time = "00:00";
				}else {
					time = intentBean.getTimeStr();
				}
				audioService.getCallManager().onHangUp(time);
				RecentMessageUtils.updateStateAndMessage(intentBean.getUserid(), 16, time);
				openAppraise(); // the connected call ended: its partner is rated
			}
		}
		finish();
	}

	private void startVibration() {
		// Repeat index 0 loops the whole pattern until cancel: wait 700 ms, vibrate 250 ms, wait
		// 700 ms, vibrate 250 ms.
		if (vibrator != null)
			vibrator.vibrate(new long[]{700, 250, 700, 250}, 0);
	}

	private void stopVibration() {
		if (vibrator != null)
			vibrator.cancel();
	}


	private void stopRinging() {
		AudioPlayer.stopPlayer(this);
		stopVibration();
	}

	private void stopRingtone() {
		DorrerelInterface.stopVoice(1);
	}

	public void registerReceivers() {
		// Besides screen-off, these are the app's own gift, microphone and hang-up actions.
		// Registering as not exported still delivers system broadcasts such as screen-off.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
		filter.addAction(BroadcastActions.ACTION_SEND_GIFT);
		filter.addAction(BroadcastActions.ACTION_GIFT_PROCESS);
		filter.addAction(BroadcastActions.ACTION_GIFT_INDEX);
		filter.addAction(BroadcastActions.ACTION_MUTE_MIC);
		filter.addAction(BroadcastActions.ACTION_UNMUTE_MIC);
		filter.addAction(BroadcastActions.ACTION_HANG_UP);
		ContextCompat.registerReceiver(this, screenReceiver, filter,
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onRechargeClick() {
		AnalyticsUtil.onEvent(AnalyticsUtil.yyPay);
		openCommonDialog();
	}

	public void openCommonDialog() {
		// Index 10 tells the dialog screen it was opened from this call.
		ARouter.getInstance().build("/app/CommonDialogActivity").withInt("KEY_COMMONDIALOG_INDEXFROM", 10).navigation();
	}

	@Override
	public void onFollowClick(@Nullable String message) {
		if (presenter != null) {
			presenter.showTip(message);
		}
	}

	@Override
	public void onMoreClick() {
		showCallView(new KXQAudioCallMoreView(this));
	}

	@Override
	public void onGiftClick() {
		AnalyticsUtil.onEvent(AnalyticsUtil.yyGift);
		showInteractionDialog();
	}

	@Override
	public void onAnswerClick() {
		answerIncoming();
	}

	@Override
	public void onViewClose(@Nullable KXQBaseAudioCallView view) {
		if (view instanceof KXQAudioCallMoreView) {
			showCallView(new KXQAudioCallBusyView(this));
		} else if (view instanceof KXQAudioRechargeView) {
			showCallView(new KXQAudioCallBusyView(this));
		} else if (view instanceof KXQAudioRechargeTypeView) {
			showCallView(new KXQAudioCallBusyView(this));
		}
	}

	private void showLiveAdDialog(String imageUrl) {
		LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
		liveAdFragmentDialog.setImageUrl(imageUrl);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		liveAdFragmentDialog.show(fragmentTransaction, "LiveAdFragmentDialog");
	}

	@Override
	public void onProductSelected(@Nullable CallProductDataBean bean) {
		KXQAudioRechargeTypeView chargeTypeView = new KXQAudioRechargeTypeView(this);
		chargeTypeView.setCallProductDataBean(bean);
		showCallView(chargeTypeView);
	}

	@Override
	public void onRechargeTypeSelected(@Nullable KXQRechargeTypeBean bean) {
		showCallView(new KXQAudioCallBusyView(this));
	}

	@Override
	public void onMessageStatus(String recordId, String msgId, String chatId,
								int messageStatus, int updateStatus, String new_msgId) {

	}

	@Override
	public void onReadMessage(String recordId) {}

	/**
	 * No message codes are handled; the handler exists to run timeoutTask on the main thread.
	 */
	private class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				default:
					break;
			}
		}
	}

    private void showInteractionDialog() {
        // The gift dialog needs the peer's profile, live AV chat data and a room id. Without any
        // of them it stays closed.
        if (userInfo == null) {
            return;
        }
        if (AVChatManager.getInstance().getCurrentAvChatData() == null) {
           return;
        }
        String historyGid = roomId;
        if (StringUtils.isEmpty(historyGid)) {
            return;
        }

        BeautyConfigHelper.showGiftDialog(Boolean.valueOf(true), getSupportFragmentManager(), com.xinmei.android.R.id.fl_container, historyGid, "", ApplicationBase.getCurrentUser().getUserid(), ApplicationBase.getCurrentUser(), userInfo, "", new FastCallBack() {
            @Override
            public void onCallback(int type, Object data) {

            }

            @Override
            public void onCallback(int type, Object data, Object extra1, Object extra2) {
                // Code 117 asks for coins. Registered users get the recharge screen, with
                // pendingAction set to 1; others get the common dialog.
                if (type == 117) {
                    if (UserStateManager.getInstance().isRegistered()) {
                        pendingAction = 1;
                        CommonUtil.openRecharge(AudioChatActivity.this, "");
                    } else {
                        openCommonDialog();
                    }
                }
            }
        });
    }

	private void loadUserInfo() {
		// A cached profile is shown at once only if it has both avatar and nickname. A fresh fetch
		// always follows, so applyUserInfo can run twice.
		UserInfo info = userInfoCache.getUserInfo(intentBean.getUserid());
		if (info != null && !TextUtils.isEmpty(info.getAvatar()) &&
				!TextUtils.isEmpty(info.getNickname())) {
			applyUserInfo(info);
		}
		loadNearbyInfo();
	}

	private void applyUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		this.giftMultiView.setmUserInfo(this.userInfo);
		giftAnimView.setmUserInfo(this.userInfo);
		this.intentBean.setAvatar(userInfo.getAvatar());
		this.intentBean.setNickname(userInfo.getNickname());
		// The profile's voip_switch is copied into the bean. Until a profile arrives it keeps its
		// default of 0, which blocks VOIP fallback and most timeouts in startTimeout.
		intentBean.setVoip_switch(userInfo.getVoip_switch());
		loadAvatarBackground(StringUtils.nullToEmpty(userInfo.getAvatar()));
		callInfoView.setData(this.userInfo);
		callInfoView.setOnAudioCallClickListener(this);
		// With no elapsed time yet, an unanswered incoming call runs the "calling you" ticker
		// until an event cancels it.
		if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
			statusText.setText(intentBean.getTimeStr());
			timeText.setText(intentBean.getTimeStr());
			timeText.setVisibility(View.VISIBLE);
		} else if (!intentBean.isCallOut() && !intentBean.isCalling) {
			RxTimerUtil.interval(500, new RxTimerUtil.IntervalCallback() {
				public void onTick(long n) {
					if ((n % 3) == 0) {
						statusText.setText("正在呼叫你.");
					} else if ((n % 3) == 1) {
						statusText.setText("正在呼叫你..");
					} else if ((n % 3) == 2) {
						statusText.setText("正在呼叫你...");
					}

				}
			});
		}
	}

    private void loadAvatarBackground(String url) {
        // A loaded avatar is blurred with radius 7 for the backdrop. A failed or cancelled load
        // leaves the background unchanged.
        ImageLoader.getInstance().loadImage(TextUtils.isEmpty(url) ? "":url, ImageOptions.blurBackgroundOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap blurBitmap = BitmapUtil.blur(ApplicationBase.appContext,bitmap, 7);
                    bgImage.setImageBitmap(blurBitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
        });
    }

    @Override
	public void onBackPressed() {
	}

	ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// audioService stays null until this callback runs. Hang-up, minimising and the time
			// and message-id reads all check for null first.
			audioService = ((AudioChatService.LocalBinder) binder).getService();
		}
	};

	private boolean startTimeout(final int type, int delay) {
		// Gold is read from the current user's balance string; an empty string leaves it at 0.
		float gold = 0;
		if (!TextUtils.isEmpty(ApplicationBase.getCurrentUser().getGold())) {
			gold = StringUtil.toFloat(ApplicationBase.getCurrentUser().getGold());
		}
		if (isVoipActive() && type == TimeoutRunnable.TYPE_WAIT_ANSWER) {
			delay = (int) AVChatManager.getInstance().getTimeoutMillis();
		}
		// End-call timers and the mode-1 wait-answer timer are always armed. Others need all three
		// of: not calling VOIP, voip_switch 1, and gold of at least limit_gold. For example, gold
		// "120" with limit 100 arms the timer, but gold "80" makes it return false without
		// posting.
		if (!isVoipAnswer(type)
				&& type != TimeoutRunnable.TYPE_END_CALL
				&& (intentBean.isCallingVoip() || intentBean
						.getVoip_switch() != 1
						|| !(gold >= intentBean
								.getVoip_conf().getLimit_gold()))) {
			return false;
		}
		timeoutTask.setType(type);
		handler.removeCallbacks(timeoutTask);
		Logger.debug("timeOut:" + delay);
		handler.postDelayed(timeoutTask, delay);
		return true;
	}

	private class TimeoutRunnable implements Runnable {

		public static final int TYPE_END_CALL = 1;
		public static final int TYPE_WAIT_ANSWER = 2;
		public static final int TYPE_WAIT_CONNECT = 3;
		private int type;

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		@Override
		public void run() {
			// On a wait timeout, a peer with voip_switch 1 is retried through a VOIP match;
			// otherwise the call is hung up as a timeout.
			switch (type) {
			case TYPE_END_CALL:
				finish();
				break;
			case TYPE_WAIT_ANSWER:
			case TYPE_WAIT_CONNECT:
				AppLogs.debug("Morgan","getVoip_switch()=="+intentBean.getVoip_switch());
				if (intentBean.getVoip_switch() == 1) {
					startVoipCall();
				} else {
					Logger.info(TAG, "Orbit", "超时挂断");
					terminateCall(true);
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Travels between this activity and both services as the "intentBean" extra, so every field
	 * must stay Serializable.
	 */
	public static class IntentBean implements Serializable {

		private String userid;
		private String avatar;
		private String nickname;
		/**
		 * Whole call seconds copied from the service's counter on each time event.
		 */
		private int time;
		/**
		 * True for the caller, false for the callee. Together with isCalling it picks the branch
		 * in terminateCall and cleanup.
		 */
		private boolean callOut;
		/**
		 * Becomes true only on the connected event (type 9). Before that, hang-ups count as
		 * cancel, reject or timeout.
		 */
		private boolean isCalling;
		/**
		 * Filled when the call connects. A non-empty value on entry makes initData resume the
		 * connected view instead of starting a new call.
		 */
		private String msgID;
		private String timeStr;
		private boolean loudSpeaker;
		private boolean mute;
		private boolean fromMatch;
		public String getAvatar() {
			return avatar;
		}
		public String getNickname() {
			return nickname;
		}
		public int getTime() {
			return time;
		}
		public String getTimeStr() {
			return timeStr;
		}

		public boolean isCallOut() {
			return callOut;
		}

		public boolean isCalling() {
			return isCalling;
		}

		public boolean isFromMatch() {
			return fromMatch;
		}

		public void setFromMatch(boolean fromMatch) {
			this.fromMatch = fromMatch;
		}

		public void setCalling(boolean isCalling) {
			this.isCalling = isCalling;
		}

		public String getUserid() {
			return userid;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setTime(int time) {
			this.time = time;
		}
		public void setCallOut(boolean callOut) {
			this.callOut = callOut;
		}
		public void setTimeStr(String timeStr) {
			this.timeStr = timeStr;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		public String getMsgID() {
			return msgID;
		}
		public void setMsgID(String msgID) {
			this.msgID = msgID;
		}

		public boolean isLoudSpeaker() {
			return loudSpeaker;
		}

		public void setLoudSpeaker(boolean loudSpeaker) {
			this.loudSpeaker = loudSpeaker;
		}

		public boolean isCallingVoip() {
			return callingVoip;
		}

		public void setCallingVoip(boolean callingVoip) {
			this.callingVoip = callingVoip;
		}

		/**
		 * Set once a VOIP match has started, or at once for direct VOIP calls. It switches events
		 * to the tips display and closes the timeout gate.
		 */
		private boolean callingVoip;

		public int getVoip_switch() {
			return voip_switch;
		}

		public void setVoip_switch(int voip_switch) {
			this.voip_switch = voip_switch;
		}

		/**
		 * Only the value 1 enables VOIP fallback. applyUserInfo copies it from the peer's profile.
		 */
		private int voip_switch;

		public boolean isMute() {
			return mute;
		}

		public void setMute(boolean mute) {
			this.mute = mute;
		}

		public VoipConfig getVoip_conf() {
			return voip_conf;
		}

		public void setVoip_conf(VoipConfig voip_conf) {
			this.voip_conf = voip_conf;
		}

		private VoipConfig voip_conf;

		public boolean isDirectCallVoip() {
			return directCallVoip;
		}

		public void setDirectCallVoip(boolean directCallVoip) {
			this.directCallVoip = directCallVoip;
		}

		/**
		 * Read only when calling out, to start in VOIP mode without a normal attempt first.
		 */
		private boolean directCallVoip;

		public String getCallId() {
			return callId;
		}

		public void setCallId(String callId) {
			this.callId = callId;
		}

		private String callId;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_001", ""));
		if (giftAnimView != null) {
			giftAnimView.release();
		}
		try {
			// If onCreate exited early, the receiver was never registered, and the
			// IllegalArgumentException from unregistering is ignored.
			unregisterReceiver(screenReceiver);
		} catch (IllegalArgumentException e) {
		}
		MessageEventManager.listeners.remove(this);
		// The room is left only if one was entered and the IM session is still logged in.
		if(StringUtils.isNotEmpty(roomId)&& RensaVioIMManager.getInstance().isLoggedIn()){
			RensaVioIMManager.getInstance().exitChatRoom(roomId);
		}
	}

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				// Turning the screen off silences an incoming call's ring and vibration but keeps
				// it ringing.
				if (intentBean != null && !intentBean.callOut) {
					stopRinging();
					stopRingtone();
				}
			} else if (BroadcastActions.ACTION_LIVE_GIFT_ANIMATION.equals(intent.getAction())) {
				Logger.info("AudioChatActivity", "送礼物",
						"收到广播 ACTION_LIVE_GIFT_ANIMATION");
				LiveGift liveGift = (LiveGift) intent
						.getSerializableExtra("live_gift_for_animation");
				if (liveGift != null) {
					Logger.info("AudioChatActivity", "送礼物",
							"收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空");
					// Animations show the peer as the receiver once the profile has loaded.
					if(userInfo!=null){
						liveGift.setGiftReceiverAvatar(userInfo.getAvatar());
						liveGift.setGiftReceiver(StringUtils.nullToEmpty(userInfo.getNickname()));
					}
					//显示连送礼物
					if (!StringUtil.isEmpty(liveGift.getMulti())
							&& (StringUtil.isEmpty(liveGift.getAnim_type()) || "0".equals(liveGift.getAnim_type()))
							&& "1".equals(liveGift
							.getMulti())) {
						// Only gifts with multi "1" and an empty or "0" anim type join the combo
						// list. Any other anim type is queued as a full effect below.
						liveGift.setVersion("3.7.2");
						giftAnimView.addGiftToList(liveGift);
						Logger.info("AudioChatActivity", "送礼物",
								"收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,video_call_view.video_chat_gift_anim_view.addGiftToList(gift)");
					}
					//显示特效礼物
					if (StringUtil.isEmpty(liveGift.getAnim_type())
							|| "0".equals(liveGift.getAnim_type())) {
						Logger.info("AudioChatActivity", "送礼物",
								"收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,不特效礼物");
					} else {
						giftAnimView.effectGifts.add(liveGift);
						giftAnimView.playEffectGift();
						Logger.info("AudioChatActivity", "送礼物",
								"收到广播 ACTION_LIVE_GIFT_ANIMATION gift 礼物不为空,特效礼物");
					}
				}
			} else if(BroadcastActions.ACTION_SEND_GIFT.equals(intent.getAction()) ){
				// The balance is refreshed on every send. A value of 10 for "from" only adopts the
				// sender's gift and counts, without a balance check or send.
				giftMultiView.loadGoldRemains();
				int fromInt = intent.getIntExtra("from", 0);
				if (fromInt == 10) {
					Gift gift = (Gift)intent.getSerializableExtra("gift");
					if (gift != null) {
						giftMultiView.gift = gift;
					}
					giftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
					giftMultiView.totalMultiGiftNum = intent.getIntExtra("totalMultiGiftNum", 0);
				} else {
					giftMultiView.gift = (Gift) intent.getSerializableExtra("gift");
					if (giftMultiView.gift != null) {
						//礼物多选，发送多个礼物
						giftMultiView.multiClickNum = intent.getStringExtra("multiClickNum");
						// The price times the count must fit in the balance. For example, price
						// "10" times "5" needs 50, so a balance of 40 shows the
						// insufficient-balance toast and sends nothing.
						if (giftMultiView.goldRemains <= 0 || giftMultiView.goldRemains < Integer.parseInt(giftMultiView.gift.getPrice()) * Integer.parseInt(giftMultiView.multiClickNum)) {
							ToastUtil.show("余额不足");
							return;
						}
						giftMultiView.totalMultiGiftNum=StringUtil.toInt(giftMultiView.multiClickNum);
						giftMultiView.reduceGoldCoin();
						giftMultiView.sendGiftIndexed(0,giftMultiView.gift);
					} else {
						ToastUtils.show("礼物赠送失败");
					}
				}
			}else if( BroadcastActions.ACTION_GIFT_INDEX.equals(intent.getAction())){
				int index = intent.getIntExtra("index", 0);
				// Index 1 of a multi "1" gift shows the full combo progress two seconds later.
				if (index == 1 && giftMultiView.gift != null
						&& StringUtil.isNotEmpty(giftMultiView.gift.getMulti())) {
					if ("1".equals(giftMultiView.gift.getMulti())) {
						//连送礼物
						giftMultiView.postDelayed(new Runnable() {
							@Override
							public void run() {
								giftMultiView.showLinkGift(100);
							}
						}, 2000);
					}

				}
			}else if(BroadcastActions.ACTION_GIFT_PROCESS.equals(intent.getAction())){
				// A missing "process" extra defaults to 100, which shows the full combo progress.
				int process = intent.getIntExtra("process", 100);
				giftMultiView.showLinkGift(process);
			}else if(BroadcastActions.ACTION_MUTE_MIC.equals(intent.getAction())){
				//关闭麦克风
				if (!intentBean.isMute()) {
					// Only a microphone that was on is muted, and muteByReceiver records that the
					// broadcast caused it.
					muteByReceiver = true;
					intentBean.setMute(true);
					refreshCallViews();
				}
			}else if(BroadcastActions.ACTION_UNMUTE_MIC.equals(intent.getAction())){
				//仅在麦克风由此处关闭时重新开启
				if (muteByReceiver) {
					// Unmute is ignored unless the matching mute broadcast set the flag, so a mute
					// the user chose is kept.
					muteByReceiver = false;
					intentBean.setMute(false);
					refreshCallViews();
				}
			}else if(BroadcastActions.ACTION_HANG_UP.equals(intent.getAction())){
				//挂断通话
				hangUp();
			}
		}
	};

	/**
	 * True only between a mute broadcast that changed state and the next unmute broadcast.
	 */
	private boolean muteByReceiver =false;

	private void refreshCallViews() {
		if(callContainer!=null){
			// Every child that is a call view redraws from the bean after a broadcast changes it.
			for (int i = 0; i < callContainer.getChildCount(); i++) {
				View view = callContainer.getChildAt(i);
				if (view instanceof KXQBaseAudioCallView) {
					((KXQBaseAudioCallView) view).refreshState();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// While an incoming call rings, the first volume key press silences it and is
			// consumed. Later presses reach the system as usual.
			if (intentBean != null&&!intentBean.isCallOut()&&!intentBean.isCalling && ringing) {
				ringing = false;
				stopRinging();
				stopRingtone();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showAddFollow(AddFollowBean bean) {
		// An errno of 0 means the follow succeeded and hides the follow button; otherwise the
		// server's message is shown.
		if (bean.errno==0) {
			if (callInfoView!=null) {
				callInfoView.getTv_focus().setVisibility(View.GONE);
			}
		} else {
			ToastUtils.show(bean.getContent());
		}
	}

	@Override
	public void setPresenter(ChatContracts.ChatActions presenter) {
		this.presenter = presenter;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The gift animation view is told when the screen pauses and resumes.
		if (giftAnimView != null) {
			giftAnimView.setmIsActivityPaused(true);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (giftAnimView != null) {
			giftAnimView.setmIsActivityPaused(false);
		}
	}


	@Override
	public void onMessage(ChatMessage message) {
		// Only room-chat messages are considered, while AV chat data exists.
		String to = message.getFromUserid();
		if (StringUtil.isEmpty(to) || !to.contains("roomchat")) {
			return;
		}
		if(AVChatManager.getInstance().getCurrentAvChatData() == null) {
			return;
		}
		String historyGid = getRoomId();
		// The sender id is split on "_": part 1 must equal the current room id, and part 2 is the
		// gift sender. For example, "roomchat_123_456" with room "123" gives sender "456".
		String[] receIds = to.split("_");
		if (StringUtil.isNotEmpty(historyGid) && historyGid.equals(receIds[1])) {
			// Comm type 6 carries a gift as JSON, and type 7 is shown as a chat line. Malformed
			// JSON is dropped silently.
			if (message.getCommType() == 6) {
				try {
					JSONObject jsonObject = new JSONObject(message.getBody());
					Gift gift = GiftParser.parseGift(jsonObject.getJSONObject("gift").toString());
					JSONArray Forward = jsonObject.getJSONArray("Forward");
					String receiver = Forward.toString();
					JSONArray jsonArray = new JSONArray(receiver);
					String receiverId = jsonArray.length() > 0 ? jsonArray.getString(0)
							: "";
					String sender = jsonObject.has("avatar") ? jsonObject
							.getString("avatar") : "";
					LiveGift liveGift = new LiveGift();
					liveGift.setId(gift.getId());
					liveGift.setPrice(gift.getPrice());
					liveGift.setGiftSenderAvatar(sender);
					liveGift.setImage(gift.getImage());
					liveGift.setGiftSender(!StringUtil
							.isEmpty(message.getShowName()) ? message.getShowName() : "");
					// The gift count is carried in the message's file-length field.
					String giftNumber = String.valueOf(message.getFileLength());
					liveGift.setGiftCount(giftNumber);
					// Without a third id part there is no sender, and the gift is dropped before
					// anything is shown.
					if (receIds.length <= 2)
						return;
					liveGift.setGiftSenderId(receIds[2]);
					liveGift.setName(gift.getName());
					liveGift.setMulti(gift.getMulti());
					liveGift.setAnim_type(gift.getAnim_type());
					liveGift.setGiftReceiverId(receiverId);
					liveGift.setGiftReceiverAvatar(ApplicationBase.getCurrentUser()
							.getAvatar());
					liveGift.setGiftReceiver(StringUtils.nullToEmpty(ApplicationBase.getCurrentUser()
							.getNickname()));
					// Defaults to a single gift when the body has no giftNum.
					String multiNum = "1";

					if (jsonObject.has("giftNum")) {
						multiNum = jsonObject.getString("giftNum");
					}

					if (jsonObject.has("version")) {
						String version = jsonObject.getString("version");
						liveGift.setVersion(version);
					}

					if (!StringUtil.isEmpty(gift.getMulti())
							&& (StringUtil.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
							&& "1".equals(gift.getMulti())) {
						liveGift.setGiftNum(multiNum);
						giftAnimView.addGiftToList(liveGift);
					}
					if (StringUtil.isEmpty(liveGift.getAnim_type())
							|| "0".equals(liveGift.getAnim_type())) {
					} else {
						liveGift.setGiftNum(multiNum);
						giftAnimView.effectGifts.add(liveGift);
						giftAnimView.playEffectGift();
					}
				} catch (JSONException e) {
				}
			} else if (message.getCommType() == 7) {
				giftAnimView.showChatMessage(message);
			}
		}
	}

	@NonNull
	private String getRoomId() {
		// Never returns null: missing chat data or an empty room id gives "". Otherwise the id is
		// returned with its prefix stripped.
		if (AVChatManager.getInstance().getCurrentAvChatData()==null) {
			return "";
		}
		String roomId = AVChatManager.getInstance().getCurrentAvChatData().getMsgRoomId();
		if (StringUtils.isEmpty(roomId)) {
			return "";
		}
		String roomIdWithoutPrefix = DensityUtil.stripRoomPrefix(roomId);
		return StringUtils.nullToEmpty(roomIdWithoutPrefix);
	}

	@Override
	public void onTaskStart(int type, Map<String, Object> data) {

	}

	@Override
	public void showTips(String title, String content) {
		
	}

	@Override
	public void onTaskSuccess(int type, Map<String, Object> data) {
		// Only task type 1, the profile fetch from loadNearbyInfo, is handled. A null profile
		// keeps whatever the cache showed.
		if (type == 1) {
			UserInfo userInfo = (UserInfo) data.get("userInfo");
			if(userInfo !=null) {
				applyUserInfo(userInfo);
			}
		}
	}

	@Override
	public void showLoading(boolean show) {

	}

	@Override
	public void onTaskFailure(int type, Map<String, Object> data) {
		
	}

	@Override
	public void onTaskProgress(int type, Map<String, Object> data) {
		
	}

	@Override
	public void exit() {

	}

	@Override
	public void showError(ErrorItem errorItem) {

	}
}
