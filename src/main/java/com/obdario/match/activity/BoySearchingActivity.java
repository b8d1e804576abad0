/*
 * Runs the random voice-match screen. It shows a radar while a search runs, then shows a matched
 * user's card with a 30-second countdown, and starts an audio call when the user taps the card or
 * the call prompt. Lifecycle callbacks, a broadcast receiver for screen and match actions, and
 * task results all feed into the same entry points: requestMatch, nextMatch, resetUI,
 * showMatchedGirl and connectMatchedGirl. State is shared through fields such as matchedGirl,
 * isMatching and muted, and through the public static flags isInForeground, isChatPending and
 * instance. init must run before resetUI or any handler, because those use views that init looks
 * up.
 */
package com.obdario.match.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.call.CallHelper;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.EventDispatcher;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.view.ContentFitChecker;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.core.dao.SettingsDao;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.view.RadarView;
import com.obdario.match.task.BoySearchingStatusTask;
import com.obdario.match.task.MatchSearchTask;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.AudioDownloader;
import com.obdario.model.net.NetApi;
import com.obdario.model.service.IICallService;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;
import com.rensavio.android.sdk.utils.StringUtil;

import media.audio.player.AudioPlayer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ResultListener so task results arrive in onSuccess22, keyed by an integer ID; the
 * other listener callbacks are empty.
 */
public class BoySearchingActivity extends BaseActivity implements ResultListener {

	public static final int STATE_SEARCHING = 1;
	public static final int STATE_CONNECTED = 3;
	public static final int STREAM_MUSIC = 2;
	/**
	 * Static, so it outlives the instance. It is set true in onCreate and cleared by quitMatch and
	 * onDestroy. It is checked on screen-on before a search is requested, and in onResume before
	 * the searching sound plays.
	 */
	public static boolean isInForeground = false;
	/**
	 * Static flag marking that a match has started or is waiting. It is set by startChatMode,
	 * showMatchedGirl, a blocked requestMatch and a successful search result. On screen-off it
	 * triggers a status task and is then cleared.
	 */
	public static boolean isChatPending = false;

	private ImageButton playButton;
	private AnimationDrawable waveAnimation;

	private RadarView radarView;
	public ImageView headPic;
	private LinearLayout nameBox;
	private TextView nameText;
	private TextView ageText;
	private LinearLayout infoBox;
	private TextView distanceText;
	private TextView priceText;
	private LinearLayout statusBox;
	private TextView statusText;
	private RatingBar ratingBar;
	private TextView radarTopText;
	private TextView nextText;
	private TextView onlineText;
	private RoundProgressBar progressBar;
	private ImageView roundBackground;
	private ImageView authHeadIcon;
	private ImageView vipBadge;
	private WebView webView;

	private RxPermissions permissions;//权限

	// 倒计时的startText
	private TextView continueTv;
	// 倒计时的startText
	private TextView continueBottomTv;
	//底部按钮
	private TextView backWaitView;
	private Button muteButton;
	private ImageView callHerIcon;
	private TextView callHerText;
	private Button quitButton = null;
	private RelativeLayout callHerLayout;
	private ImageView locationIcon;
	/**
	 * Avatars show the default header drawable while loading and on failure, and are cached in
	 * memory and on disc.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_common_def_header)
			.showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Set true on entering requestRecordPermission and set false only when the runtime request
	 * reports a result, not on the route to the permission screen.
	 */
	public boolean requestingPermission;
	public MatchedGirl matchedGirl;
	public boolean isMatching = false;
	private boolean muted = false;
	/**
	 * Countdown for the card on screen; null when no card is counting. resetUI cancels and nulls
	 * it, so showMatchedGirl starts a fresh one.
	 */
	private CountdownThread countdownThread = null;
	/**
	 * Static handle set in onCreate and cleared in onDestroy, but only when that cleanup runs.
	 */
	public static BoySearchingActivity instance;
	private UserInfo currentUser;
	private AudioPlayer audioPlayer = new AudioPlayer();
	private boolean isPlayingVoice = false;
	private boolean isDestroyed = false;
	private Map<String, VipImage> vipImages = null;
	private UserSet userSet = null;

