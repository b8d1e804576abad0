/*
 * Base activity that layers per-screen services over BaseObdaRioActivity: foreground tracking,
 * cached dialogs, callbacks for results and keys, a screen wake lock, speaker routing and gift
 * animations. Foreground state is held in onTop for this screen and in
 * ApplicationBase.isForeground for the app, which drives the open and close broadcasts. A gift
 * broadcast that arrives while onTop is true starts an image load; when it completes, showAnim
 * adds a full-window overlay view that is tracked in giftViews. That view is removed when its
 * animation ends or when the activity pauses. The gift receiver is registered in the
 * three-argument onCreate and unregistered in onDestroy, and Dispose releases dialogs, callbacks
 * and the wake lock once.
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogMenu;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.common.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.model.net.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.util.ArrayList;
import java.util.List;

/**
 * 带Fragment的Activity基类
 */
public class BaseFragmentActivity extends BaseObdaRioActivity {
	public static final String eventChildTag = "EventChildTag";
	/**
	 * Delay in milliseconds used by the one-argument executeDelayTask.
	 */
	public static final long defaultDelayMillis = 200;
	/**
	 * One Handler per instance, bound to the looper of the thread that creates the activity.
	 * onDestroy clears it with a null token, which drops only this instance's pending tasks.
	 */
	private final Handler mainHandler = new Handler();
	/**
	 * Set true in onResume and false in onPause and onStop; the gift receiver shows animations
	 * only while it is true.
	 */
	private boolean onTop;
	/**
	 * Holds the animation most recently started by hideServiceInAnimation; each call replaces it.
	 */
	Animation hideAnimation;
	/**
	 * Speaker choice stored by setSpeakOn; it is forced to false while a headset is connected.
	 */
	protected boolean speakOn;
	/**
	 * Non-null only between registerHeadsetPlugReceiver and unRegisterHearset, so
	 * unRegisterHearset reaches the system at most once per registration.
	 */
	private HeadsetPlugReceiver headsetReceiver;
	/**
	 * Gift count read by showAnim; null or empty is treated as 1.
	 */
	private String giftNumber;
	/**
	 * Holds the temporarily flag passed to the three-argument onCreate.
	 */
	public Boolean noFinish = false;

	/**
	 * 弹出的Toast框
	 */
	DialogUtils toastDialog = null;
	/**
	 * 对话框
	 */
	CustomizeDialogs customizeDialog = null;
	/**
	 * 等待提示框
	 */
	CustomizecProgress progressDialog = null;
	/**
	 * 弹出的menu
	 */
	DialogMenu dialogMenu = null;
	/**
	 * 结果返回监听(目前只支持1个返回监听)
	 */
	private ActivityEventCallback resultCallback = null;

	/**
	 * Receives key events whose code is in keyCodes; setActivityKeyDownListener sets both fields
	 * together.
	 */
	private ActivityEventCallback keyDownCallback = null;
	private int[] keyCodes = null;
	/**
	 * 页面标识
	 */
	public String pageTag = "";

	/**
	 * Overlay views added by showAnim. onPause detaches them and empties the list. Views removed
	 * when their animation ends stay in the list, and clearViews skips them because they have no
	 * parent.
	 */
	private List<View> giftViews = new ArrayList<View>();

	/**
	 * Set at the end of Dispose and never reset, so any later call returns at once.
	 */
	private boolean disposed = false;

	/**
	 * 检查KeyDown的按键是否处理
	 */
	public boolean CheckKeyCodeInEvent(int requestkeycode) {
		// A null or empty array matches no key. For example, with {KEYCODE_BACK}, only the back
		// key returns true.
		if (keyCodes != null && keyCodes.length > 0) {
			for (int keycode : keyCodes) {
				if (keycode == requestkeycode)
					return true;
			}
		}
		return false;
	}

	/**
	 * 获取Onresume 和onPause判断是否在前台 选取 true在 含onPaus() false不在
	 */
	public boolean isOnTop() {
		return onTop;
	}

