/*
 * Shows the user's points and withdrawable money and offers ways to exchange or withdraw them.
 * Each resume starts an async request whose result comes back through the ResultListener
 * callbacks. The reply picks which of two exchange button rows is visible. The root view is
 * inflated once and reused whenever the view is recreated, and all four clickable controls share
 * one listener. Withdrawing through the first method may send a WeChat auth request; its token and
 * openid come back as a broadcast, and a worker thread then fetches the WeChat profile and posts
 * it to the server to bind the account.
 */
package com.obdario.more.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.obdario.R;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.asynctask.LiveInfoRequestTask;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.callback.ResultListener;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.data.parser.UserInfoParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多 - 收入
 */
public class MoreMyIncomeFragment extends BaseLazyFragment implements ResultListener {
	/**
	 * Once data has loaded, onSuccess22 shows exactly one of these two rows, chosen by the
	 * returned type.
	 */
	private LinearLayout      exchangeLayout;
	private LinearLayout      exchangeMoneyLayout;
	private RelativeLayout    moneyLayout;
	private TextView          moneyDescription;
	/**
	 * Cached root view; non-null means views, listeners and the receiver were already set up on an
	 * earlier onCreateView.
	 */
	private View              rootView13;

	private Button            exchangeButton;
	private Button            exchangeButton1;
	private Button            exchangeButton2;
	private TextView          helpText;
	private TextView          linkText;
	private FaceGifHelper     gifHelper;
	private TextView          exchangeBtnText;
	private TextView          jifenText;
	private TextView          moneyText;

	/**
	 * Last parsed reply; null until the first non-empty result, and showWithdrawDialog does
	 * nothing while it is null.
	 */
	GoldCoinJiFenEntity coinEntity;