	/**
	 * One listener serves every view that init wires to it and dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.callher || v.getId() == R.id.matchedgirl_haedpic)// 打招呼
			{
				// The countdown is stopped first, so later ticks no longer change the label or
				// send the card back to searching while the call is set up.
				if (null != countdownThread) {
					countdownThread.cancelled = true;
					countdownThread.interrupt();
				}
				// Quit stays disabled while connecting. connectMatchedGirl re-enables it after
				// starting the call, but returns before that when matchedGirl is null.
				quitButton.setEnabled(false);
				statusBox.setVisibility(View.VISIBLE);
				statusText.setText("");
				connectMatchedGirl();

			} else if (v.getId() == R.id.matchedgirl_haedpic_play)// 播放签名音
			{
				// The choice is saved under playUserVoice, which showMatchedGirl reads to decide
				// whether to auto-play the next card's sign sound.
				if (isPlayingVoice) {
					stopPlayAudio();
					SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
				} else {
					playUserVoice();
					SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
				}
			}else if (v.getId() == R.id.continue_tv) {
				// 重置页面
				matchedGirl = null;
				resetUI();
				HeadsetUtils.getInstance().stopSound();

			} else if (v.getId() == R.id.quit_btn) {
				quitMatch();
			} else if (v.getId() == R.id.next) {
				nextMatch();
			} else if (v.getId() == R.id.button_mute) {
				// Saved under mute, which loadMuteState and startChatMode read back.
				muted = !muted;
				SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("mute", muted);
				updateMuteState();
			} else if (v.getId() == R.id.back_wait) {
				finish();
			}
		}
	};
	/**
	 * Receives the countdown ticks 1 to 30 from CountdownThread, plus 1001 to open a profile and
	 * 1002 to move to the next match. Every message except 1001 first zeroes the progress bar.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what != 1001)
			{
				progressBar.setProgress(0);
			}
			// Ticks 1 to 24 only zero the progress bar. From tick 25 the label counts down one
			// step per second, so tick 25 shows (5) and tick 29 shows (1).
			if (msg.what == 25)
			{
				((LinearLayout.LayoutParams) callHerText.getLayoutParams()).leftMargin = DensityUtil.dip2px(BoySearchingActivity.this, 10f);

				callHerText.setText("(5)");
				progressBar.setProgress(0);
				Animation animation = AnimationUtils.loadAnimation(BoySearchingActivity.this, R.anim.match_heart_scale);

				callHerIcon.startAnimation(animation);
				HeadsetUtils.getInstance().stopSound();
				HeadsetUtils.getInstance().playSound(50, 1);
				// userSet is loaded in onCreate, and the phone vibrates only when its m_shake is
				// 1.
				if (userSet.m_shake == 1)
				{
					Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(250);
				}
			} else if (msg.what == 26)
			{
				callHerText.setText("(4)");
				progressBar.setProgress(0);
				callHerIcon.clearAnimation();
			} else if (msg.what == 27)
			{
				callHerText.setText("(3)");
				progressBar.setProgress(0);
			} else if (msg.what == 28)
			{
				callHerText.setText("(2)");
				progressBar.setProgress(0);
			} else if (msg.what == 29)
			{
				callHerText.setText("(1)");
				progressBar.setProgress(0);
			} else if (msg.what == 30)
			{
				// Tick 30 ends the countdown. The label and its margin are cleared, and unless
				// connectMatchedGirl has set isMatching, the card is handled by call status.
				callHerText.setText("");
				((LinearLayout.LayoutParams) callHerText.getLayoutParams()).leftMargin = DensityUtil.dip2px(BoySearchingActivity.this, 0f);

				if (!isMatching)
				{
					// With callStatus 0 the card stays, its actions are hidden and the continue
					// prompts appear. Any other status sends the screen back to searching and
					// replays the searching sound unless muted.
					if (IICallService.callStatus == 0)
					{
						callHerLayout.setVisibility(View.INVISIBLE);
						playButton.setVisibility(View.INVISIBLE);
						nextText.setVisibility(View.INVISIBLE);
						continueTv.setVisibility(View.VISIBLE);
						continueBottomTv.setVisibility(View.VISIBLE);
					}
					else
					{
						resetUI();
						HeadsetUtils.getInstance().stopSound();
						if (!muted)
						{
							HeadsetUtils.getInstance().playSound(0, 1);
						}
					}
				}
			}
			if (msg.what == 1001)
			{
				// Sent by the web view client with the id cut from the clicked link.
				String userid = (String) msg.obj;
				// 用户个人中心
				Intent intent = new Intent(BoySearchingActivity.this, UserInfoDetailActivity.class);
				intent.putExtra("userid", userid);
				startActivity(intent);
			}
			if (msg.what == 1002)
			{
				nextMatch();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends one message per second, numbered 1 to 30, to uiHandler. Cancelling sets the flag and
	 * then interrupts; the interrupt cuts the current sleep short, the exception is swallowed, and
	 * the remaining iterations skip both sleep and send because the flag is set.
	 */
	private class CountdownThread extends Thread {

		public boolean cancelled = false;

		@Override
		public void run() {
			for (int i = 1; i <= 30; i++) {
				if (!cancelled) {
					try {
						Thread.sleep(1000);
						uiHandler.sendEmptyMessage(i);
					} catch (InterruptedException e) {
						// continue
					}
				}
			}
		}
	}

