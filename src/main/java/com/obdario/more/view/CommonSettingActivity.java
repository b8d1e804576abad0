/*
 * Shows a list of on/off settings rows fetched from the server and turns taps on their checkboxes
 * into local preference writes or server config updates. On create, a task loads grouped rows, and
 * onSuccess flattens them into the shared items list with spacer rows. Each row is filtered and
 * given its initial checked state by prepareItem. Touches on most server-backed rows are consumed
 * in onTouch and sent through the presenter or through SetConfigAsyncTask. The checkbox is only
 * redrawn once a success callback updates the matching row and refreshes the adapter.
 */
package com.obdario.more.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog;
import com.obdario.common.dialog.OpenVipDialog;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.common.model.bean.ConfigData;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.binder.MoreSettingBinder;
import com.obdario.more.asynctask.CommonSettingAsyncTask;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.user.model.Privacy;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.notice.UserFeatureConfig;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CommonSettingActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener,
		TaskCallback<CommonSettingBean>, View.OnTouchListener, ChargeSettingContract.ConfigView {

	/**
	 * Filled only by setPresenter. The anonymous, gift, income and position cases in onTouch call
	 * it directly, so setPresenter must have run before those touches arrive.
	 */
	private ChargeSettingContract.Presenter				presenter;

	private CommonTitleView								titleView;
	private RecyclerView								recyclerView;
	private MultiTypeAdapter							adapter;
	/**
	 * Backing list owned by the adapter. Every callback changes it in place and then calls
	 * notifyDataSetChanged rather than replacing it.
	 */
	private Items										items			= new Items();
	/**
	 * Built in initView and reused for every group and every gap, so one instance can appear many
	 * times in items.
	 */
	private SpaceBean									topSpace, itemDivider;

	/**
	 * Handles the user_feature row. prepareItem hands it that row's data and onTouch hands it the
	 * toggle, and its listener refreshes the list.
	 */
	private UserFeatureConfig							configChangeHelper		= new UserFeatureConfig();

	/**
	 * 每日运势是否可用
	 */
	private void updateAcceptTodayLuck(final boolean checked) {
		// Sends 1 to enable and 0 to disable. The local row and dialog are only touched after a
		// reply with errno 0, and any other errno is ignored without a message.
		Map<String, Object> map = new HashMap<>();
		map.put("accept_today_luck", checked ? 1 : 0);
		new SetConfigAsyncTask(map, new TaskCallback<SetConfigAsyncTask.SetConfigBean>() {
			@Override
			public void onFailure(ErrorItem errorItem) {
				ToastUtils.show(errorItem.getMessage());
			}
			@Override
			public void onSuccess(SetConfigAsyncTask.SetConfigBean o) {
				if (o.getErrno() == 0) {
					ConfigData configData = null;
					// Stops at the first row with this key, and that row's tips choose the dialog
					// shown afterwards.
					for (Object object : items) {
						if (!(object instanceof ConfigData)) {
							continue;
						}
						ConfigData data = (ConfigData) object;
						if ("accept_today_luck".equals(data.getKey())) {
							data.setChecked(checked);
							configData = data;
							break;
						}
					}
					adapter.notifyDataSetChanged();
					// No dialog appears if no row matched or if the open or close tip for the new
					// state is null.
					if (configData != null) {
						if (checked) {
							ConfigData.OpenCloseTips open = configData.getOpen();
							if (open != null) {
								KXQConfirmDialog kxqConfirmDialog = new KXQConfirmDialog(CommonSettingActivity.this);
								kxqConfirmDialog.setContent(StringUtils.safe(open.getTitle_sub()));
								kxqConfirmDialog.setCanceledOnTouchOutside(false);
								kxqConfirmDialog.setCancelable(true);
								kxqConfirmDialog.setButtonText(StringUtils.safe(open.getButton()));
								if (kxqConfirmDialog.getTitleView() != null) {
									kxqConfirmDialog.getTitleView().setVisibility(View.GONE);
								}
								kxqConfirmDialog.show();
							}
						} else {
							ConfigData.OpenCloseTips close = configData.getClose();
							if (close != null) {
								KXQConfirmDialog kxqConfirmDialog = new KXQConfirmDialog(CommonSettingActivity.this);
								kxqConfirmDialog.setContent(StringUtils.safe(close.getTitle_sub()));
								kxqConfirmDialog.setCanceledOnTouchOutside(false);
								kxqConfirmDialog.setCancelable(true);
								kxqConfirmDialog.setButtonText(StringUtils.safe(close.getButton()));
								if (kxqConfirmDialog.getTitleView() != null) {
									kxqConfirmDialog.getTitleView().setVisibility(View.GONE);
								}
								kxqConfirmDialog.show();
							}
						}
					}
				}
			}
			@Override
			public void dobeforeAscTask() {}
		}).executeTask();
	}
	/**
	 * 是否接收系统搭讪
	 */
	private void updateAcceptSysAccost(final boolean checked) {
		Map<String, Object> map = new HashMap<>();
		// Sent as given: checked sends 1, unchecked sends 0 (prepareItem checks status "1").
		map.put("accept_sys_accost", checked ? 1 : 0);
		new SetConfigAsyncTask(map, new TaskCallback<SetConfigAsyncTask.SetConfigBean>() {
			@Override
			public void onFailure(ErrorItem errorItem) {
				ToastUtils.show(errorItem.getMessage());
			}
			@Override
			public void onSuccess(SetConfigAsyncTask.SetConfigBean o) {
				if (o.getErrno() == 0) {
					// Unlike the today-luck loop there is no break here, so every row with this
					// key gets the new state.
					for (Object object : items) {
						if (!(object instanceof ConfigData)) {
							continue;
						}
						ConfigData data = (ConfigData) object;
						if ("accept_sys_accost".equals(data.getKey())) {
							data.setChecked(checked);
						}
					}
					adapter.notifyDataSetChanged();
					// Shown after every errno 0 reply, using the server's content text with a
					// fixed button label.
					KXQConfirmDialog kxqConfirmDialog = new KXQConfirmDialog(CommonSettingActivity.this);
					kxqConfirmDialog.setContent(StringUtils.safe(o.getContent()));
					kxqConfirmDialog.setCanceledOnTouchOutside(false);
					kxqConfirmDialog.setCancelable(true);
					kxqConfirmDialog.setButtonText("知道了");
					if (kxqConfirmDialog.getTitleView() != null) {
						kxqConfirmDialog.getTitleView().setVisibility(View.GONE);
					}
					kxqConfirmDialog.show();
				}
			}

			@Override
			public void dobeforeAscTask() {}
		}).executeTask();
	}

	private void initData() {
		// The created presenter is not stored here, and the field is set only through
		// setPresenter. The task reports back to this activity through onSuccess or onFailure.
		new MorePresenter(this);
		new CommonSettingAsyncTask(this).executeTask();
	}

	private void initTitle() {
		titleView = findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("通用设置");

		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		recyclerView = findViewById(com.obdario.R.id.rv);
		adapter = new MultiTypeAdapter(items);
		MoreSettingBinder functionBinder = new MoreSettingBinder();
		functionBinder.setTouchListener(this);
		functionBinder.setCheckedListener(this);
		adapter.register(ConfigData.class, functionBinder);
		adapter.register(SpaceBean.class, new CommonSpaceBinder());
		// The top spacer is 10dp converted to pixels. The divider is passed a raw 1, with 14dp
		// margins on each side.
		topSpace = new SpaceBean(DensityUtils.dp2px(this,10), com.obdario.R.color.gray_1);
		itemDivider = new SpaceBean(1, com.obdario.R.color.gray_2);
		itemDivider.setMarginLeft(DensityUtils.dp2px(this, 14));
		itemDivider.setMarginRight(DensityUtils.dp2px(this, 14));


		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// onSetConfigResult is empty here, so only feature changes trigger a refresh.
		configChangeHelper.setListener(new UserFeatureConfig.Listener(){
			@Override
			public void onFeatureChanged(boolean open) {
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onSetConfigResult(SetConfigAsyncTask.SetConfigBean bean) {

			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Rows are found through the view tag, and anything without ConfigData is ignored. Each
		// handled key is stored on the device only, with no server call, as the strings "1" and
		// "0", or as a boolean for video autoplay.
		Object object = buttonView.getTag();
		if (object instanceof ConfigData) {
			ConfigData configData = (ConfigData) object;
			final String key = configData.getKey();
			switch (key) {
				case "mobileweb_video_autoplay":
					AppPrefs.putUserBoolean("play_on_mobile_network", isChecked);
					break;
				case "praises_send_message":
					String s = "0";
					if (isChecked) {
						s = "1";
					} else {
						s = "0";
					}
					// The key ends with the current user id, so each account keeps its own value.
					// prepareItem reads the same key with default "0".
					PreferenceHelper.getInstance().putString("common_key_blog_send_msg_" + UserManager.getInstance().getUserId(),s);
					break;
				case "chatpage_jifen_earnings":

					break;
				case "chatpage_redheart_icon":
					String iconState = "0";
					if (isChecked) {
						iconState = "1";
					} else {
						iconState = "0";
					}
					// The same key is read back in prepareItem with default "1", so the row shows
					// checked until the user turns it off.
					PreferenceHelper.getInstance().putString("common_key_redheart_icon_" + UserManager.getInstance().getUserId(),iconState);
					break;
				case "accept_sys_accost":
					break;
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView must create the adapter and spacers before initData starts the
		// task whose onSuccess uses them.
		setContentView(com.obdario.R.layout.activity_common_setting_new);
		initTitle();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the presenter let go of this view when the activity is destroyed.
		if (presenter != null) {
			presenter.detach();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the down event is acted on, so one tap triggers one action. Other actions fall
		// through with false.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		Object tag = v.getTag();
		// Returning true for a handled key consumes the touch, so the CheckBox does not flip
		// itself. The visible state changes only when a success callback sets the row and
		// refreshes the list.
		if ((v instanceof CheckBox) && tag instanceof ConfigData) {
			ConfigData data = (ConfigData) tag;
			String key = data.getKey();
			switch (key) {
				// The helper decides what to do, and its listener set in initView refreshes the
				// list.
				case "user_feature":
					configChangeHelper.onToggle(this, data);
					return true;

				//系统搭讪
				case "accept_sys_accost":
					// A fast repeat tap is swallowed with true, so nothing toggles and no request
					// is sent.
					if (ClickUtils.isFastClick()) {
						return true;
					}
					boolean checked = ((CheckBox) v).isChecked();
					// When the box is checked, the dialog runs the update only on a cancel pick
					// and sends false. Any other pick sends nothing. When unchecked, true is sent
					// right away.
					if (checked) {
						CustomObdarioDialogs dlg = new CustomObdarioDialogs(this);
						dlg.setTitle("温馨提示");
						dlg.setMessage(StringUtils.safe(data.getNotice_msg()));
						dlg.setCancelable(true);
						dlg.setButtonTexts("取消", "确定", null);
						dlg.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
							@Override
							public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object o, Object o1) {
								if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
									updateAcceptSysAccost(false);
								}
							}
						});
						dlg.show();
					} else {
						updateAcceptSysAccost(true);
					}
					return true;
				//每日运势
				case "accept_today_luck":
					if (ClickUtils.isFastClick()) {
						return true;
					}
					// When checked, a non-cancelable dialog sends false only on an ok pick. When
					// unchecked, true is sent at once.
					if (((CheckBox) v).isChecked()) {
						CustomObdarioDialogs dlg = new CustomObdarioDialogs(this);
						dlg.setTitle("温馨提示");
						dlg.setMessage(StringUtils.safe(data.getNotice_msg()));
						dlg.setCanceledOnTouchOutside(false);
						dlg.setCancelable(false);
						dlg.setButtonTexts("确定", "取消", null);
						dlg.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
							@Override
							public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object o, Object o1) {
								if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
									updateAcceptTodayLuck(false);
								}
							}
						});
						dlg.show();
					} else {
						updateAcceptTodayLuck(true);
					}
					return true;
				// 匿名
				case "anonymous":
					if (ClickUtils.isFastClick()) {
						return true;
					}
					// Turning this off always sends "0". Turning it on sends "1" only when the
					// user's vip value is "1", and otherwise opens the VIP dialog tagged with the
					// source key anonymous.
					if (((CheckBox) v).isChecked()) {
						Map<String, Object> map = new HashMap<>();
						map.put(data.getKey(), "0");
						presenter.setConfig(map);
					} else {
						if ("1".equals(ApplicationBase.getUserInfo().getVip())) {
							Map<String, Object> map = new HashMap<>();
							map.put(data.getKey(), "1");
							presenter.setConfig(map);
						} else {
							OpenVipDialog dialog = new OpenVipDialog(CommonSettingActivity.this);
							dialog.setSourceKey("anonymous");
							dialog.bindVipInfo(null);
							dialog.show();
						}
					}
					return true;
				//隐藏礼物
				case "user_gift_invisible":
				//是否展示收入
				case "show_income":
					if (ClickUtils.isFastClick()) {
						return true;
					}
					Map<String, Object> map = new HashMap<>();
					// Sends the inverse of the current state; the row updates in
					// onSetConfigResult.
					map.put(data.getKey(), ((CheckBox) v).isChecked() ? "0" : "1");
					presenter.setConfig(map);
					return true;
				//隐藏我的位置
				case "hidden_position":
					if (ClickUtils.isFastClick()) {
						return true;
					}
					// Follows the same VIP rule as anonymous, but a non-VIP user first sees an
					// explanation dialog.
					if (((CheckBox) v).isChecked()) {
						Map<String, Object> config = new HashMap<>();
						config.put(data.getKey(), "0");
						presenter.setConfig(config);
					} else {
						if ("1".equals(ApplicationBase.getUserInfo().getVip())) {
							Map<String, Object> maps = new HashMap<>();
							maps.put(data.getKey(), "1");
							presenter.setConfig(maps);
						} else {
							{
								final KXQCommon1Title1Desc2BtnDialog infoDialog = new KXQCommon1Title1Desc2BtnDialog(CommonSettingActivity.this);
								KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean bean = new KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean();
								bean.setTitle("温馨提示");
								bean.setDesc("VIP用户才可以关闭我的地理位置，请先开通VIP哦~");
								bean.setOk("去开通");
								bean.setCancel("取消");
								infoDialog.setBean(bean);
								// The two-argument callback dismisses the dialog and opens the VIP
								// dialog. The one-argument callback only dismisses it.
								infoDialog.setListener(new BaseDialog.OnDialogActionListener(){
									@Override
									public void onAction(int action, Object object) {
										infoDialog.dismiss();
										final OpenVipDialog dialog = new OpenVipDialog(CommonSettingActivity.this);
										dialog.bindVipInfo(null);
										dialog.show();
									}

									@Override
									public void onAction(int action) {
										infoDialog.dismiss();
									}
								});
								infoDialog.show();

							}
						}
					}
					return true;
				// Returning false lets the CheckBox toggle normally, for keys such as
				// mobileweb_video_autoplay. The change can then reach onCheckedChanged through the
				// listener given to the binder.
				default:
					return false;
			}
		}
		return false;
	}

	@Override
	public void onFailed(ErrorItem errorItem) {
		ToastUtils.show(errorItem.getMessage());
	}

	/**
	 * Failure path for the task callbacks, including the initial settings load.
	 */
	@Override
	public void onFailure(ErrorItem errorItem) {
		ToastUtils.show(errorItem.getMessage());
	}

	@Override
	public void onSuccess(CommonSettingBean o) {
		// On a null body, a null config or a non-zero errno, the current list is left as it is.
		if (o == null || o.getConfig() == null || o.errno != 0){
			return;
		}
		// Rebuilds the whole list, so rows from an earlier load are dropped.
		items.clear();
		List<List<ConfigData>> configs = o.getConfig();
		for (List<ConfigData> list : configs) {
			boolean showTopSpace = false;
			for (int i = 0; i < list.size(); i++) {
				ConfigData data = list.get(i);
				if (!prepareItem(data)){
					continue;
				}

				// A group adds its top spacer only before its first visible row, so a group with
				// every row hidden adds nothing.
				if (!showTopSpace) {
					items.add(topSpace);
					showTopSpace = true;
				}
				items.add(data);
				// The divider test uses the raw index, not the count of visible rows. For example,
				// with rows A, B, C all visible the result is topSpace, A, divider, B, divider, C.
				if (i < list.size() - 1) {
					items.add(itemDivider);
				}

			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * @return 返回是否进行展示 默认进行展示  通过隐藏无效字段 返回false
	 */
	private boolean prepareItem(ConfigData data) {
		// Returns false to hide a row. Every other path sets the row's checked state from a local
		// preference, app config or the server status, and shows it.
		switch (data.getKey()){
			case "user_feature":
				configChangeHelper.saveFeatureStatus(data);
				break;
			case "praises_send_message":
				boolean show = false;
				// The row is hidden unless the blog guide config is enabled with "1" and has a
				// popup config. A popup type of "1" or "2" then needs its own per-user flag set to
				// "1", and any other type keeps it hidden.
				if (ApplicationBase.getAppConfig().getBlog_guide_message_conf() == null || !"1".equals(ApplicationBase.getAppConfig().getBlog_guide_message_conf().getBlog_guide_message_enable()) ||
						ApplicationBase.getAppConfig().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() == null) {
					show = false;
				} else {
					if ("1".equals(ApplicationBase.getAppConfig().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
						show = "1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_show_blog_message_type1_" + UserManager.getInstance().getUserId(), "0"));
					} else if ("2".equals(ApplicationBase.getAppConfig().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
						show = "1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_show_blog_message_notips_type2_" + UserManager.getInstance().getUserId(), "0"));
					}
				}
				if(! show){
					return false;
				}
				data.setChecked("1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_blog_send_msg_" + UserManager.getInstance().getUserId(), "0")));
				break;
			case "chatpage_redheart_icon":
				data.setChecked("1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_redheart_icon_" + UserManager.getInstance().getUserId(), "1")));
				break;
			case "mobileweb_video_autoplay":
				if (!"1".equals(ApplicationBase.getAppConfig().getVideo_auto_play())){
					return false;
				}
				// Shown only when the app config video_auto_play is "1". It defaults to checked
				// when no preference was stored.
				data.setChecked(AppPrefs.getUserBoolean("play_on_mobile_network", true));
				break;
			case "accept_sys_accost":
				// For server-backed keys the box is checked only when the row status equals "1".
				// Any other value, including empty, leaves it unchecked.
				data.setChecked("1".equals(StringUtils.safe(data.getStatus())));
				break;
			case "show_income":
				data.setChecked("1".equals(StringUtils.safe(data.getStatus())));
				break;
			case "accept_today_luck":
				data.setChecked("1".equals(StringUtils.safe(data.getStatus())));
				break;
			case "user_gift_invisible":
			case "anonymous":
				data.setChecked("1".equals(StringUtils.safe(data.getStatus())));
				break;
			case "hidden_position":
				data.setChecked("1".equals(StringUtils.safe(data.getStatus())));
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onSetConfigResult(SetConfigAsyncTask.SetConfigBean o) {
		// Each returned key and value is applied to every row with that key. The value "1" means
		// checked, and any other value means unchecked.
		for (Map.Entry<String, String> entry : o.getMap().entrySet()) {
			for (Object object : items) {
				if (object instanceof ConfigData) {
					ConfigData data = (ConfigData) object;
					if (entry.getKey().equals(data.getKey())) {
						data.setChecked(TextUtils.equals(entry.getValue(), "1"));
					}
					// This check depends only on the entry, so for show_income the block runs once
					// per ConfigData row in items, each time with the same status.
					if (TextUtils.equals(entry.getKey(), "show_income")) {
						// Any value other than "1", including null, is stored as "0".
						String status = TextUtils.equals(entry.getValue(), "1") ? "1" : "0";
						List<Privacy> privacyList = ApplicationBase.getUserInfo().getInvisible_list();
						// A null or empty list is replaced by a new list holding only the
						// show_income entry. Otherwise an existing show_income entry is updated,
						// or a new one is appended.
						if (privacyList == null || privacyList.size() == 0) {
							Privacy privacy = new Privacy();
							privacy.setStatus(status);
							privacy.setId("show_income");
							privacyList = new ArrayList<>();
							privacyList.add(privacy);
						} else {
							boolean containsShowIncome = false;
							for (Privacy privacy : ApplicationBase.getUserInfo().getInvisible_list()) {
								if (TextUtils.equals(privacy.getId(), "show_income")) {
									privacy.setStatus(status);
									containsShowIncome = true;
								}
							}
							if (!containsShowIncome) {
								Privacy privacy = new Privacy();
								privacy.setStatus(status);
								privacy.setId("show_income");
								privacyList.add(privacy);
							}
						}
						ApplicationBase.getUserInfo().setInvisible_list(privacyList);
					}
				}
			}
		}
		// Called once after all entries are applied, so the checkboxes redraw from the updated
		// rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setPresenter(ChargeSettingContract.Presenter presenter) {
		// The only place the presenter field is assigned.
		this.presenter = presenter;
	}

	@Override
	public void dobeforeAscTask() {

	}

}
