/*
 * Shows a red packet as a fragment: the user taps to open it, a request is sent, and the fragment
 * shows the outcome and then closes itself after a delay. onCreate reads the arguments, builds the
 * avatar image options and registers a receiver for share results. onCreateView binds the views,
 * fills in the sender details and picks the first screen from showIndex and apiIndex. A tap on the
 * open image starts a spin and then calls requestOpen, whose ResultListener callbacks lead to
 * handleResponse or onFailure2. Both of these call updateViewState and queue hideRunnable, which
 * runs close(). While the fragment exists, the static ContentFragment.redPacketState holds 3;
 * onDestroy sets it back to 0.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.AppConfig;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.LiveParamRequestTask;
import com.obdario.live.asynctask.ByIdTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.callback.ResultListener;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包
 */
public class SystemRedPacketShowFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener {
	
	/**
	 * Result card; it grows to 374dp when a response carries a "button" object that has a title.
	 */
	private RelativeLayout resultRoot;
	/**
	 * Hidden unless the response's "button" has a title; a click then loads the button's url in
	 * streamFragment.
	 */
	private Button         shareButton;
	
	// 正在开启红包、结果红包中的布局
	private LinearLayout totalLayout, openingLayout, resultLayout;
	private ImageView openImage;
	private LinearLayout openingContainer;
	private TextView numsText, numsMoneyText, numsIntroText, moneyButton, detailText, introText;
	private TextView resultIntroText, nicknameText, resultNicknameText;
	private ImageView closeButton, resultCloseButton, headerImage, resultHeaderImage;
	/**
	 * Read from the "redPacket" argument. onCreateView reads it with no null check, so the caller
	 * must always supply it.
	 */
	private LiveRedPacket redPacket   = null;
	/**
	 * The last "errno" value from handleResponse. When it is "100", requestOpen sends "1" as its
	 * retry argument, and with apiIndex 0 the money button asks again instead of sharing.
	 */
	private String         errorCode      = "";
	private String         roomId         = "";
	/**
	 * goldNum, packetsType, fromType and moneySum below are filled only from a successful ("0")
	 * response's data object.
	 */
	private String goldNum = "";
	private String packetsType = "";
	private String fromType = "";
	/**
	 * With apiIndex 1, an empty value or "0", "0.0" or "0.00" picks the generic share text; any
	 * other value, such as "1.5", sends the gold number and the cash share text.
	 */
	private String moneySum = "";
	/**
	 * Null until a response contains "unit"; showUnit replaces the unit label only when this is
	 * non-empty.
	 */
	private String            moneyUnit;
	/**
	 * Told callBack(1, null) each time close() runs.
	 */
	private FastCallBack callback = null;
	
	private DisplayImageOptions avatarOptions      = null;
	private DisplayImageOptions resultAvatarOptions = null;
	
	private ContentFragment streamFragment;

	/**
	 * Chooses the open path: 1 asks ByIdTask with the sender's user id, 2 sends no request and
	 * shows the result on a 2-second countdown, and any other value uses LiveParamRequestTask with
	 * typeId 100.
	 */
	private int apiIndex = 0;
	/**
	 * When this is 1 and apiIndex is not 2, the fragment opens straight onto the state 5 result.
	 * It is also sent back in the close broadcast.
	 */
	private int showIndex = 0;
	/**
	 * Set first from the "shareReslut" argument, then replaced by the share-result broadcast. In
	 * state 5 only the value 1 counts as success.
	 */
	private int shareResult = 0; // 1：成功
	/**
	 * Set on the first tap of the open image so that later taps are ignored; onSuccess22 and
	 * onFailure2 clear it.
	 */
	private boolean isOpening = false; //判断是否在拆包
	/**
	 * While this is false, rotateOpenImage keeps spinning the image; once it is true, the next
	 * call hides the image.
	 */
	private boolean hasResult = false; //判断是否有结果
    /**
     * Static, so every instance shares it. It becomes RESULT_SHARED when the share activity starts
     * and goes back to 0 whenever state 5 is drawn.
     */
    public static int shareStatus = 0;