	/**
	 * Two-step permission flow. Without RECORD_AUDIO it opens the routed permission screen with
	 * request code 9911, and onActivityResult then quits or calls this method again. With the
	 * permission, the runtime request still runs, and its result either starts a search or quits.
	 */
	private void requestRecordPermission()
	{
		requestingPermission = true;
		boolean hasPermission = PermissionUtils.hasPermission(this, android.Manifest.permission.RECORD_AUDIO);
		if (!hasPermission) {
			ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", android.Manifest.permission.RECORD_AUDIO).navigation(this, 9911);
			return;
		}

		permissions.request(android.Manifest.permission.RECORD_AUDIO)
				.subscribe(new Observer<Boolean>() {
					@Override public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(Boolean granted) {
						requestingPermission = false;
						if (granted) {
							requestMatch();
						} else {
							quitMatch();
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
	 * Changes the text only when the stored isGirl flag is false. The flag defaults to true when
	 * missing, so an unset flag keeps the layout text.
	 */
	private void showWaitingHint() {
		boolean isGirl = AppPrefs.getUserBoolean("isGirl", true);
		if (!isGirl) {
			onlineText.setText("正在为你匹配有缘人，请多等一等");
		}
	}

	/**
	 * While the chat speaker is on, no search starts; the request is only recorded through
	 * isChatPending.
	 */
	private void requestMatch() {
		if (AVChatManager.getInstance().speakerOn) {
			isChatPending = true;
			return;
		}
		new MatchSearchTask(this).execute("1", "1");
	}

	/**
	 * Starts the status task with this as listener, then clears the card and stops the sound at
	 * once rather than waiting for the task's result.
	 */
	private void resetMatch() {
		new BoySearchingStatusTask(this).execute();
		resetUI();
		matchedGirl = null;
		HeadsetUtils.getInstance().stopSound();
	}

	/**
	 * Settings are keyed by the stored userid. A missing record yields a default UserSet, so
	 * callers get an object instead of null.
	 */
	private UserSet loadUserSet() {
		UserSet userSet = SettingsDao.getUserSet(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
		if (userSet == null) {
			userSet = new UserSet();
		}
		return userSet;
	}

	/**
	 * Handles an incoming match in chat mode. It marks the match, broadcasts MATCH_STARTED,
	 * vibrates and plays a sound unless the stored mute flag is set, then connects straight away
	 * without showing the card.
	 */
	private void startChatMode() {
		isChatPending = true;
		sendBroadcast(new Intent(BroadcastActions.MATCH_STARTED));
		boolean m = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("mute", false);
		if (!m) {
			Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(250);
			HeadsetUtils.getInstance().stopSound();
			HeadsetUtils.getInstance().playSound(49, 1);
		}
		connectMatchedGirl();
	}

	private void connectMatchedGirl() {
		if (matchedGirl == null) {
			return;
		}

		isMatching = true;

		if (audioPlayer != null && isPlayingVoice) {
			AppLogs.log("Ryan", "callMatchGirl()");
			stopPlayAudio();
		}

		// The call layer takes a UserInfo, so the matched user's fields are copied into one. The
		// large avatar URL comes from swapping the path segment, so .../avatar/s/x.jpg becomes
		// .../avatar/l/x.jpg.
		UserInfo info = new UserInfo();
		info.setUserid(matchedGirl.getUserid());
		info.setAge(matchedGirl.getAge());
		info.setAvatar(matchedGirl.getAvatar());
		info.setAvatar_large(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"));
		info.setDistance(matchedGirl.getDistance());
		info.setNickname(matchedGirl.getNickname());
		// The per-minute price is parsed from the matched user's goldcoin string and stored
		// statically on AudioChatService before the call starts.
		AudioChatService.pricePerMinute = StringUtils.parseNumber(matchedGirl.getGoldcoin());

		new UserInfoCache().saveUser(info);
		CallHelper.startAudioMatch(info, true);

		if (quitButton != null) {
			quitButton.setEnabled(true);
		}
	}

	/**
	 * Reads the stored flag, default false, into muted and sets the matching button icon without
	 * touching sound.
	 */
	public void loadMuteState() {
		muted = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("mute", false);
		if (muted) {
			muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
		} else {
			muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
		}
	}

	/**
	 * Unmuting restarts the searching sound only while no card is shown, which is detected by
	 * headPic not being visible.
	 */
	private void updateMuteState() {
		if (muted) {
			muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);//切换静音图片
			HeadsetUtils.getInstance().stopSound();
		} else {
			muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);//切换非静音图片

			HeadsetUtils.getInstance().stopSound();
			if (headPic.getVisibility() != View.VISIBLE) {
				HeadsetUtils.getInstance().playSound(0, 1);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaves at once when matching is unavailable. wakeLock then stays null, which makes
		// onDestroy skip its cleanup, including unregistering a receiver that was never
		// registered.
		if (CommonUtil.isMatchUnavailable()) {
			finish();
			return;
		}
		if (ContentFitChecker.needHardwareAcceleration()) {
			enableHardwareAcceleration();
		}
		setContentView(R.layout.activity_boy_searching);
		isInForeground = true;
		instance = this;

		permissions = new RxPermissions(this);
		locationIcon = (ImageView) findViewById(R.id.iv_location);
		// In both branches the root view gets top padding equal to the status bar height when
		// tinting is enabled, and none otherwise.
		if (!UserManager.customStatusBar) {
			findViewById(R.id.root2).setPadding(0, getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(BoySearchingActivity.this) : 0, 0, 0);
			setRootViewFitsSystemWindows(false);
			getSystemBarTintManager().setStatusBarTintEnabled(false);
		} else {
			StatusBarHelper.apply(this);
			findViewById(R.id.root2).setPadding(0, getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(BoySearchingActivity.this) : 0, 0, 0);
		}

		vipImages = new UserInfoParser().getVipImages();

		// init must come first, because resetUI, loadMuteState and loadMatchWebView all use views
		// that init looks up.
		init();
		resetUI();
		showWaitingHint();
		loadMuteState();
		loadMatchWebView();

		registerScreenReceiver();
		// Loaded before any card from the intent can start its countdown, since tick 25 reads it.
		userSet = loadUserSet();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A match passed in the launching intent is either connected directly in chat mode or
		// shown as a card; onNewIntent repeats this for later intents.
		if (getIntent().getSerializableExtra("matchedGirl") != null) {
			MatchedGirl match = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
			if (match != null) {
				matchedGirl = match;
			}
			if (UserConstants.getchatMode()) {
				getWindow().addFlags(
						LayoutParams.FLAG_KEEP_SCREEN_ON |
								LayoutParams.FLAG_DISMISS_KEYGUARD |
								LayoutParams.FLAG_SHOW_WHEN_LOCKED |
								LayoutParams.FLAG_TURN_SCREEN_ON);
				// A short wake lock, held for 5000 ms, turns the screen on for the incoming match.
				PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
				pm.newWakeLock(
						PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE, "TAG").acquire(
						5000);
				startChatMode();
			} else {
				showMatchedGirl();
			}
		}

		// While sign-sound playback holds the proximity lock, bringing the phone near turns the
		// speaker off. Moving it away turns the speaker back on only when no headset is plugged
		// in.
		ProximityWakeLockManager.getInstance().setProximityListener(new ProximityWakeLockManager.ProximityListener() {
			@Override
			public void onNear() {
				setSpeakOn(false);
			}
			@Override
			public void onFar() {
				if (!HeadsetUtils.getInstance().isHeadsetPlugged()) {
					setSpeakOn(true);
				} else {
					setSpeakOn(false);
				}
			}
		});

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// This lock is held for the screen's whole life and released in onDestroy.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
		wakeLock.acquire();

		if (!muted) {
			HeadsetUtils.getInstance().playSound(0, 1);
		}

		// resumeReload starts true, so a fresh screen asks for the microphone permission, whose
		// grant leads to the first search, and reloads the match list page.
		if (resumeReload) {
			requestRecordPermission();
			webView.reload();
		}
	}

	public void onMusicToggled(boolean enable) {
		if (enable) {
			// Turning music on stops this screen's sound only when unmuted and no card is shown;
			// turning it off always stops it.
			if (!muted && matchedGirl == null) {
				HeadsetUtils.getInstance().stopSound();
			}
		} else {
			HeadsetUtils.getInstance().stopSound();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing isResumed makes nextMatch do nothing while the screen is not visible.
		isResumed = false;
		HeadsetUtils.getInstance().stopSound();

		if (audioPlayer != null) {
			AppLogs.log("Ryan", "onStop()");
			stopPlayAudio();
		}
	}

	@Override
	protected void onDestroy() {
		// Cleanup is gated on wakeLock, which is set only when onCreate ran to the end, so a
		// screen that finished early skips it.
		if (null != wakeLock) {
			isInForeground = false;
			isDestroyed = true;
			HeadsetUtils.getInstance().stopSound();
			ProximityWakeLockManager.getInstance().release();
			ProximityWakeLockManager.getInstance().setProximityListener(null);
			unRegisterHearset();
			unregisterReceiver(screenReceiver);

			if (audioPlayer != null) {
				stopPlayAudio();
			}

			wakeLock.release();
			instance = null;
		}

		super.onDestroy();
	}

	public void nextMatch() {
		// Ignored unless resumed. Otherwise it clears the card, restarts the searching sound
		// unless muted, and asks for a new search.
		if (!isResumed) return;
		callHerText.setText("");
		matchedGirl = null;
		resetUI();
		HeadsetUtils.getInstance().stopSound();
		if (!muted) {
			HeadsetUtils.getInstance().playSound(0, 1);
		}
		requestMatch();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs quitMatch first and still passes the key on to the default handling.
			quitMatch();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void quitMatch() {
		// Clearing isInForeground stops later screen-on events from starting new searches.
		isInForeground = false;
		resetMatch();
	}

	/**
	 * Returns the screen to the searching state. It stops any sign sound, resets the radar and
	 * isMatching, hides every card view and cancels the countdown. The searching sound is left to
	 * callers, which stop or restart it themselves.
	 */
	public void resetUI() {

		AppLogs.log("Ryan", "initUI()");
		if (audioPlayer != null) {
			stopPlayAudio();
		}

		radarView.setState(0);

		isMatching = false;
		roundBackground.setVisibility(View.VISIBLE);
		onlineText.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		continueTv.setVisibility(View.GONE);
		continueBottomTv.setVisibility(View.GONE);
		headPic.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		callHerLayout.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.INVISIBLE);
		nextText.setVisibility(View.INVISIBLE);
		nameBox.setVisibility(View.INVISIBLE);
		infoBox.setVisibility(View.INVISIBLE);
		statusBox.setVisibility(View.INVISIBLE);

		if (null != countdownThread) {
			countdownThread.cancelled = true;
			countdownThread.interrupt();
			countdownThread = null;
		}

		// The touch listener is reinstalled on every reset. It shows the hint only while the
		// finger is down and consumes each touch by returning true.
		roundBackground.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					// 按下
					case MotionEvent.ACTION_DOWN:
						radarTopText.setVisibility(View.VISIBLE);
						radarTopText.setText("上传最美头像和录制语音签名，更容易速配到有缘人");
						break;

					// 松开
					case MotionEvent.ACTION_UP:
						radarTopText.setVisibility(View.GONE);
						radarTopText.setText("");
						break;
					default:
						break;
				}

				return true;
			}
		});

	}

	/**
	 * Requires matchedGirl to be set with non-null avatar_verify and goldcoin strings, since
	 * equals is called on them.
	 */
	public void showMatchedGirl() {

		isChatPending = true;
		sendBroadcast(new Intent(BroadcastActions.MATCH_STARTED));
		// resetUI first clears the previous card and countdown, so the views below start from a
		// known hidden state.
		resetUI();
		radarView.setState(1);
		// Auto-play of the sign sound follows the stored playUserVoice choice, which defaults to
		// on.
		boolean isPlayUserVoice = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true);
		if (isPlayUserVoice) {
			playUserVoice();
		}

		roundBackground.setVisibility(View.INVISIBLE);
		onlineText.setVisibility(View.INVISIBLE);
		callHerLayout.setVisibility(View.VISIBLE);
		if (!StringUtil.stringEmpty(matchedGirl.getSignsound()))
			playButton.setVisibility(View.VISIBLE);

		//认证标识
		if (matchedGirl.getAvatar_verify().equals("1")) {
			authHeadIcon.setVisibility(View.VISIBLE);
		} else {
			authHeadIcon.setVisibility(View.GONE);
		}

		nextText.setVisibility(View.VISIBLE);
		headPic.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		nameBox.setVisibility(View.VISIBLE);
		infoBox.setVisibility(View.VISIBLE);

		// The small avatar goes into headPic. The large one is only loaded with the caching
		// options, and its listener does nothing.
		ImageLoader.getInstance().displayImage(matchedGirl.getAvatar(), headPic, displayOptions);
		ImageLoader.getInstance().loadImage(matchedGirl.getAvatar().replace("avatar/s", "avatar/l"), displayOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		nameText.setText(matchedGirl.getNickname());

		if (!StringUtil.stringEmpty(matchedGirl.getVip_level()) && !matchedGirl.getVip_level().equals("0")) {
			vipBadge.setVisibility(View.GONE);
		} else {
			vipBadge.setVisibility(View.GONE);
		}

		ageText.setText(matchedGirl.getAge());

		if ("1".equals(matchedGirl.getGender())) {
			ageText.setBackgroundResource(R.drawable.ms_male_icon_small);
		}
		else {
			ageText.setBackgroundResource(R.drawable.ms_female_icon_small);
		}

		//有定位时才显示位置图标
		if (!TextUtils.isEmpty(matchedGirl.getDistance())) {
			distanceText.setText(matchedGirl.getDistance());
			locationIcon.setVisibility(View.VISIBLE);
		} else {
			distanceText.setText("");
			locationIcon.setVisibility(View.GONE);
		}
		// A goldcoin value of "0" leaves the price blank.
		if (matchedGirl.getGoldcoin().equals("0")) {
			priceText.setText("");
		} else {
			priceText.setText(matchedGirl.getGoldcoin() + "");
		}
		// The star level sets both the number of stars and the rating, so a level of "3" shows
		// three stars, all filled.
		ratingBar.setNumStars(StringUtil.cInt(matchedGirl.getStar_level()));
		ratingBar.setRating(StringUtil.cInt(matchedGirl.getStar_level()));

		// resetUI above nulls the field, so each shown card gets a new countdown.
		if (null == countdownThread) {
			countdownThread = new CountdownThread();
			//倒计时开始
			countdownThread.start();
		}
		getWindow().addFlags(
				LayoutParams.FLAG_KEEP_SCREEN_ON |
						LayoutParams.FLAG_DISMISS_KEYGUARD |
						LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						LayoutParams.FLAG_TURN_SCREEN_ON);
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "TAG").acquire(
				5000);

		// Posted to the view's queue, so the card-shown sound starts after the current main-thread
		// work finishes.
		onlineText.post(new Runnable() {
			@Override
			public void run() {
				HeadsetUtils.getInstance().stopSound();
				HeadsetUtils.getInstance().playSound(49, 1);
			}
		});
	}

	public void playUserVoice() {
		AppLogs.log("Ryan", "playUserVoice=====");
		// Shows a tip and returns when offline. Otherwise it plays only when a card exists and has
		// a sign sound, with voiceHandler receiving the result.
		boolean isNetWorkConnection = NetState.checkNetConnection();
		if (!isNetWorkConnection) {
			DialogUtils.showTip(this, "", 1);
			return;
		}
		if (null != matchedGirl && !StringUtil.stringEmpty(matchedGirl.getSignsound()))
			playSignSound(matchedGirl.getSignsound(), voiceHandler);

	}

	public void startVoiceChat(String path) {
		// Acquires the proximity lock while playing; stopPlayAudio and the end-of-track listener
		// release it.
		audioPlayer.setEnabled(true);
		audioPlayer.trackListener = trackListener;
		audioPlayer.play(path);
		checkSHowPlayToast();
		ProximityWakeLockManager.getInstance().acquire();
	}

	/**
	 * 2023 carries a local file path ready to play and 2024 shows a tip. 25 and 26 come from
	 * trackListener and switch the play button between idle and animated; these codes are separate
	 * from uiHandler's tick numbers.
	 */
	private Handler voiceHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2023:
					String path = (String) msg.obj;
					if (!StringUtil.stringEmpty(path)) {
						// A path that arrives after onDestroy is dropped.
						if (!isDestroyed)
							startVoiceChat(path);
					}
					break;
				case 25: {
					playButton.setImageResource(R.drawable.ms_play_sp);
					waveAnimation.stop();
					isPlayingVoice = false;
				}
				break;
				case 26:
					playButton.setImageDrawable(waveAnimation);
					waveAnimation.start();
					isPlayingVoice = true;
					break;
				case 2024:
					DialogUtils.showTip(BoySearchingActivity.this, "", 1);
					break;
			}
		}
	};