	/**
	 * Three of the four ids open SetHelpActivity with a "helpName" page key; btn_exchange_1 opens
	 * the withdraw method dialog instead.
	 */
	protected View.OnClickListener menuClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			Intent intent = null;
			switch (view.getId()) {
				case R.id.btn_exchange:
					intent = new Intent(getActivity(), SetHelpActivity.class);
					intent.putExtra("helpName", "exchange_jifen");
					startActivity(intent);
					break;
				case R.id.btn_exchange_1:
					showWithdrawDialog();
					break;
				case R.id.btn_exchange_2:
					intent = new Intent(getActivity(), SetHelpActivity.class);
					intent.putExtra("helpName", "points_mall");
					// Only the points mall page is opened with the full-screen web flag.
					intent.putExtra("common_key_full_screen_web", true);
					startActivity(intent);
					break;
				case R.id.text_help:
					intent = new Intent(getActivity(), SetHelpActivity.class);
					intent.putExtra("helpName", "makemoneystrategy");
					startActivity(intent);
					break;
			}
		}

	};

	/**
	 * Written by loginReceiver just before fetchWechatUserInfo reads them on a worker thread;
	 * unionId is reset to empty on every auth broadcast.
	 */
	private String accessToken = "";
	private String unionId = "";
	private String openId = "";
	/**
	 * Both keys travel as one comma-joined array element; the reply arrives in onSuccess22 with id
	 * 12.
	 */
	private void loadGoldCoinInfo() {
		LiveInfoRequestTask asyGolidJiFenTask = new LiveInfoRequestTask(this);
		asyGolidJiFenTask.startTask(new String[]{"goldcoin,jifen"});
	}

	/**
	 * Created anew on each requestWechatAuth call.
	 */
	private IWXAPI wxApi;


	@Override
	public void onStart2(int id, Map<String, Object> paramObject) {

	}

	@Override
	public void onProgress(int id, Map<String, Object> paramObject) {

	}

	@Override
	public void onSuccess22(int id, Map<String, Object> paramObject) {
		// Only request id 12 is handled; callbacks with any other id are ignored.
		if (id == 12) {
			String resultStr = (String) paramObject.get("resultStr");
			// An empty reply leaves the previous entity and the text already shown untouched.
			if (StringUtils.isEmpty(resultStr)) {
				return;
			}
			coinEntity = new UserInfoParser().parseGoldCoinJiFen(resultStr);
			if (coinEntity != null) {
				// Type "guild" shows the money row and hides the points row; any other value,
				// including null or empty, does the reverse.
				if (StringUtils.isNotEmpty(coinEntity.getType()) && "guild".equals(coinEntity.getType())) {
					exchangeMoneyLayout.setVisibility(View.VISIBLE);
					exchangeLayout.setVisibility(View.GONE);
				} else {
					exchangeMoneyLayout.setVisibility(View.GONE);
					exchangeLayout.setVisibility(View.VISIBLE);
				}
				// Each text is overwritten only when the server value is non-empty, so a missing
				// field keeps whatever was shown before.
				if (StringUtils.isNotEmpty(coinEntity.getText())) {
					exchangeBtnText.setText(coinEntity.getText());
				}
				if (StringUtils.isNotEmpty(coinEntity.getJifen())) {
					jifenText.setText(coinEntity.getJifen() + "");
				}
				if (StringUtils.isNotEmpty(coinEntity.getUsemoney())) {
					moneyText.setText(coinEntity.getUsemoney() + "");
				}
				if (com.rensavio.android.sdk.utils.SdkStringUtils.isNotEmpty(coinEntity.getGold_slogan())) {
					// The slogan is rendered through the face helper, which initViews created with
					// animation turned off.
					gifHelper.setFaceText(null, linkText, coinEntity.getJifen_slogan(), null, null, true);
				}
			}
		}
	}
	@Override
	public void onFailure2(int id, Map<String, Object> paramObject) {
	}
	private void initViews() {
		// The helper must be initialised here, before any reply reaches onSuccess22.
		gifHelper = new FaceGifHelper(getActivity());
		gifHelper.setAnimated(false);
		gifHelper.init();
		exchangeLayout = (LinearLayout) rootView13.findViewById(R.id.layout_btn_exchange);
		exchangeMoneyLayout = (LinearLayout) rootView13.findViewById(R.id.layout_btn_exchange_money);
		moneyLayout = (RelativeLayout) rootView13.findViewById(R.id.layout_money);
		moneyDescription = (TextView) rootView13.findViewById(R.id.tv_money_description);
		linkText = (TextView) rootView13.findViewById(R.id.textLink);
		// Sets the visibility before any data arrives, using a non-empty guild name on the cached
		// user; onSuccess22 later decides again from the server's type.
		if (ApplicationBase.getUserInfo() != null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getGuildname())) {
			exchangeMoneyLayout.setVisibility(View.VISIBLE);
			moneyLayout.setVisibility(View.VISIBLE);
			moneyDescription.setText("积分可兑换金额");
		} else {
			exchangeLayout.setVisibility(View.VISIBLE);
			moneyLayout.setVisibility(View.VISIBLE);
			moneyDescription.setText("");
		}
		exchangeButton = (Button) rootView13.findViewById(R.id.btn_exchange);
		exchangeButton1 = (Button) rootView13.findViewById(R.id.btn_exchange_1);
		exchangeButton2 = (Button) rootView13.findViewById(R.id.btn_exchange_2);
		helpText = (TextView) rootView13.findViewById(R.id.text_help);
		exchangeBtnText = (TextView) rootView13.findViewById(R.id.btn_exchange_text);
		jifenText = (TextView) rootView13.findViewById(R.id.tv_jifen);
		moneyText = (TextView) rootView13.findViewById(R.id.tv_money);

		// All four controls share one listener that dispatches on the view id.
		exchangeButton.setOnClickListener(menuClickListener);
		exchangeButton1.setOnClickListener(menuClickListener);
		exchangeButton2.setOnClickListener(menuClickListener);
		helpText.setOnClickListener(menuClickListener);
	}

	private void showWithdrawDialog() {
		// Does nothing before the first load, or when the reply carries no withdraw info.
		if (coinEntity == null || coinEntity.getWithdraw() == null) return;
		CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(getActivity());
		List<ListDialogBinder.ListDialogBean> list = new ArrayList<ListDialogBinder.ListDialogBean>();
		// Menu ids 1 and 2 match the switch below; a method with an empty label is left out, so
		// the list can hold zero, one or two entries.
		if (!StringUtils.isEmpty(coinEntity.getWithdraw().getWx())) {
			list.add(new ListDialogBinder.ListDialogBean(1, coinEntity.getWithdraw().getWx()));
		}

		if (!StringUtils.isEmpty(coinEntity.getWithdraw().getAlipay())) {
			list.add(new ListDialogBinder.ListDialogBean(2, coinEntity.getWithdraw().getAlipay()));
		}

		dialogs.setItemsSilently(list);
		dialogs.setTitle("选择提现方式");
		dialogs.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
				switch (bean.getMenuId()) {
					case 1:
					   if (coinEntity == null) return;
					   if (StringUtils.isNotEmpty(coinEntity.getBound()) && coinEntity.getBound().equals("")) {
						   Intent intent = new Intent(getActivity(), SetHelpActivity.class);
						   intent.putExtra("helpName", "income");
						   intent.putExtra("withdraw_type", "");
						   startActivity(intent);
					   } else {
						   // Starts WeChat authorization; the outcome arrives later through
						   // loginReceiver, not as a return value here.
						   requestWechatAuth();
					   }
					   break;
					case 2:
						// The second method opens the income page directly, with no prior
						// authorization step.
						Intent intent = new Intent(getActivity(), SetHelpActivity.class);
						intent.putExtra("helpName", "income");
						intent.putExtra("withdraw_type", "alipay");
						startActivity(intent);
						break;
				}
			}
		});
		dialogs.show();
	}

	@Override
	public void onLazyLoadVisible() {

	}

	@Override
	public void onLazyLoadInvisible() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A view can have only one parent, so the reused root is detached from its old container
		// before it is returned again.
		if (rootView13 != null) {
			ViewGroup parent = (ViewGroup) rootView13.getParent();
			if (parent != null) {
				parent.removeView(rootView13);
			}
		} else {
			rootView13 =  inflater.inflate(R.layout.more_myincome_fragment, container, false);
			initViews();
			// The receiver is registered only on first inflation, which pairs it with the single
			// unregister in onDestroy.
			registerLoginReceiver();
		}
		return rootView13;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the receiver after unregistering prevents a second unregister call.
		if (loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so the values are current after returning from the help or
		// withdraw pages.
		loadGoldCoinInfo();
	}


	/**
	 * Makes two requests in sequence on a new thread: the profile lookup by token and openid, then
	 * the bind call. Errno 0 opens the income page; any other errno shows the server's content as
	 * a toast. Non-200 replies do nothing, and exceptions are only logged.
	 */
	public void fetchWechatUserInfo() {
		new Thread(new Runnable() {
			public void run() {
				UserLoginBiz biz = new UserLoginBiz();
				NetResult.NetResponse netResponse = biz.getWechatUserInfo(accessToken, openId);
				if (netResponse.success && netResponse.statusCode == 200) {
					try {
						String resultStr = netResponse.body;
						if (!StringUtils.isBlank(resultStr)) {
							// 获取到用户信息
							JSONObject jsonObject = ResponseParser.toJsonObject(resultStr, false);
							String nickname = ResponseParser.getString(jsonObject,"nickname");
							String imageUrl = ResponseParser.getString(jsonObject,"headimgurl");
							String province = ResponseParser.getString(jsonObject, "province");
							String city = ResponseParser.getString(jsonObject, "city");
							String country = ResponseParser.getString(jsonObject, "country");
							int sex = ResponseParser.getInt(jsonObject, "", 0);
							netResponse = NetApi.bindWechatAccount(ImageOptions2.WECHAT_APP_ID, unionId, accessToken, openId, nickname, "" + sex,
									imageUrl, province, city, country);
							if (netResponse.success && netResponse.statusCode == 200) {
								// 告诉后台
								final String loginResultStr = netResponse.body;
								if (!StringUtils.isEmpty(loginResultStr)) {
									final JSONObject loginResult = ResponseParser.toJsonObject(loginResultStr, false);
									// Defaults to -1, so a reply without "errno" is treated as
									// failure.
									int errno = -1;
									if (loginResult.has("errno")) {
										errno = loginResult.getInt("errno");
									}
									if (errno == 0) {
										Intent intent = new Intent(getActivity(), SetHelpActivity.class);
										intent.putExtra("helpName", "income");
										intent.putExtra("withdraw_type","");
										startActivity(intent);
									} else {
										// The fragment may be detached by the time the reply
										// arrives; in that case no toast is shown.
										if (getActivity() == null) {
											return;
										}
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The toast text stays empty when "content" is
												// missing or is not a string.
												String content = "";
												if (loginResult.has("content")) {
													try {
														content = loginResult.getString("content");
													} catch (JSONException e) {
														content = "";
													}
												}
												ToastUtil.show(content);
											}
										});
									}
								}
							}
						}
					} catch (Exception e) {
						AppLogs.logException(e);
					}
				}
			}
		}).start();
	}

	/**
	 * Stores the token and openid carried by the auth broadcast, then starts the profile fetch and
	 * bind.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastActions.ACTION_WECHAT_AUTH)) {
				unionId = "";
				accessToken = intent.getStringExtra("token");
				openId = intent.getStringExtra("openid");
				fetchWechatUserInfo();
			}
		}
	};

	/**
	 * 获取微信提现授权
	 */
	public void requestWechatAuth() {
		wxApi = WXAPIFactory.createWXAPI(getActivity(), ImageOptions2.WECHAT_APP_ID, true);
		SendAuth.Req req = new SendAuth.Req();
		// Requests the user-info scope and sends "withdraw" as the state value with the request.
		req.scope = "snsapi_userinfo";
		req.state = "withdraw";
		wxApi.sendReq(req);
	}

	/**
	 * Skipped when the fragment is not attached to an activity.
	 */
	public void registerLoginReceiver() {
		if (getActivity() == null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_WECHAT_AUTH);
		// Registered as not exported, so the broadcast is only received from within this app.
		ContextCompat.registerReceiver(getActivity(), loginReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
}