	/**
	 * 释放资源
	 */
	public void Dispose() {
		if (disposed) {
			return;
		}
		// Releases any wake lock taken through setPowerManagerOpen before the dialogs are dropped.
		setPowerManagerClose();
		if (toastDialog != null) {
			toastDialog.cancel();
			toastDialog = null;
		}
		if (customizeDialog != null) {
			customizeDialog.dismiss();
			customizeDialog = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (dialogMenu != null) {
			dialogMenu.dismiss();
			dialogMenu = null;
		}

		// With both callbacks cleared, onActivityResult and onKeyDown no longer forward anything
		// after disposal.
		resultCallback = null;

		keyDownCallback = null;

		disposed = true;
	}

	/**
	 * 得到等待提示框
	 */
	public CustomizecProgress GetProgreeDialogs() {
		// Created on first use; the same instance is returned until Dispose clears it.
		if (progressDialog == null) {
			progressDialog = new CustomizecProgress(this);
		}
		return progressDialog;
	}

	/**
	 * 得到提示框
	 */
	public DialogUtils GetToast(Boolean addbtn) {

		if (toastDialog == null) {
			toastDialog = new DialogUtils(this, addbtn);
		} else if (toastDialog.isPersistent() != addbtn) {
			toastDialog.cancel();
			toastDialog = new DialogUtils(this, addbtn);
		}
		return toastDialog;
	}

	/**
	 * 设置背景显示图片
	 * 
	 * @param backdrawableid
	 * @param frontView
	 */
	public void SetActivityBackBound(int backdrawableid, View frontView) {
		// A null view means the background is applied to the whole window.
		if (frontView == null) {
			getWindow().setBackgroundDrawableResource(backdrawableid);
		} else {
			frontView.setBackgroundResource(backdrawableid);
		}
	}

	/**
	 * 设置背景显示图片
	 * 
	 * @param view
	 */
	public void SetActivityBackBound(View view) {
		SetActivityBackBound(R.drawable.activity_list_bg, view);
	}

	/**
	 * 播放音频列表时的提醒
	 */
	public boolean checkSHowPlayToast() {
		boolean state;
		// The FirstPlay preference records that the hint was shown. Only the call that finds it
		// unset shows the toast and returns true; later calls return false.
		if (!SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay")) {
			// 打开应用后手机第一次播放音频时提示:
			Toast toast = DialogUtils.makeToast(this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// The toast is shown five times, one second apart, then cancelled.
			showToast(toast, 5);
			SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay", true);
			state = true;
		} else {
			state = false;
		}
		return state;
	}

	/**
	 * 每秒显示一次toast，共显示sum次
	 */
	private void showToast(final Toast toast, final int sum) {
		// Runs on a new thread so the one-second sleeps do not block the caller; the counter i
		// belongs to the Runnable.
		new Thread(new Runnable() {
			int i = 0;
			@Override
			public void run() {
				while (i < sum) {
					toast.show();
					try {
						// An interrupt only cuts short that second's wait; the loop still counts
						// up to sum.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					i++;
				}
				toast.cancel();
			}
		}).start();
	}

	/**
	 * 激活结果回调监听
	 */
	public void setActivityResultCallBack(ActivityEventCallback func) {
		// Replaces any earlier callback, because only one is held.
		resultCallback = func;
	}

	/**
	 * 激活KeyDown监听
	 */
	public void setActivityKeyDownListener(ActivityEventCallback func) {
		// Default key set: only the back key goes to the callback.
		int[] keyCodes = {
				KeyEvent.KEYCODE_BACK
		};
		setActivityKeyDownListener(func, keyCodes);
	}

	/**
	 * 激活KeyDown监听(需要自定义KeyCode)
	 */
	public void setActivityKeyDownListener(ActivityEventCallback func, int[] keycodes) {
		keyDownCallback = func;
		// The caller's array is stored as given, so later changes to it change which keys match.
		keyCodes = keycodes;
	}

	/**
	 * 设置是否开启扬声器
	 */
	public void setSpeakOn(boolean value) {
		// A connected headset overrides value: both audio layers turn the speaker off and speakOn
		// becomes false.
		if (HeadsetUtils.getInstance().isConnected()) {
			speakOn = false;
			DorrerelInterface.setSpeakerOn(false);
			MyAudioMng.setSpeakerOn(false);
		} else {
			// With no headset, speakOn and both audio layers follow value.
			speakOn = value;
			if (value) {
				DorrerelInterface.setSpeakerOn(true);
				MyAudioMng.setSpeakerOn(true);
			} else {
				DorrerelInterface.setSpeakerOn(false);
				MyAudioMng.setSpeakerOn(false);
			}
		}

	}

	public void finishActivity() {
		// Calls the parent finish directly, so the exit transition added by this class's finish()
		// is not applied.
		super.finish();
	}

	/**
	 * 禁用窗口最外层属性FitsSystemWindow
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Clearing fitsSystemWindows makes the parent setContentView skip its root-view setup.
		// This override does that setup itself and applies fits-system-windows and the status-bar
		// tint only when initStatus is true.
		fitsSystemWindows = false;
		super.setContentView(layoutResID);
		initRootView();
		if (initStatus) {
			setRootViewFitsSystemWindows(true);
			initSystemBarTintManager();
		}
	}

	public String netState() {
		// 获取当前网络状态
		String state = null;
		// Whenever isWifi is false, the result is "3G".
		if (NetworkUtils.isWifi()) {
			state = "wifi";
		} else {
			state = "3G";
		}
		return state;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The registered callback receives the result before the parent's own handling runs.
		if (resultCallback != null) {
			resultCallback.onResult(new ActionResult(data, requestCode, resultCode));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 注册耳机状态广播
	 */
	public void registerHeadsetPlugReceiver() {
		// Listens for ACTION_HEADSET_PLUG; the receiver is kept in a field so unRegisterHearset
		// can remove it.
		headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, intentFilter);
	}

	/**
	 * 解除耳机状态广播的注册
	 */
	public void unRegisterHearset() {

		if (headsetReceiver != null) {
			unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
	}

	/**
	 * 设置手机屏幕常亮
	 */
	public Boolean powerOn = false;

	public void setPowerManagerOpen(int lockId) {

		// setPowerManagerClose releases any lock held here and leaves wakeLockState at 0 or 2, so
		// the check below admits the new lock and at most one lock is held.
		setPowerManagerClose();
		if (wakeLockState != 1) {// 保证业务唯一性
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// lockId is passed to PowerManager as the lock's level and flags; the package name
			// serves as the lock tag.
			wakeLock = pm.newWakeLock(lockId, AppConfig.appContext.getPackageName());
			wakeLock.acquire();
			wakeLockState = 1;
			powerOn = true;
		}
	}

	public void setPowerManagerClose() {
		// Acts only while a lock is held, so onStop, Dispose and setPowerManagerOpen can all call
		// it without harm.
		if (wakeLockState == 1) {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLockState = 2;
				wakeLock = null;
			}
			powerOn = false;
		}
	}

	private PowerManager.WakeLock wakeLock = null;// 锁屏对象
	private int wakeLockState = 0;// 手机锁屏业务标识：0-初始，1－获取，2－释放

	@Override
	protected void onStop() {
		// The screen lock never outlives the activity becoming invisible.
		setPowerManagerClose();
		// Marks the activity as old-style, so the parent's onPause, onResume and onStop skip the
		// analytics and foreground handling that these overrides perform.
		isOldBaseActivity = true;
		super.onStop();
		// When no screen of the app is in front, the app-wide flag is cleared and the close
		// broadcast is sent; onResume sends the matching open broadcast.
		if (DensityUtil.isAppInBackground(ApplicationBase.applicationContext)) {
			ApplicationBase.isForeground = false;
			MessageSender.sendCloseBroadcast(this);
		}
		onTop = false;
	}

	@Override
	protected void onPause() {
		isOldBaseActivity = true;
		super.onPause();
		AnalyticsUtil.pauseStats(this);
		onTop = false;
		// Gift overlays are detached whenever the activity leaves the foreground.
		clearViews();
	}

	@Override
	protected void onResume() {
		// Must be set before super.onResume, which checks the flag on the first resume.
		isOldBaseActivity = true;
		super.onResume();
		onTop = true;
		PermissionHelper.ensurePermissions(this);
		AnalyticsUtil.resumeStats(this);
		if (!ApplicationBase.isForeground) {
			ApplicationBase.isForeground = true;
			MessageSender.sendOpenBroadcast(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogs.log(getClass().getSimpleName(), "onDestroy");
		Dispose();
		// Drops tasks still queued by executeDelayTask so none of them run after destruction.
		mainHandler.removeCallbacksAndMessages(null);
		// The three-argument onCreate always registers this receiver, so it is unregistered here
		// without a check.
		unregisterReceiver(giftReceiver);
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key-down events whose code is in keyCodes are consumed and sent to keyDownCallback. The
		// volume branch covers volume keys reported with another action, and everything else goes
		// to the parent.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyDownCallback != null && CheckKeyCodeInEvent(keyCode)) {
				// 将信息传递到回调，由回调进行处理
				keyDownCallback.onResult(new ActionResult(keyCode, event));
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (keyDownCallback != null && CheckKeyCodeInEvent(keyCode)) {
				// 将信息传递到回调，由回调进行处理
				keyDownCallback.onResult(new ActionResult(keyCode, event));

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示短提示
	 */
	public void showShortToast(int stringid) {
		ToastUtils.show(getString(stringid));
	}

	/**
	 * 显示短提示
	 */
	public void showShortToast(String text) {
		ToastUtils.show(text);
	}

	// 定义礼物动画Receiver
	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AppLogs.log("Devon", "==mOnTop==" + onTop);
			// A null intent gives a null action, which fails the equals check below.
			String action = intent == null ? null : intent.getAction();
			if (BroadcastActions.ACTION_SHOW_GIFT_ANIMATION.equals(action)) {
				// Only the screen in the foreground shows the gift; other screens leave the
				// broadcast untouched.
				if (onTop) {
					Logger.debug(TAG, "ACTION_SHOW_GIFT_ANIMATION");
					addGiftAnimationView(intent);
					// Ends the ordered broadcast here so no later receiver shows the same gift.
					abortBroadcast();
					AppLogs.log("liqing", "z时间2：" + System.currentTimeMillis());
				}
			}
		}
	};

	/**
	 * 添加显示礼物的view
	 *
	 * @param i
	 */
	private void addGiftAnimationView(Intent i) {
		final String giftImageUrl = i.getStringExtra("gift_image_url");
		// Captured per broadcast and copied into the field just before this gift is shown.
		final String number = i.getStringExtra("gift_number");
		// A missing type extra defaults to 1, which sets fromRight; any other value clears it.
		final boolean fromRight = i.getIntExtra("type", 1) == 1;
		// Without an image URL, nothing is shown.
		if (!StringUtils.isEmpty(giftImageUrl)) {
			// An off-screen view used only as the load target; the loaded bitmap is handed to
			// showAnim.
			final ImageView loadTarget = new ImageView(this);
			ImageLoader.getInstance().displayImage(giftImageUrl, loadTarget, new SimpleImageLoadingListener() {
				// The loader holds its target view only weakly; the listener keeps it until loading ends.
				private final ImageView target = loadTarget;

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					giftNumber = number;
					showAnim(loadedImage, fromRight);

				}
			});

		}

	}

	/**
	 * 隐藏动画式
	 *
	 * @param context
	 * @param view
	 */
	public void hideServiceInAnimation(Context context, View view) {

		// A new animation is loaded on every call.
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.view_up_to_down);
		view.startAnimation(hideAnimation);

	}

	/**
	 * 隐藏
	 *
	 * @param view
	 */
	protected void hideView(View view) {
		if (view != null) {
			// INVISIBLE hides the view but keeps its layout space.
			view.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 显示
	 *
	 * @param view
	 */
	protected void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

	}

	private void clearViews() {
		for (int i = 0; i < giftViews.size(); i++) {

			final View view = giftViews.get(i);
			final ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				// Each removal is posted to the current thread's looper, while the list is cleared
				// at once, so the views are forgotten before they are actually detached.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(view);
					}
				});

			}
		}
		giftViews.clear();

	}

	/**
	 * 移除view
	 *
	 * @param animationView
	 */
	private void removeGiftAnimationView(final View animationView) {
		if (animationView != null) {
			// Listeners are dropped before detaching so the view no longer calls back into the
			// activity. Any view that is not a ChatGiftAnimation is cast to GiftAnimationView.
			if (animationView instanceof ChatGiftAnimation) {
				((ChatGiftAnimation) animationView).eventListener = null;
			} else {
				((GiftAnimationView) animationView).setAnimationListener(null);
			}
			final ViewGroup parent = (ViewGroup) animationView.getParent();
			if (parent != null) {
				// The removal runs on a later looper pass, after the animation callback that
				// called this method has returned.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(animationView);
					}
				});

			}
		}
	}

	private void showAnim(Bitmap loadedImage, final boolean fromRight) {
		// A count of 1 or less, including an empty count taken as 1, uses ChatGiftAnimation, which
		// is removed on event 1. A larger count, for example "5", builds a GiftAnimationView with
		// 5. A non-numeric count makes parseInt throw NumberFormatException.
		if (TextUtils.isEmpty(giftNumber)) {
			giftNumber = "1";
		}
		if (Integer.parseInt(giftNumber) <= 1) {
			final ChatGiftAnimation animationView = new ChatGiftAnimation(this);
			animationView.setGiftResource(loadedImage);
			animationView.eventListener = new AnimationEventListener() {
				@Override
				public void onEvent(int what, Object param) {
					if (what == 1) {
						if (param != null && param instanceof ChatGiftAnimation) {
							removeGiftAnimationView((ChatGiftAnimation) param);
						}
					}

				}
			};
			// Posted to the view so play runs on a later pass, after addContentView below has
			// attached it.
			animationView.post(new Runnable() {
				@Override
				public void run() {
					animationView.play(fromRight);
				}
			});
			giftViews.add(animationView);
			// Laid over the existing content and fills the window; it stays there until
			// removeGiftAnimationView or clearViews detaches it.
			addContentView(animationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		} else {
			final GiftAnimationView animationView = new GiftAnimationView(this, loadedImage, Integer.parseInt(giftNumber), fromRight);
			animationView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
				@Override
				public void onAnimationEnd() {
					removeGiftAnimationView(animationView);
				}
			});
			animationView.post(new Runnable() {
				@Override
				public void run() {
					animationView.play();
				}
			});
			giftViews.add(animationView);
			addContentView(animationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

	}

	public void executeDelayTask(Runnable task) {
		executeDelayTask(task, defaultDelayMillis);
	}

	public void executeDelayTask(Runnable task, long delayMillis) {
		// Tasks go through mainHandler so that onDestroy can cancel any still pending.
		mainHandler.postDelayed(task, delayMillis);
	}

	public void startMyActivity(Intent i) {
		startActivity(i);
		// Applies the same enter transition to every screen started through this helper.
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out); // 淡入淡出
	}

	public void startMyActivityForResult(Intent i, int requestCode) {
		startActivityForResult(i, requestCode);
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out); // 淡入淡出
	}

	public void finish(boolean temporarily) {
		// With temporarily true, resources are kept for reuse. Both paths call the parent finish,
		// skipping this class's exit transition.
		if (!temporarily) {
			Dispose();
		}
		super.finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Sets the exit transition after finishing.
		overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_left_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Default path: not temporary and no hardware flag.
		onCreate(savedInstanceState, false);
	}

	public void onCreate(Bundle savedInstanceState, boolean temporarily) {
		// This flag is passed as the second parameter, so it sets noFinish.
		onCreate(savedInstanceState, temporarily, false);

	}

	/**
	 * @param temporarily 设置是否暂时
	 */
	public void onCreate(Bundle savedInstanceState, boolean temporarily, boolean enableHardware) {
		DisplayUtil.ensureInitialized();
		noFinish = temporarily;
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_SHOW_GIFT_ANIMATION);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
		ContextCompat.registerReceiver(this, giftReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

	}

	public void enableHardwareAcceleration() {
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// ORs in the flag so the window's existing flags are kept.
		attributes.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		window.setAttributes(attributes);

	}

	/**
	 * 耳机状态监听类
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String headsetTag = "HeadsetPlugReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without a state extra are ignored. State 0 means unplugged and 1 means
			// plugged; other values change nothing.
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {// 拔出耳机
					// Only DorrerelInterface and the proximity lock change here. speakOn and
					// MyAudioMng keep their values.
					DorrerelInterface.setSpeakerOn(true);
					ProximityWakeLockManager.getInstance().acquire();
				} else if (intent.getIntExtra("state", 0) == 1) {// 插入耳机
					// Plugged in: the speaker is turned off and the proximity lock is released.
					DorrerelInterface.setSpeakerOn(false);
					ProximityWakeLockManager.getInstance().release();
				}
			}
		}
	}

	@Override
	public void setContentView(View view) {
		// Unlike the layout-ID overload, this overload always applies fits-system-windows and the
		// tint, whatever initStatus is.
		super.setContentView(view);
		initRootView();
		setRootViewFitsSystemWindows(true);
		initSystemBarTintManager();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		initRootView();
		setRootViewFitsSystemWindows(true);
		initSystemBarTintManager();
	}

	@Override
	public void onMessageEvent(EventMessage<Object> eventCenter) {

	}
}