	/**
	 * Resets the play button and flag whether or not anything was playing, and releases the
	 * proximity lock.
	 */
	public void stopPlayAudio() {
		AppLogs.log("Ryan", "stopPlayAudio=====");
		audioPlayer.stop();
		playButton.setImageResource(R.drawable.ms_play_sp);
		waveAnimation.stop();
		isPlayingVoice = false;
		ProximityWakeLockManager.getInstance().release();
	}

	/**
	 * Turns player events into voiceHandler messages. Extra -1 and 2 return the button to idle and
	 * release the proximity lock and headset registration, extra 1 starts the animation, and 0
	 * does nothing.
	 */
	private AudioPlayer.PlayerListener trackListener = new AudioPlayer.PlayerListener() {
		@Override
		public void TrackTimerChange(AudioPlayer.TrackEvent event, long current, float percentage) {
		}

		@Override
		public void TrackEventActivated(AudioPlayer.TrackEvent event, int extra) {
			switch (extra) {
				case -1:
				case 2:
					ProximityWakeLockManager.getInstance().release();
					unRegisterHearset();
					voiceHandler.sendEmptyMessage(25);
					break;
				case 0:

					break;
				case 1:
					voiceHandler.sendEmptyMessage(26);
					break;
			}
		}

		@Override
		public void RecordTimerChange(AudioPlayer.RecordInfo info, long current,
								   float percentage) {
		}

		@Override
		public void RecordEventActivated(AudioPlayer.RecordInfo info, boolean complete) {
		}
	};

