/*
 * Provides a base activity that subclasses use for dialogs, toasts, wake locks, speaker routing,
 * headset events, screen transitions and gift animations. onCreate registers a gift-animation
 * receiver and onDestroy unregisters it. The receiver shows an overlay only while the resumed flag
 * is true; onResume sets that flag, and onPause and onStop clear it. Dispose releases the wake
 * lock and the cached dialog objects, and a flag stops it from running twice; both onDestroy and
 * finish(false) call it. Gift overlays are kept in a list so onPause can detach them all, and each
 * finished animation removes itself.
 */
package com.obdario.dynamic.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.CommonConfig;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.ContentFitChecker;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogMenu;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.common.AppConfig;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.model.net.NetworkUtils;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseFragmentActivity {
	/**
	 * True from onResume until onPause or onStop; giftReceiver2 checks it before adding an
	 * overlay.
	 */
	private boolean resumed;

	/**
	 * Holds every overlay added by addGiftAnimationView, so clearViews can detach the ones still
	 * attached when the activity pauses.
	 */
	private List<View> giftViews2 = new ArrayList<View>();
	/**
	 * Cached by GetToast and rebuilt when the requested show mode differs; Dispose releases it.
	 */
	DialogUtils toast = null;

	CustomizeDialogs customizeDialog2 = null;
	
	CustomizecProgress progressDialog2 = null;

	CustomizecLoadingProgress loadingProgress = null;
	
	DialogMenu dialogMenu2=null;
	
	private ActivityEventCallback keyListener = null;
	private ActivityEventCallback keyDownListener = null;
	
	/**
	 * Set by setActivityKeyDownListener; when it is null or empty, CheckKeyCodeInEvent matches no
	 * code.
	 */
	private int[] keyCodes2 = null;

	
	/**
	 * Makes Dispose do its teardown only once, even though onDestroy and finish(false) can both
	 * call it.
	 */
	private boolean disposed2=false;
	private HeadsetPlugReceiver headsetPlugReceiver;
	private PowerManager.WakeLock wakeLock2 = null;
	/**
	 * Public mirror of whether wakeLock2 is currently acquired through setPowerManagerOpen.
	 */
	public Boolean wakeLockHeld = false;
	/**
	 * 0 means never acquired, 1 means held, and 2 means released after being held.
	 */
	private int wakeLockState2 = 0;
	Animation serviceInAnimation;

    public static final String GIFT_IMAGE_URL = "gift_image_url";
    public static final String GIFT_NUMBER = "gift_number";
    public static final String TYPE = "type";
    
    /**
     * One handler is shared by all instances; tasks are posted with the activity as token, so
     * onDestroy cancels only this activity's pending tasks.
     */
    private static final Handler handler = new Handler();

	@Override
	protected void showView(View v) {
		if (v == null) {
			return;
		}
		v.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void hideView(View v) {
		if (v == null) {
			return;
		}
		v.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void hideServiceInAnimation(Context context,View view) {
		serviceInAnimation = AnimationUtils.loadAnimation(context,R.anim.view_up_to_down);
		view.startAnimation(serviceInAnimation);
	}

	@Override
	public boolean CheckKeyCodeInEvent(int code) {
		if(keyCodes2!=null&&keyCodes2.length>0)
		{
			for(int keycode:keyCodes2)
			{
				if(keycode==code)
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void Dispose() {
		if(disposed2)
		{
			return;
		}
		// Releases the wake lock before the dialogs are dropped, so a disposed activity keeps no
		// lock.
		setPowerManagerClose();
		if (toast != null) {
			toast.release();
			toast = null;
		}
		if (customizeDialog2 != null) {
			customizeDialog2.dismiss();
			customizeDialog2 = null;
		}
		if (progressDialog2 != null) {
			progressDialog2.dismiss();
			progressDialog2 = null;
		}
		if (dialogMenu2 != null) {
			dialogMenu2.dismiss();
			dialogMenu2 = null;
		}
		keyListener=null;
		keyDownListener=null;
		disposed2=true;

	}
	
	/**
	 * 0 shows the loading view, reusing a cached one if present; 1 dismisses it and drops the
	 * reference; any other value does nothing.
	 */
	public void GetLoadingProgress(int showprogress) {
		if (showprogress == 0) {
			if (loadingProgress == null) {
				loadingProgress = new CustomizecLoadingProgress(this);
			}
			loadingProgress.initView();
			loadingProgress.showProgress();
		} else if (showprogress == 1) {
			if (loadingProgress != null) {
				loadingProgress.dismiss();
				loadingProgress = null;
			}
		}
	}

	@Override
	public CustomizecProgress GetProgreeDialogs() {
		if(progressDialog2==null)
		{
			progressDialog2=new CustomizecProgress(this);
		}
		return progressDialog2;
	}

	@Override
	public DialogUtils GetToast(Boolean show) {
		if (this.toast == null) {
			toast = new DialogUtils(this, show);
		} else {
			// For example, if the cached instance was built with show=true and the caller now
			// passes false, the old one is released and a new one is built.
			if (toast.isShow() != show) {
				toast.release();
				toast = new DialogUtils(this, show);
			}
		}
		return toast;
	}

	@Override
	public void SetActivityBackBound(View v) {
		SetActivityBackBound(R.drawable.activity_list_bg, v);
	}

	@Override
	public void SetActivityBackBound(int id, View v) {
		// A null view makes the resource the window background instead of a view's.
		if (v == null) {
			getWindow().setBackgroundDrawableResource(id);
		} else {
			v.setBackgroundResource(id);
		}
	}

	@Override
	public boolean checkSHowPlayToast() {
		// Shows the ear-proximity tip until the FirstPlay preference is set, then stores true so
		// later calls return false.
		boolean issetFirstTip = SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay");
		if(!issetFirstTip)
		{
			Toast toast=DialogUtils.makeToast(this, "手机贴近耳朵，声音会自动内放",Toast.LENGTH_LONG);
			 toast.setGravity(Gravity.CENTER, 0, 0);
			 showToast(toast,5);
			SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay",true);
			 return true;
		}
		return false;
	}
	/**
	 * Shows the toast again once a second on a background thread, cnt times, then cancels it; with
	 * cnt 5 the tip stays up about five seconds.
	 */
	private void showToast(Toast toast,final int cnt) { 
		new Thread(new Runnable() { 
			int count = 0; 
			@Override 
			public void run() { 
				while (count<cnt) { 
					toast.show(); 
					try { 
						Thread.sleep(1000); 
					} catch (InterruptedException e) { 
					} 
					count++; 
				} 
				toast.cancel();
			} 
		}).start(); 
	}
	@TargetApi(19)
	@Override
	public void disableTranslucentStatusBarEffects() {
		// Clears the flag only when the checker reports translucent status is on; otherwise the
		// window is left as it is.
		if (ContentFitChecker.isTranslucentStatusEnabled()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void executeDelayTask(Runnable task) {
		executeDelayTask(task, 200);
	}

	@Override
	public void executeDelayTask(Runnable task, long delay) {
		// Schedules at an absolute uptime: with uptime 10000 and the default 200 ms delay, the
		// task runs at 10200. The token this lets onDestroy remove it.
		handler.postAtTime(task, this, SystemClock.uptimeMillis() + delay);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_left_to_right);
	}
	
	
	@Override
	public void finish(boolean immediatelyClosed) {
		// finish(true) skips Dispose here, but onDestroy still calls it later.
		if (!immediatelyClosed) {
			Dispose();
		}
		super.finish();
	}
	@Override
	public int getStatusBarHeight(Context contex) {
		Resources resources = contex.getResources();

		// Looks up the platform's status_bar_height dimension; if it is not found, the id is 0 and
		// the method returns 0.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

		int sbar = 0;

		if (resourceId > 0) {

			sbar = resources.getDimensionPixelSize(resourceId);

		}

		return sbar;
	}

	@Override
	public String netState() {
		// Any result other than Wi-Fi is reported as "3G".
		if (NetworkUtils.isWifi()) {
			return "wifi";
		}
		return "3G";
	}

	@Override
	public void registerHeadsetPlugReceiver() {
		// Overwrites any earlier receiver reference; unRegisterHearset unregisters only the latest
		// one.
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter headsetPlugIntentFilter = new IntentFilter();
		headsetPlugIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, headsetPlugIntentFilter);
	}

	@Override
	public void setActivityKeyDownListener(ActivityEventCallback listener) {
		// By default only the back key is matched.
		setActivityKeyDownListener(listener, new int[]{android.view.KeyEvent.KEYCODE_BACK});
	}
	
	@Override
	public void setActivityKeyDownListener(ActivityEventCallback listener, int[] keyCodes) {
		keyDownListener = listener;
		keyCodes2 = keyCodes;
	}

	
	/**
	 * Sets state 2 only when a lock object existed. wakeLockHeld is cleared whenever the state was
	 * 1.
	 */
	@Override
	public void setPowerManagerClose() {
		// 如果传感器被启用并且WakeLock持有那么释放锁
		if (wakeLockState2 == 1) {
			if (wakeLock2 != null) {
				wakeLock2.release();
				wakeLockState2 = 2;
				wakeLock2 = null;
			}
			wakeLockHeld = false;
		}
	}

	@Override
	public void setPowerManagerOpen(int level) {
		//为了防止打开多次，先关闭
		setPowerManagerClose();
		if (wakeLockState2 != 1) {
			// The "power" service is the PowerManager; the caller chooses the lock level, and the
			// package name serves as the lock tag.
			wakeLock2 = ((PowerManager) getSystemService("power")).newWakeLock(level, AppConfig.application.getPackageName());
			wakeLock2.acquire();
			wakeLockState2 = 1;
			wakeLockHeld = true;
		}
	}
	
	@Override
	public void setSpeakOn(boolean isInner) {
		// A connected headset forces the speaker off on both audio controls, whatever isInner
		// says.
		if (HeadsetUtils.getInstance().isHeadsetConnected()) {
			DorrerelInterface.setSpeakerOn(false);
			MyAudioMng.setSpeakerOn(false);
			return;
		}
		// isInner true turns the speaker on, and false turns it off.
		if (isInner) {
			DorrerelInterface.setSpeakerOn(true);
			MyAudioMng.setSpeakerOn(true);
		} else {
			DorrerelInterface.setSpeakerOn(false);
			MyAudioMng.setSpeakerOn(false);
		}
	}

	@Override
	public void showShortToast(int arrt) {
		ToastUtils.show(getString(arrt));
	}
	
	@Override
	public void showShortToast(String arrt) {
		ToastUtils.show(arrt);
	}

	@Override
	public void startMyActivity(Intent intent) {
		startActivity(intent);
		// Enter slides from right to left while the old screen fades; startMyActivityForResult
		// uses the same pair.
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}

	@Override
	public void startMyActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}

	public void startShareActivity(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.activity_up_to_down, R.anim.activity_down_to_up);
	}

	@Override
	public void unRegisterHearset() {
		// Null-guarded and cleared afterwards, so a second call does nothing.
		if (headsetPlugReceiver != null){
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter=new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_SHOW_GIFT_ANIMATION);
		// Registered as not exported, so broadcasts from other apps are not delivered to this
		// receiver.
		ContextCompat.registerReceiver(this, giftReceiver2, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogs.print(this.getClass().getSimpleName(), "onDestroy");
		Dispose();
		// Drops the tasks that executeDelayTask posted with this activity as token.
		handler.removeCallbacksAndMessages(this);
		unregisterReceiver(giftReceiver2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.pauseStats(this);
		resumed = false;
		// Pausing removes all gift overlays, so none are left when the user comes back.
		clearViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.resumeStats(this);
		// Only the first resume after the app was marked background notifies MessageSender.
		if(!ApplicationBase.appInForeground) {
			ApplicationBase.appInForeground = true;
			MessageSender.onAppForeground(this);
		}
		resumed = true;
	}
	
	@Override
	protected void onStop() {
		setPowerManagerClose();
		super.onStop();
		// 程序切到后台
		if(DensityUtil.isAppInBackground(this)){
			// Resetting the flag lets the next onResume report the return to foreground.
			ApplicationBase.appInForeground = false;
			MessageSender.onAppBackground(this);
		}
		resumed = false;
	}
	
	
	/**带礼物动画*/
	private BroadcastReceiver giftReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent gives a null action, which fails the equals check below.
			String action = intent == null ? null : intent.getAction();
			if (BroadcastActions.ACTION_SHOW_GIFT_ANIMATION.equals(action)) {
				if(resumed) {// 只有页面resume了的时候才弹出礼物动画
					Logger.log(TAG, "ACTION_SHOW_GIFT_ANIMATION");
					addGiftAnimationView(intent);
					abortBroadcast();
				}
			}
		}
	};
	
	
	/**
	 * Needs a non-empty image URL already in the image loader's disk cache and decodable as a
	 * bitmap; otherwise it returns without adding anything. A missing, empty or unparsable count
	 * becomes 1. For example, " 3 " parses to 3 and uses GiftAnimationView, while "x" becomes 1
	 * and uses ChatGiftAnimation. A missing type defaults to 1, which means isGrab is true.
	 */
	private void addGiftAnimationView(Intent intent) {
		 String path = intent.getStringExtra(GIFT_IMAGE_URL);
		 if (TextUtils.isEmpty(path)) {
			 return;
		 }
		
		 File file = CommonConfig.imageLoader.getDiskCache().get(path);
		 
		 if (file == null || !file.exists()) {// 如果图片未缓存则不弹出动画
			 return;
		 }
		 
		 Bitmap animationBitmap = BitmapFactory.decodeFile(file.getPath());
		 
		 if (animationBitmap == null) {
			 return;
		 }
		 String giftNumber = intent.getStringExtra(GIFT_NUMBER);
		 if(TextUtils.isEmpty(giftNumber)) {
			 giftNumber = "1";
		 }
		 int giftCount;
		 try {
			 giftCount = Integer.parseInt(giftNumber.trim());
		 } catch (NumberFormatException e) {
			 giftCount = 1;
		 }
		 int type = intent.getIntExtra(TYPE, 1);
		boolean isGrab = type == 1;
		 if (giftCount <= 1) {
			 ChatGiftAnimation chatGiftAnimation = new ChatGiftAnimation(this);
		     chatGiftAnimation.setGiftResource(animationBitmap);
		     chatGiftAnimation.eventListener = new AnimationEventListener() {
		 		@Override
		 		public void onEvent(int type, Object info) {
		 			if (type == 1) {// 动画结束
		 				if (info != null && info instanceof ChatGiftAnimation) {
		 					removeGiftAnimationView((ChatGiftAnimation) info);
		 				}
		 			}
		 		}
		 	};
		 	chatGiftAnimation.play(isGrab);
		 	// Tracked in giftViews2 so clearViews can detach it if the activity pauses before the
		 	// animation ends.
		 	giftViews2.add(chatGiftAnimation);
		     addContentView(chatGiftAnimation, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		 } else {
			 final GiftAnimationView mAnimationView = new GiftAnimationView(this,animationBitmap,giftCount, isGrab);
			 mAnimationView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
				@Override
				public void onAnimationEnd() { // 动画结束后从活动中移除
					removeGiftAnimationView(mAnimationView);
				}
			 });
			 mAnimationView.play();
			 giftViews2.add(mAnimationView);
			 addContentView(mAnimationView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		 }
	}
	/**
	 * Clears the view's end listener and posts the removal to a later message, so the view is not
	 * detached from inside its own callback. The view stays in giftViews2 until clearViews empties
	 * the list.
	 */
	private void removeGiftAnimationView(final View view) {
		if (view == null) {
			return;
		}
		if (view instanceof ChatGiftAnimation) {
			ChatGiftAnimation chatGiftAnimation = (ChatGiftAnimation) view;
			chatGiftAnimation.eventListener = null;
		} else {
			GiftAnimationView gav = (GiftAnimationView) view;
			gav.setAnimationListener(null);
			
		}
		final ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					parent.removeView(view);
				}
			});
		}
	}
	/**
	 * Posts a removal for each attached overlay and then empties the list right away; each posted
	 * Runnable keeps its own view and parent references.
	 */
	private void clearViews() {
		for (int i=0;i<giftViews2.size();i++) {
			final View view = giftViews2.get(i);
			final ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(view);
					}
				});
				
			}
		}
		giftViews2.clear();
		
	}

	/**
	 * Reacts to the headset "state" extra: 0 turns the speaker on and acquires the proximity wake
	 * lock, and 1 turns the speaker off and releases it. Other values, or a missing extra, are
	 * ignored.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String TAG = "HeadsetPlugReceiver";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					DorrerelInterface.setSpeakerOn(true);
					ProximityWakeLockManager.getInstance().acquire();
				}else if (intent.getIntExtra("state", 0) == 1){
					DorrerelInterface.setSpeakerOn(false);
					ProximityWakeLockManager.getInstance().release();	
				}
			}
		}
	}
}