	private Gson gson = new Gson();
	/**
	 * Created and started only when apiIndex is 2.
	 */
	private CountDownHelper countDownHelper;
	public static final int RESULT_SHARED = 1;

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Marks a red packet as on screen; onDestroy sets this back to 0.
		ContentFragment.redPacketState = 3;
		// The arguments must be present, since the reads below dereference the bundle directly.
		// The key spellings, such as "shareReslut", must match the sender's exactly.
		Bundle bundle = getArguments();

		redPacket = (LiveRedPacket) bundle.getSerializable("redPacket");
		roomId = bundle.getString("share_roomid", roomId);
		apiIndex = bundle.getInt("apiIndex", 0);
		showIndex = bundle.getInt("showindex", 0);
		shareResult = bundle.getInt("shareReslut", 0);
		// Both option sets are the same: RGB_565 bitmaps, memory and disk caching, circular
		// display and exact scaling.
		if (avatarOptions == null) {
			avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
					.build();
		}
        if (resultAvatarOptions == null) {
            resultAvatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

		// Registers while the fragment is attached to an activity; onDestroy unregisters the
		// receiver.
		registerResultReceiver();
	}

	@Override @Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are bound first because updateViewState and the click handler below use them.
		View rootView = inflater.inflate(R.layout.fragment_live_red_show, container, false);