	public void init() {
		// Takes the current user from ApplicationBase or, when that is null, from the user cache
		// by stored userid, then looks up views and wires them to clickListener.
		if (ApplicationBase.getCurrentUser() == null) {
			currentUser = new UserInfoCache().getUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
		} else {
			currentUser = ApplicationBase.getCurrentUser();
		}
		authHeadIcon = findViewById(R.id.img_auth_head);
		vipBadge = findViewById(R.id.matchedgirl_vip);
		onlineText = findViewById(R.id.online_tv);
		continueTv = findViewById(R.id.continue_tv);
		continueBottomTv = findViewById(R.id.continue_tv_bottom);
		quitButton = findViewById(R.id.quit_btn);
		callHerLayout = findViewById(R.id.callher);
		playButton = findViewById(R.id.matchedgirl_haedpic_play);
		callHerIcon = findViewById(R.id.callher_ico);
		callHerText = findViewById(R.id.callher_text);
		backWaitView = findViewById(R.id.back_wait);

		ratingBar = findViewById(R.id.matchedgirl_level);
		radarTopText = findViewById(R.id.rader_bag_round_top_tv);
		nextText = findViewById(R.id.next);
		progressBar = findViewById(R.id.roundProgressBar3);

		// One frame animation is shared by voiceHandler and stopPlayAudio to show and stop the
		// playing state.
		waveAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.play_yinfu_list);

		radarView = findViewById(R.id.search_device_view);
		roundBackground = findViewById(R.id.rader_bag_round);
		headPic = findViewById(R.id.matchedgirl_haedpic);

		webView = findViewById(R.id.bottom_tv);

		nameBox = findViewById(R.id.matchedgirl_name_box);
		nameText = findViewById(R.id.matchedgirl_name);
		ageText = findViewById(R.id.matchedgirl_age);
		muteButton = findViewById(R.id.button_mute);

		infoBox = findViewById(R.id.matchedgirl_info);
		distanceText = findViewById(R.id.matchedgirl_distance);
		priceText = findViewById(R.id.matchedgirl_price);

		statusBox = findViewById(R.id.matchedgirl_status_box);
		statusText = findViewById(R.id.matchedgirl_status);

		callHerLayout.setOnClickListener(clickListener);//打招呼提示文字
		continueTv.setOnClickListener(clickListener);//重新开始
		muteButton.setOnClickListener(clickListener);//静音
		headPic.setOnClickListener(clickListener);//大头像
		nextText.setOnClickListener(clickListener);//下一位
		quitButton.setOnClickListener(clickListener);//退出
		playButton.setOnClickListener(clickListener);//播放

		// The waiting button is shown and clickable only when the stored flag is "1", which is
		// also its default.
		String waitingButtonFlag = AppPrefs.getUserString("waiting_btn_show", "1");
		if ("1".equals(waitingButtonFlag)) {
			backWaitView.setOnClickListener(clickListener);
			setWaitingButtonVisible(true);
		} else {
			setWaitingButtonVisible(false);
		}
	}

	private int permissionRequestCode = -1;

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 9911 is the routed permission screen from requestRecordPermission.
		// Cancelling quits, and success repeats the check, which can now reach the runtime
		// request; other codes are ignored.
		if (RESULT_CANCELED == resultCode && requestCode == 9911) {
			quitMatch();
		} else if (RESULT_OK == resultCode && requestCode == 9911) {
			requestRecordPermission();
		}
	}

	private void setWaitingButtonVisible(boolean isShow) {
		if (isShow) {
			backWaitView.setVisibility(View.VISIBLE);
		} else {
			backWaitView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		this.permissionRequestCode = requestCode;
		// The searching sound restarts once both RECORD_AUDIO and READ_PHONE_STATE report 0, the
		// granted value, and the screen is not muted.
		if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) == 0 && PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == 0) {
			if (!muted) {
				HeadsetUtils.getInstance().playSound(0, 1);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadMatchWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		String uri = "https://chat." + NetApi.getDomain() + "/matchlist.php?" + "_userid=" + SharePreferenceHelp.getInstance(this).getStringValue("userid") + "&_token=" + SharePreferenceHelp.getInstance(this).getStringValue("token") + "&count=5&comefrom=audio";
		webView.loadUrl(uri);

		webView.setBackgroundColor(0); // 设置背景色
		webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is intercepted and the web view never navigates. The text after the
				// first '=' is taken as the user id, so ...?uid=42 gives 42, and a link without
				// '=' passes the whole URL.
				if (!StringUtil.stringEmpty(url)) {
					String uid = url.substring(url.indexOf("=") + 1, url.length());
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = uid;
					uiHandler.sendMessage(msg);
				}
				return true;
			}
		});
	}

	/**
	 * 播放签名语音，网络地址先下载到本地缓存
	 */
	public void playSignSound(String resFileName, Handler handlerToNotify) {
		String resUrl = resFileName;
		// The cache path is built in both cases. A value not starting with http is treated as
		// already cached at that path and is played directly through message 2023.
		String cachePath = MediaManager.getCacheFileName(resUrl);
		String path = AppPaths.audioCacheDir + "/" + cachePath;

		if (!resUrl.startsWith("http"))// 直接缓存播放
		{
			Message msg = Message.obtain();
			msg.what = 2023;
			msg.obj = path;
			handlerToNotify.sendMessage(msg);
		} else {
			// Otherwise the downloader saves the file to that same path and is handed the handler
			// so it can report back.
			AudioDownloader netCachePlayer = new AudioDownloader(resFileName, handlerToNotify);
			netCachePlayer.setUrl(resUrl);
			netCachePlayer.setSavePath(path);
			netCachePlayer.start();
		}
	}

	void showDiamondShortageDialog() {
		final CustomObdarioDialogs dialog = new CustomObdarioDialogs(
				this);
		dialog.setTitle("钻石余额不足");
		dialog.setMessage("");
		dialog.setCancelable(true);
		dialog.setButtonTexts("", "", null);
		// OK opens recharge and keeps the screen open; cancel closes both the dialog and the
		// screen.
		dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

			@Override
			public void EventActivated(DialogEnum.DialogPick dialogPick,
									   CustomObdarioDialogs dialog2, Object result, Object data) {
				if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
					CommonUtil.startRecharge(BoySearchingActivity.this);
					dialog.dismiss();
				} else if (dialogPick.equals(DialogEnum.DialogPick.cancel)) {
					dialog.dismiss();
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Handles match restart, music switch, next-match and screen on/off broadcasts. Screen events
	 * are ignored during a phone call or without the microphone permission.
	 */
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			if (intentAction.equals(BroadcastActions.MATCH_RESTART)) {
				// The contact extra becomes the prefix of the restart status text.
				String wifiDetail = intent.getStringExtra("contact");
				restartMatch(wifiDetail);
			} else if (intentAction.equals(BroadcastActions.MUSIC_SWITCH)) {
				boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic", false);
				onMusicToggled(isOpenMusic);
			} else if (intentAction.equals(BroadcastActions.MATCH_NEXT)) {
				nextMatch();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				if (CommonUtil.isInCall() || CommonUtil.isCalling()) {
					return;
				}

				// 判断麦克风权限
				if (!PermissionUtils.hasPermission(BoySearchingActivity.this, Manifest.permission.RECORD_AUDIO)) {
					return;
				}
				// Turning the screen off while a match is pending runs the status task with no
				// listener and clears the flag.
				if (isChatPending) {
					new BoySearchingStatusTask(null).execute();
					isChatPending = false;
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				if (CommonUtil.isInCall() || CommonUtil.isCalling()) {
					return;
				}
				if (!PermissionUtils.hasPermission(BoySearchingActivity.this, Manifest.permission.RECORD_AUDIO)) {
					return;
				}
				// Turning the screen on starts a search only while the screen has not been quit.
				if (isInForeground) {
					requestMatch();
				}
			}
		}
	};

	// 注册广播接收器
	public void registerScreenReceiver() {
		// Registered from onCreate and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.MATCH_RESTART);
		intentFilter.addAction(BroadcastActions.MUSIC_SWITCH);
		intentFilter.addAction(BroadcastActions.MATCH_NEXT);
		intentFilter.addAction(BroadcastActions.MATCH_REFRESH);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, intentFilter);
	}

	/**
	 * Read only in onCreate. onResume sets it back to true, and onNewIntent clears it for
	 * chat-mode matches.
	 */
	private boolean resumeReload = true;

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent comes first so that getIntent below returns the new intent instead of the
		// launching one.
		setIntent(intent);

		if (getIntent().getSerializableExtra("matchedGirl") != null) {
			MatchedGirl match = (MatchedGirl) getIntent().getSerializableExtra("matchedGirl");
			if (match != null) {
				matchedGirl = match;
			}
			if (UserConstants.getchatMode()) {
				getWindow().addFlags(
						LayoutParams.FLAG_KEEP_SCREEN_ON |
								LayoutParams.FLAG_DISMISS_KEYGUARD |
								LayoutParams.FLAG_SHOW_WHEN_LOCKED |
								LayoutParams.FLAG_TURN_SCREEN_ON);
				PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

				pm.newWakeLock(
						PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE, "TAG").acquire(
						5000);
				resumeReload = false;
				startChatMode();
			} else {
				showMatchedGirl();
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * Cleared by onPause and onStop and set by onResume; nextMatch checks it.
	 */
	public boolean isResumed = true;

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		NotifyUtil.cancel(261);
		EventDispatcher.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(4, null));
		resumeReload = true;
		// While in foreground and unmuted, the speaker is turned on, and the searching sound
		// restarts only when no card is showing.
		if (isInForeground) {
			if (!muted) {
				setSpeakOn(true);
				if (headPic.getVisibility() != View.VISIBLE) {
					AppLogs.log("Ryan_", "imMessagePlay");
					HeadsetUtils.getInstance().stopSound();
					HeadsetUtils.getInstance().playSound(0, 1);
				}
			}
		}
		EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", 0));//发出更改匹配状态的通知
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		HeadsetUtils.getInstance().stopSound();
	}

	public void restartMatch(String wifiDetail) {
		// Acts only while isMatching is set by connectMatchedGirl, and expects a non-null
		// wifiDetail. An empty value gives just 正在重新速配..., while X gives X,正在重新速配.... The reset is
		// posted with zero delay and checks isMatching again, since it can change before the task
		// runs.
		if (isMatching) {
			statusText.setText(wifiDetail + (wifiDetail.equals("") ? "" : ",") + "正在重新速配...");
			long delay = 0;
			statusText.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isMatching) {
						resetUI();
					}
				}
			}, delay);
		}
	}

	@Override
	public void onStart2(int ID, Map<String, Object> map) {

	}

	/**
	 * For ID 1 the result is a JSON string. errno 0 marks a started match and stamps
	 * MatchSearchTask.lastRequestTime; any other errno stops the sound and reports the problem.
	 * For ID 2 the result is an integer code, and 0 posts the event and closes the screen.
	 */
	@Override
	public void onSuccess22(int ID, Map<String, Object> map) {
		if (ID == 1) {
			String result = (String) map.get("result");
			if (StringUtil.stringNotEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int errno = jsonObject.optInt("errno");
					if (errno != 0) {
						HeadsetUtils.getInstance().stopSound();
						Gson gson = new Gson();
						// A data object whose status is non-empty and not "0" becomes a button
						// dialog. The dialog is shown only when LinkOpener.open returns true, and
						// is made non-cancelable so a button must be picked. Otherwise the content
						// text is shown, with errno 502 going to the login prompt.
						DialogButton button =  gson.fromJson(jsonObject.optString("data"), DialogButton.class);
						if (null != button && StringUtil.stringNotEmpty(button.getStatus()) && !"0".equals(button.getStatus())) {
							if (LinkOpener.open(button.getTag(), this)) {
								ButtonDialogHelper helper = new ButtonDialogHelper();
								helper.setListener(dialogCallback);
								helper.handleButton(this, 0, button.getContent(), button);
								if(null != helper.dialog){
									helper.dialog.setCancelable(false);
								}
							}
						} else {
							String content = jsonObject.optString("content");
							if (StringUtil.stringNotEmpty(content)) {
								if (errno == 502) {
									showLoginPrompt(content);
								} else {
									ToastManager.getInstance().show(this, content, 5000);
								}
							} else {
								ToastManager.getInstance().showDefault(this, "");
							}
						}
					} else {
						isChatPending = true;
						MatchSearchTask.lastRequestTime = System.currentTimeMillis();
						sendBroadcast(new Intent(BroadcastActions.MATCH_STARTED));
					}
				} catch (Exception e) {
				}
			}
		} else if (ID == 2) {
			int code = (Integer)map.get("result");
			if (code != 0) {
				ToastUtils.showShort("退出速配失败");
			}else{
				EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019",-1));
				finish();
			}
		}
	}


	@Override
	public void onProgress(int ID, Map<String, Object> map) {

	}

	@Override
	public void onFailure2(int ID, Map<String, Object> map) {

	}

	private  void  showLoginPrompt(final  String content)
	{
		CommonUtil.showPrompt(this, "");
	}

	/**
	 * Flag 0 from the button dialog quits matching; the two-argument callback is unused.
	 */
	private FastCallBack dialogCallback = new FastCallBack() {
		@Override
		public void onCallBack(int flag, Object obj, Object arg1, Object arg2) {
			if (flag == 0) {
				quitMatch();
			}
		}

		@Override
		public void onCallBack(int flag, Object obj) {

		}
	};

}