		resultRoot = (RelativeLayout) rootView.findViewById(R.id.rel_red_result);
		shareButton = (Button) rootView.findViewById(R.id.btn_share);
		// 拆红包页面设置
		totalLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_red_total);
		openingLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_red_get_opening);
		resultLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_red_get_result);
		openImage = (ImageView) rootView.findViewById(R.id.img_red_open);
		totalLayout.setOnClickListener(clickListener);
		openImage.setOnClickListener(clickListener);
		openingContainer = (LinearLayout) rootView.findViewById(R.id.ll_opening);
		
		numsText = (TextView) rootView.findViewById(R.id.tv_red_nums);
		numsMoneyText = (TextView) rootView.findViewById(R.id.tv_red_nums_money);
		numsIntroText = (TextView) rootView.findViewById(R.id.tv_red_nums_intro);
		moneyButton = (TextView) rootView.findViewById(R.id.tv_live_red_money_button);
		detailText = (TextView) rootView.findViewById(R.id.tv_live_red_detail);
		introText = (TextView) rootView.findViewById(R.id.live_red_intro);
		resultIntroText = (TextView) rootView.findViewById(R.id.live_red_intro_result);
		
		nicknameText = (TextView) rootView.findViewById(R.id.live_red_nickname);
		nicknameText.setText(AppConfig.getInstance().getDefaultRedPacketNickname());
		resultNicknameText = (TextView) rootView.findViewById(R.id.live_red_nickname_result);
		resultNicknameText.setText(AppConfig.getInstance().getDefaultRedPacketNickname());
		closeButton = (ImageView) rootView.findViewById(R.id.live_red_close);
		resultCloseButton = (ImageView) rootView.findViewById(R.id.live_red_close_result);
		// The layout may not contain this view, which is why the listener is attached only when it
		// is non-null.
		receiveButton = (TextView) rootView.findViewById(R.id.btn_red_receive);
		headerImage = (ImageView) rootView.findViewById(R.id.live_red_header);
		headerImage.setVisibility(View.GONE);
		resultHeaderImage = (ImageView) rootView.findViewById(R.id.live_red_header_result);
		resultHeaderImage.setVisibility(View.GONE);
		closeButton.setOnClickListener(clickListener);
		resultCloseButton.setOnClickListener(clickListener);
		if (receiveButton != null) {
			receiveButton.setOnClickListener(clickListener);
		}
		detailText.setOnClickListener(clickListener);
		moneyButton.setOnClickListener(clickListener);
		// apiIndex 1 never shows the detail link.
		if (apiIndex == 1) {
			detailText.setVisibility(View.GONE);
		}
		// 头像显示
		if (StringUtils.isNotEmpty(redPacket.getAvatar())) {
			ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImage, avatarOptions);
			ImageLoader.getInstance().displayImage(redPacket.getAvatar(), resultHeaderImage, resultAvatarOptions);
		}
		if (StringUtils.isNotEmpty(redPacket.getNickname())) {
			nicknameText.setText(redPacket.getNickname());
			resultNicknameText.setText(redPacket.getNickname());
		}
		if (StringUtils.isNotEmpty(redPacket.getContent())) {
			introText.setText(redPacket.getContent());
			resultIntroText.setText(redPacket.getContent());
		}
		// Picks the first screen. With showIndex 1 and apiIndex 2, the opening page shows and the
		// image starts spinning. With showIndex 1 and another apiIndex, the state 5 result shows
		// at once. Any other showIndex shows the opening page.
		if (showIndex == 1) {
			if (apiIndex == 2) {
				updateViewState(0, redPacket.getContent());
				// A call with fromType 0 runs a zero-length animation, and its end starts the 400
				// ms spin loop.
				rotateOpenImage(0, 0.0f, 0.0f);
			} else {
				updateViewState(5, redPacket.getContent());
			}
		} else {
			updateViewState(0, redPacket.getContent());
		}
		if (apiIndex == 2) {
			// Runs for 2000 ms and ticks every 1000 ms; only onFinish does anything, switching to
			// the state 5 cash result.
			countDownHelper = new CountDownHelper(2000L, 1000L);
			countDownHelper.setListener(new CountDownHelper.CountDownListener() {
				@Override
				public void onTick(long l) {
				}

				@Override public void onFinish() {
					updateViewState(5, redPacket.getContent());
				}
			});
			countDownHelper.start();
		}
		return rootView;
	}
	
	// 0.拆红包界面
	// 1.红包已领取界面
	// 2.现金红包分享并领取界面
	// 4.红包领取失败界面
	// 5.分享领取现金红包结果界面
	private void updateViewState(int stateIndex, String redIntro) {
		// State 4 shows the result layout with the amount hidden; the money button's text is set,
		// but the button stays hidden.
		if (stateIndex == 4) {
			resultLayout.setVisibility(View.VISIBLE);
			openingLayout.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(redIntro)) {
				numsIntroText.setText(redIntro);
			}
			moneyButton.setText("10金币再抢");
			hideMoneyButton();
			numsText.setVisibility(View.INVISIBLE);
			numsMoneyText.setVisibility(View.INVISIBLE);
		} else if (stateIndex == 5) {
			resultLayout.setVisibility(View.VISIBLE);
			openingLayout.setVisibility(View.GONE);
			// Drawing state 5 resets the shared shareStatus, whichever branch runs next.
			shareStatus = 0;
			// apiIndex 2 shows the packet's own gold number; the unit label becomes moneyUnit when
			// that is set.
			if (apiIndex == 2) {
				resultIntroText.setText("恭喜您成功领取现金红包");
				numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
				String goldnum = redPacket.getGoldnum();
				if (StringUtils.isNotEmpty(goldnum)) {
					numsText.setText(goldnum);
					numsText.setVisibility(View.VISIBLE);
				}
				numsMoneyText.setText("元");
				showUnit();
				resultIntroText.setVisibility(View.GONE);
				numsIntroText.setVisibility(View.VISIBLE);
				if (shareResult == 1) {
					hideMoneyButton();
				} else {
					hideMoneyButton();
				}
			} else {
				// Otherwise the outcome depends on shareResult. Only 1 shows the amount saved
				// under "_share_nums" when the share started; any other value, including the
				// broadcast default of -1, shows the failure text.
				if (shareResult == 1) {
					resultIntroText.setText("恭喜您成功领取现金红包");
					numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
					String shareNums = AppPrefs.getUserString("_share_nums", "");
					if (StringUtils.isNotEmpty(shareNums)) {
						numsText.setText(shareNums);
						numsText.setVisibility(View.VISIBLE);
					}
					numsMoneyText.setText("元");
					showUnit();
					resultIntroText.setVisibility(View.GONE);
					numsIntroText.setVisibility(View.VISIBLE);
					hideMoneyButton();
				} else {
					resultIntroText.setText("现金红包领取失败");
					numsIntroText.setText("只有分享成功才能拿到现金红包哦！");
					numsText.setVisibility(View.INVISIBLE);
					numsMoneyText.setVisibility(View.INVISIBLE);
					resultIntroText.setVisibility(View.GONE);
					numsIntroText.setVisibility(View.VISIBLE);
					hideMoneyButton();
				}
			}
		} else if (stateIndex == 2) {
			resultLayout.setVisibility(View.VISIBLE);
			openingLayout.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(redIntro)) {
				numsIntroText.setText(redIntro);
			}
			moneyButton.setText("分享并领取");
			hideMoneyButton();
			numsText.setVisibility(View.VISIBLE);
			showUnit();
		} else if (stateIndex == 1) {
			resultLayout.setVisibility(View.VISIBLE);
			openingLayout.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(redIntro)) {
				numsIntroText.setText(redIntro);
			} else {
				numsIntroText.setText("");
			}
			numsText.setVisibility(View.VISIBLE);
			showUnit();
			hideMoneyButton();
		} else if (stateIndex == 0) {
			openingLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
		}

		if (StringUtils.isEmpty(fromType) || "1".equals(fromType)) {
			detailText.setVisibility(View.GONE);
		} else {
			detailText.setVisibility(View.GONE);
		}
		// For every state but 5, a non-empty intro is copied into both intro views and they are
		// set GONE; an empty intro makes them INVISIBLE, which keeps their space.
		if (stateIndex != 5) {
            if (StringUtils.isNotEmpty(redIntro)) {
				introText.setText(redIntro);
				introText.setVisibility(View.GONE);
				resultIntroText.setText(redIntro);
				resultIntroText.setVisibility(View.GONE);
			} else {
				introText.setVisibility(View.INVISIBLE);
				resultIntroText.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Setting the receiver to null after unregistering it means a repeat call skips the
		// unregister step.
		ContentFragment.redPacketState = 0;
		if (resultReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
		// Removes any pending auto-close, so close() cannot run after the fragment is gone.
		handler.removeCallbacks(hideRunnable);
	}

	// 拆开红包请求
	private void requestOpen() {
		if (redPacket != null) {
			// apiIndex 2 sends no request; its result comes from the countdown in onCreateView.
			if (apiIndex != 2) {
				if (apiIndex == 1) {
					// A blank user id is sent as an empty string.
					new ByIdTask(this).start(!StringUtils.isBlank(redPacket.getUserid()) ? redPacket.getUserid() : "");
				} else {
					// typeId 100 is the only type onSuccess22 handles. The second argument is "1"
					// only after an errno of "100", and the third is the scene type as a string.
					new LiveParamRequestTask(this, 100).start(
							StringUtils.isNotEmpty(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "",
							StringUtils.isNotEmpty(errorCode) && "100".equals(errorCode) ? "1" : "",
							"" + redPacket.getScene_type());
				}
			}
		}
	}
	
	private String getDisplayContent() {
		if (redPacket != null && StringUtils.isNotEmpty(redPacket.getContent())) {
			return redPacket.getContent();
		}
		// Fallback greeting used when the packet has no content.
		return "恭喜发财,大吉大利";
	}

	@Override public void onStart() {
		super.onStart();
	}

	private void hideMoneyButton() {
		moneyButton.setVisibility(View.GONE);
	}

	private TextView receiveButton;

	/**
	 * Receives ACTION_SHARE_RESULT from the share flow and redraws state 5. That state ignores the
	 * intro text, so "" is passed.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts that arrive while the fragment is detached.
			if (intent == null || getActivity() == null) {
				return;
			}
			String action = intent.getAction();
			if (BroadcastActions.ACTION_SHARE_RESULT.equals(action)) {
				int index = intent.getIntExtra("index", 0);
				// If the "reslut" extra is missing, result is -1, which state 5 treats as a failed
				// share.
				int result = intent.getIntExtra("reslut", -1);
				shareResult = result;
				updateViewState(5, "");
			} 
		}
	};
	/**
	 * Bound to the looper of the thread that creates the fragment; it runs the delayed auto-close.
	 */
	private Handler handler = new Handler();
	/**
	 * Queued 3000 ms after a failure or a parsed response.
	 */
	Runnable hideRunnable = new Runnable() {
		@Override public void run() {
			close();
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			switch (v.getId()) {
			case R.id.live_red_close:
			case R.id.live_red_close_result:
			// Both close icons and the receive button all dismiss through close().
			case R.id.btn_red_receive:
				close();
				break;
            case R.id.img_red_open:
                // The request goes out 250 ms after the spin starts; isOpening stays true until a
                // callback clears it.
                if (!isOpening) {
                    isOpening = true;
                    rotateOpenImage(0, 0.0f, 0.0f);
                    openImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOpen();
                        }
                    }, 250);
                }
                break;
			case R.id.tv_live_red_detail:
				AppLogs.log("===========查看红包手气===========");
				Intent intent = new Intent(BroadcastActions.ACTION_LIVE_RED_PACKET);
				// Index 4 asks the listener of ACTION_LIVE_RED_PACKET to show the packet details.
				intent.putExtra("index", 4);
				ApplicationBase.context.sendBroadcast(intent);
				break;
			case R.id.tv_live_red_money_button:
				// With apiIndex 0, an errno of "100" makes this button reset to the opening page
				// and ask again, with the retry flag set. Otherwise the button starts a share.
				if (apiIndex == 0 && StringUtils.isNotEmpty(errorCode) && "100".equals(errorCode)) {
					updateViewState(0, "");
					rotateOpenImage(0, 0.0f, 0.0f);
					requestOpen();
				} else {
					Intent intentShare = new Intent(getActivity(), LiveShareActivity.class);
					ShareEntity shareEntity = new ShareEntity();
					shareEntity.setShareType("1");
					if (apiIndex == 1) {
						if (StringUtils.isEmpty(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)) {
							shareEntity.setObj2("快来和我一起看直播抢现金红包");
						} else {
							shareEntity.setObj1(redPacket.getGoldnum());
							shareEntity.setObj2(AppConfig.getInstance().getCashShareText());
						}
					} else {
						shareEntity.setObj1(redPacket.getGoldnum());
						shareEntity.setObj2(AppConfig.getInstance().getGoldShareText());
					}
					// The gold number is saved before the share starts, so state 5 can show it
					// when the share result comes back.
					shareStatus = RESULT_SHARED;
					AppPrefs.commitUserString("_share_nums", redPacket.getGoldnum());
					intentShare.putExtra("from", 3);
					intentShare.putExtra("shareEntity", shareEntity);
					intentShare.putExtra("share_roomid", roomId);
					startActivity(intentShare);
					AnalyticsUtil.onEvent(87);
				}
				break;
			}
		}
	};
	
	private void close() {
		// apiIndex 2 closes through the system red packet action; all other apiIndex values use
		// the live action and include showIndex.
		if (apiIndex != 2) {
			Intent intentRed = new Intent(BroadcastActions.ACTION_LIVE_RED_PACKET);
			intentRed.putExtra("index", 9);
			intentRed.putExtra("showindex", showIndex);
			ApplicationBase.context.sendBroadcast(intentRed);
		} else {
			Intent intent = new Intent(BroadcastActions.ACTION_SYSTEM_RED_PACKET);
			intent.putExtra("index", 9);
			ApplicationBase.context.sendBroadcast(intent);
		}
		if (callback != null) {
			callback.callBack(1, null);
		}
	}
	
	@Override public void onSuccess22(int typeId, Map<String, Object> resultMap) {
		// Only typeId 100 is parsed, but isOpening is cleared for every typeId.
		if (typeId == 100) {
			String resultStr = (String) resultMap.get("resultStr");
			if (StringUtils.isNotEmpty(resultStr)) {
				hasResult = true;
				handleResponse(resultStr);
			} else {
				// A failed request arrives here as an empty resultStr.
				onFailure2(typeId, resultMap);
			}
		}
		isOpening = false;
	}

	@Override public void onStart2(int typeId, Map<String, Object> resultMap) {

	}

	@Override public void onCancelled() {

	}

	@Override public void onLoadingChanged(boolean flag) {

	}

	@Override public void onProgress(int typeId, Map<String, Object> resultMap) {

	}

	@Override public void onFailure2(int typeId, Map<String, Object> resultMap) {
		// Setting hasResult stops the spin loop. The failure screen then shows for 3 seconds
		// before close() runs.
		hasResult = true;
		isOpening = false;
		updateViewState(4, "");
		handler.postDelayed(hideRunnable, 3000);
	}

	// 解析拆红包结果，3秒后自动关闭
	private void handleResponse(String resultStr) {
		try {
			if (!StringUtils.isNotEmpty(resultStr)) {
				return;
			}
			// An unparseable body gets the same failure screen and auto-close as a failed request.
			JSONObject resultObj = JsonUtils.parseObject(resultStr, false);
			if (resultObj == null) {
				updateViewState(4, "");
				handler.postDelayed(hideRunnable, 3000);
				return;
			}
			errorCode = resultObj.optString("errno");
			String error = resultObj.optString("content");
			final JSONObject dataObj = resultObj.optJSONObject("data");
			// A missing "errno" comes back from optString as "", so the failure screen shows the
			// response's "content" text.
			if (!StringUtils.isNotEmpty(errorCode)) {
				updateViewState(4, error);
			} else {
				if ("0".equals(errorCode)) {
					if (dataObj != null) {
						// The content may become "" here, in which case getDisplayContent falls
						// back to the default greeting.
						redPacket.setContent(dataObj.optString("content"));
						goldNum = dataObj.optString("goldnum");
						fromType = dataObj.optString("fromtp");
						packetsType = dataObj.optString("packetstp");
						if(dataObj.has("unit")){
							moneyUnit = dataObj.optString("unit");
						}
						String receiveText = dataObj.optString("receive_btn_text");
						if (StringUtils.isNotEmpty(receiveText)) {
							receiveButton.setText(receiveText);
						}
						if (StringUtils.isNotEmpty(goldNum)) {
							numsText.setText(goldNum);
							redPacket.setGoldnum(goldNum);
							// Adds the parsed gold amount to the stored gold balance and saves the
							// sum as a string.
							CommonUtil.setGoldBalance("" + (CommonUtil.getGoldBalance() + StringUtils.parseNumber(goldNum)));
						}
						if (StringUtils.isNotEmpty(packetsType)) {
							redPacket.setPacketstype(packetsType);
						}
						if (dataObj.has("moneysum")) {
							// If reading the value throws, only a log line is written and moneySum
							// keeps its old value.
							try {
								moneySum = dataObj.getString("moneysum");
							}catch (Exception e){
								AppLogs.log("===moneysum===" + e.getMessage());
							}
							 if(StringUtils.isNotEmpty(moneySum)) {
								redPacket.setMoneysum(moneySum);
							}
						}
						String displayContent = getDisplayContent();
						// Packet type "1" sets the unit label before state 2 is drawn; all other
						// types get state 1.
						if ("1".equals(packetsType)) {
							numsMoneyText.setText("元");
							updateViewState(2, displayContent);
						} else {
							updateViewState(1, displayContent);
						}

						if (StringUtils.isNotEmpty(packetsType) && "1".equals(packetsType)) {
							String pkdtlid = dataObj.optString("pkdtlid");
							if (StringUtils.isNotEmpty(pkdtlid)) {
								AppPrefs.commitUserString("pkdtlid", pkdtlid);
							}
						}

						if (dataObj.has("packetstime")) {
							// getString can throw JSONException. That jumps to the catch below,
							// which also skips the 3-second auto-close.
							String time = dataObj.getString("packetstime");
							if (!StringUtils.isEmpty(time)) {
								Intent intentRedTime = new Intent(BroadcastActions.ACTION_RED_PACKET_TIME);
								intentRedTime.putExtra("packetstime", time);
								intentRedTime.putExtra("userid", redPacket.getUserid());
								ApplicationBase.context.sendBroadcast(intentRedTime);
							}
						}
						if (dataObj.has("button")) {
							// Gson maps the "button" JSON onto RedButtonBean. Without a title, or
							// when the fragment is detached, the share button stays hidden.
							final RedButtonBean button = gson.fromJson(dataObj.getString("button"), RedButtonBean.class);
							if (button != null && !TextUtils.isEmpty(button.getTitle()) && getActivity() != null) {
								ViewGroup.LayoutParams param = resultRoot.getLayoutParams();
								// Makes room for the share button by setting the result card to
								// 374dp, converted to pixels for this display.
								param.height = DensityUtil.dip2px(getActivity(), 374.0f);
								resultRoot.setLayoutParams(param);
								moneyButton.setVisibility(View.GONE);
								numsIntroText.setVisibility(View.GONE);
								shareButton.setVisibility(View.VISIBLE);
								shareButton.setText(button.getTitle());
								shareButton.setOnClickListener(new View.OnClickListener() {
									@Override public void onClick(View v) {
										// Does nothing unless the button has a url and
										// setStreamFragment has been called.
										if (!TextUtils.isEmpty(button.getUrl()) && streamFragment != null) {
											streamFragment.loadUrl(button.getUrl());
										}
									}
								});
							} else {
								shareButton.setVisibility(View.GONE);
							}
						} else {
							shareButton.setVisibility(View.GONE);
						}
					}
					// Runs for every errno "0" response, even when "data" is missing.
					CommonUtil.savePacketsType(packetsType);
					CommonUtil.refreshRedPacketState();
				} else if ("100".equals(errorCode)) {
					updateViewState(4, getDisplayContent());
				} else {
					updateViewState(4, error);
				}
			}
			// Every response that parses without throwing closes the fragment 3 seconds later.
			handler.postDelayed(hideRunnable, 3000);
		} catch (JSONException e) {
			// 解析失败时保持当前界面
		}
	}

	/**
	 * Listens only for ACTION_SHARE_RESULT, and does nothing when no activity is attached.
	 */
	public void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_SHARE_RESULT);
		if (getActivity() != null) {
			getActivity().registerReceiver(resultReceiver, filter);
		}
	}

	/**
	 * Needed before the response's button can load its url.
	 */
	public void setStreamFragment(ContentFragment streamFragment) {
		this.streamFragment = streamFragment;
	}

	public void setCallback(FastCallBack callback) {
		this.callback = callback;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * The fromType parameter here hides the field of the same name. A value of 0 gives a
	 * zero-length animation; any other value gives 400 ms.
	 */
	private void rotateOpenImage(int fromType, float curDegree, final float desDegree) {
		// The pivot is the image's current center; before layout the width and height are 0, so
		// the pivot is the top-left corner.
		final float centerX = openImage.getWidth() / 2.0f;
		final float centerY = openImage.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(curDegree, desDegree, centerX, centerY, 0.0f, true);
		rotation.setDuration(fromType == 0 ? 0 : 400);
		rotation.setFillAfter(true); //不回到起始位置
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each finished pass starts another 400 ms turn from 0 to 360 degrees, so the
				// image keeps spinning until hasResult is set.
				if (!hasResult) {
					rotateOpenImage(1, 0.0f, 360);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		rotation.start();
		if (!hasResult) {
			openImage.setVisibility(View.VISIBLE);
			openImage.startAnimation(rotation);
		} else {
			openImage.setVisibility(View.GONE);
		}
	}

    private void showUnit() {
        // Callers set a default unit text first; moneyUnit replaces it only when non-empty, and
        // the label is always made visible.
        if (TextUtil.isNotEmpty(moneyUnit)) {
            numsMoneyText.setText(moneyUnit);
        }
        numsMoneyText.setVisibility(View.VISIBLE);
    }
}
