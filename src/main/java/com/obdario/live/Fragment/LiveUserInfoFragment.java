/*
 * Shows a profile card for one user in a live room and lets the viewer act on that user. onCreate
 * reads the role, user, player and room ids from the arguments and prepares image options.
 * onCreateView picks which action buttons appear, paints any cached profile JSON and always starts
 * a fresh fetch. Results return through the ResultListener callbacks, where onSuccess22 routes by
 * task id: 100 binds profile data, 101 and 103 mark the user followed, and 102 marks them
 * unfollowed. followState is written by binding and by those results, and read by the follow
 * button to choose between follow and unfollow. Moderation taps are not handled here; they are
 * passed as numeric codes to the FastCallBack given through setEventListener.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.config.constant.ImageOptions;
import com.obdario.common.AppConfig;
import com.obdario.common.CommonConfig;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.live.asynctask.ApiResultTask;
import com.obdario.live.asynctask.LiveFollowTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FollowTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click dispatcher through clickListener and as the ResultListener for every
 * network task it starts. Views are wired up only in onCreateView, so bindUserInfo and the result
 * handlers expect the view fields to be set already.
 */
public class LiveUserInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener,ResultListener {

	public static boolean isShowing = false;
	/**用户角色*/
	private String role ="";
	/**用户ID*/
	private String userId;
	/**主播ID*/
	private String playerId;
	/**房间ID*/
	private String roomId;
	/** 用户信息*/
	private LiveUsersEntity userEntity = null;
	/**资产对象*/
	private WealthGrade wealthGrade = null;
	/**会员图片Map*/
	private Map<String, VipImage> vipImages = null;
	/**会员内部图片Map*/
	private Map<String, Map<String, VipImage>> vipImageGroups = null;

	/**图片加载配置信息  头像*/
	private DisplayImageOptions avatarOptions = null;
	/**图片加载配置信息  图标*/
	private DisplayImageOptions iconOptions = null;


	/**存储关注信息*/
	private UserInfoCache followStore = null;
	/**关注时间*/
	private SimpleDateFormat dateFormat = null;
	/**是否关注*/
	private String followState = "";
	/**返回view*/
	private View rootView;

	private FrameLayout liveInfoTotalLayout;
	private FrameLayout liveInfoLayout;

	/**性别、年龄布局*/
	private RelativeLayout sexLayout;
	/**标题*/
	private TextView nameText;
	/**性别,年龄*/
	private TextView ageText;
	/**ID*/
	private TextView idText;
	/**资料内容*/
	private TextView signText;
	/**资料举报*/
	private TextView reportText;
	/**资料关闭*/
	private ImageView closeImage;

	/**@ 警告 禁言 关注  踢出 管理*/
	private TextView atText,warnText,followText,outText,forbiddenText,managerText,infoText,giftText;
	/**@ 警告 禁言 关注  踢出 管理Imageview*/
	private ImageView managerImage,infoImage,atImage,warnImage,forbiddenImage,outImage,giftImage;
	/**头像*/
	private ImageView headerImage,watchImage,levelImage,tuhaoImage,goldImage,xingguangImage,carImage;
	private LinearLayout buttonsLayout;

	private int imageId = 0;

	private TextView fensiText,tuhaoText,meiliText,xingguangText;
	private ImageView nobleImage;

	/**
	 * Receives the moderation actions as codes: 110 warn, 111 kick, 112 forbid, 113 @, 116
	 * manager, 203 gift. Every call is null-guarded, so with no listener set those taps do
	 * nothing, except @, which shows a tip instead.
	 */
	private FastCallBack eventListener;

	/**
	 * Needs an arguments bundle, because getArguments() returns null when none was set and the
	 * first getString would then throw. Missing keys leave the matching ids null, which the later
	 * isNotEmpty checks treat as absent.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg =getArguments();
		role = arg.getString("Role");
		userId = arg.getString("liveUserId");
		playerId = arg.getString("livePlayerid");
		roomId = arg.getString("liveRoomid");

		UserInfoParser parser = new UserInfoParser();
		vipImages = parser.getVipImages();

		wealthGrade = new WealthGrade();
		vipImageGroups = parser.getVipImageGroups();

		// The null guards keep objects that already exist if onCreate runs again on this instance,
		// so each builder runs at most once per fragment.
		if (avatarOptions == null) {
			// Avatars are decoded as RGB_565, which uses 2 bytes per pixel where ARGB_8888 uses 4.
			// They are drawn through CircleBitmapDisplayer and cached in memory and on disk, so
			// reopening a card does not download the image again.
			avatarOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true)
					.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
		if (iconOptions == null) {
			iconOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
		if (followStore == null) {
			followStore = new UserInfoCache();
		}
		if (dateFormat == null) {
			// Formats the current time that is stored with each follow or unfollow in followStore.
			// The pattern uses the default locale and time zone.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	}

	/**
	 * Inflates without attaching to the container, as the Fragment contract requires. It finds and
	 * wires all views, applies the role rules, shows cached data, then requests fresh data.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_live_userinfo,container, false);
		liveInfoTotalLayout = rootView.findViewById(R.id.layout_live_info_total);
		liveInfoLayout =  rootView.findViewById(R.id.layout_live_info);
		reportText = rootView.findViewById(R.id.tv_info_report);
		closeImage = rootView.findViewById(R.id.tv_info_close);
		buttonsLayout = rootView.findViewById(R.id.layout_btn_total);

		sexLayout = rootView.findViewById(R.id.ll_user_sex);
		nameText =  rootView.findViewById(R.id.tv_name);
		// The name and id stay invisible until bindUserInfo has a non-empty value for them, so a
		// card with no data shows no placeholder text.
		nameText.setVisibility(View.INVISIBLE);
		ageText =  rootView.findViewById(R.id.tv_user_age);
		idText =  rootView.findViewById(R.id.tv_id);

		idText.setVisibility(View.INVISIBLE);
		signText =  rootView.findViewById(R.id.tv_info_sign);
		managerText =  rootView.findViewById(R.id.tv_info_manager);
		infoText =  rootView.findViewById(R.id.tv_info_info);
		atText =  rootView.findViewById(R.id.tv_info_at);
		warnText =  rootView.findViewById(R.id.tv_info_warn);
		followText =  rootView.findViewById(R.id.tv_info_follow);
		outText =  rootView.findViewById(R.id.tv_info_out);
		giftText =  rootView.findViewById(R.id.tv_info_gift);
		forbiddenText =  rootView.findViewById(R.id.tv_info_forbidden);
		/**图标*/
		managerImage =  rootView.findViewById(R.id.img_info_manager);
		infoImage =  rootView.findViewById(R.id.img_info_info);
		atImage =  rootView.findViewById(R.id.img_info_at);

		headerImage =  rootView.findViewById(R.id.live_info_header);
		watchImage =  rootView.findViewById(R.id.live_info_header_watch);
		carImage = rootView.findViewById(R.id.live_info_header_car);
		/**财富爵位*/
		levelImage =  rootView.findViewById(R.id.img_level);
		tuhaoImage =  rootView.findViewById(R.id.img_tuhao);
		goldImage =  rootView.findViewById(R.id.img_glod);
		xingguangImage =  rootView.findViewById(R.id.img_xinguang_level);

		warnImage =  rootView.findViewById(R.id.img_info_warn);
		forbiddenImage =  rootView.findViewById(R.id.img_info_forbidden);
		outImage =  rootView.findViewById(R.id.img_info_out);
		giftImage = rootView.findViewById(R.id.img_info_gift);

		nobleImage =  rootView.findViewById(R.id.live_info_noble);

		fensiText =  rootView.findViewById(R.id.tv_fensi);
		tuhaoText =  rootView.findViewById(R.id.tv_tuhao);
		meiliText =  rootView.findViewById(R.id.tv_meili);
		xingguangText =  rootView.findViewById(R.id.tv_xingguang);

		// All tappable views share one listener that dispatches on view id. liveInfoLayout is
		// registered too but falls through to the default case, so a tap inside the card is
		// consumed and does not reach the backdrop, which closes the popup.
		headerImage.setOnClickListener(clickListener);
		watchImage.setOnClickListener(clickListener);
		carImage.setOnClickListener(clickListener);

		liveInfoLayout.setOnClickListener(clickListener);
		liveInfoTotalLayout.setOnClickListener(clickListener);

		atText.setOnClickListener(clickListener);
		reportText.setOnClickListener(clickListener);
		closeImage.setOnClickListener(clickListener);
		infoText.setOnClickListener(clickListener);

		warnText.setOnClickListener(clickListener);
		followText.setOnClickListener(clickListener);

		outText.setOnClickListener(clickListener);
		forbiddenText.setOnClickListener(clickListener);
		managerText.setOnClickListener(clickListener);
		giftText.setOnClickListener(clickListener);

		// The report button is hidden on the viewer's own card. This check, like the role checks
		// below, dereferences getUserInfo() without the null guard that isSelf uses, so a
		// signed-in user must exist here.
		if(StringUtils.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())){
			reportText.setVisibility(View.INVISIBLE);
		}
		// Only the roles "10", "0", "1" and "20" change the buttons. Any other value, or an empty
		// role, leaves the visibilities set in the layout. For "10", "1" and "20", viewing one's
		// own card hides the whole button bar; INVISIBLE keeps its space in the layout.
		if(StringUtils.isNotEmpty(role)){
			if("10".equals(role)){
				if(StringUtils.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())){
					buttonsLayout.setVisibility(View.INVISIBLE);
				}else{
					infoText.setVisibility(View.GONE);
					warnText.setVisibility(View.GONE);
					followText.setVisibility(View.VISIBLE);
					outText.setVisibility(View.GONE);
					outImage.setVisibility(View.GONE);
					managerText.setVisibility(View.VISIBLE);
					managerImage.setVisibility(View.VISIBLE);
					forbiddenText.setVisibility(View.GONE);

					atText.setVisibility(View.VISIBLE);
					atImage.setVisibility(View.VISIBLE);
				}

			}else if("0".equals(role)){
				// With role "0", the viewer's own card keeps only the info button. Every other
				// action is removed with GONE.
				if(StringUtils.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())){
					infoText.setVisibility(View.VISIBLE);
					warnText.setVisibility(View.GONE);
					followText.setVisibility(View.GONE);
					outText.setVisibility(View.GONE);
					outImage.setVisibility(View.GONE);
					forbiddenText.setVisibility(View.GONE);
					atText.setVisibility(View.GONE);
					atImage.setVisibility(View.GONE);
				}else{
					infoText.setVisibility(View.VISIBLE);
					warnText.setVisibility(View.GONE);
					followText.setVisibility(View.VISIBLE);
					outText.setVisibility(View.GONE);
					outImage.setVisibility(View.GONE);
					forbiddenText.setVisibility(View.GONE);

					// With role "0", when the shown user is playerId, gift replaces @. For
					// example, userId "7" and playerId "7" show the gift button and hide @.
					if(StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(playerId) && playerId.equals(userId)){
						giftImage.setVisibility(View.VISIBLE);
						giftText.setVisibility(View.VISIBLE);
						atText.setVisibility(View.GONE);
						atImage.setVisibility(View.GONE);
					}else{
						atText.setVisibility(View.VISIBLE);
						atImage.setVisibility(View.VISIBLE);
						giftImage.setVisibility(View.GONE);
						giftText.setVisibility(View.GONE);
					}

				}
			}else if("1".equals(role)){
				if(StringUtils.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())){
					buttonsLayout.setVisibility(View.INVISIBLE);
				}else {
					infoText.setVisibility(View.GONE);
					infoImage.setVisibility(View.GONE);
					warnText.setVisibility(View.VISIBLE);
					warnImage.setVisibility(View.VISIBLE);
					followText.setVisibility(View.VISIBLE);
					// With role "1", when the shown user is playerId, forbid is offered instead of
					// kick. For example, userId "7", playerId "7" and signed-in id "3" show warn,
					// follow and forbid, and hide info and kick.
					if(StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(playerId) && playerId.equals(userId)){
						forbiddenText.setVisibility(View.VISIBLE);
						forbiddenImage.setVisibility(View.VISIBLE);
						outText.setVisibility(View.GONE);
						outImage.setVisibility(View.GONE);
					}else{
						forbiddenText.setVisibility(View.GONE);
						forbiddenImage.setVisibility(View.GONE);
						outText.setVisibility(View.VISIBLE);
						outImage.setVisibility(View.VISIBLE);
					}
				}
			}else if("20".equals(role)){
				if(StringUtils.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())){
					buttonsLayout.setVisibility(View.INVISIBLE);
				}else {
					infoText.setVisibility(View.VISIBLE);
					infoImage.setVisibility(View.VISIBLE);
					warnText.setVisibility(View.GONE);
					warnImage.setVisibility(View.GONE);
					followText.setVisibility(View.GONE);
					outText.setVisibility(View.VISIBLE);
					forbiddenText.setVisibility(View.GONE);
					forbiddenImage.setVisibility(View.GONE);
					atText.setVisibility(View.VISIBLE);
				}
			}
		}

		// The cached response from the last fetch for this user is shown at once, and the network
		// result replaces it. The key must match the one written in onSuccess22 for task 100.
		if (StringUtils.isNotEmpty(userId)) {
			// Whatever response was stored last is painted at once. This includes error responses,
			// because onSuccess22 stores any non-empty string, and a cached error shows its tip
			// again here.
			String response = AppPrefs.getString("LIVE_USERINFO" + userId, "");
			if (StringUtils.isNotEmpty(response)) {
				bindUserInfo(response);
			}
		}
		// The fetch runs even when userId is empty or the cache was used. Its task 100 result
		// overwrites userEntity and the views.
		loadLiveUserInfo();
		return rootView;
	}

	/**
	 * 设置事件监听器
	 * @param eventListener
	 */
	public void setEventListener(FastCallBack eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * A field initializer, so the listener already exists when onCreateView registers it.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.live_info_header:
					// The guard tests playerId, not the shown userId. When the signed-in user is
					// playerId, tapping the avatar does nothing.
					if (!isSelf(playerId)) {
						Intent intent = new Intent(getActivity(),UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "live");
						intent.putExtra("userid", userId);
						intent.putExtra("indexFrom", 11);
						if(userEntity != null){
							intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(userEntity.getAvatar()));
						}
						startActivity(intent);
					}

					break;
				case R.id.live_info_header_car:
					if (!isSelf(playerId)) {
						Intent intent = new Intent(getActivity(),CarStoreActivity.class);
						startActivity(intent);
					}

					break;
				case R.id.live_info_header_watch:
					// Opens the profile of watchuserid only after userEntity has loaded with a
					// non-empty watchuserid. Before data arrives the tap is ignored.
					if (!isSelf(playerId) && userEntity!= null && StringUtils.isNotEmpty(userEntity.getWatchuserid())) {
						Intent intent = new Intent(getActivity(),UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "live");
						intent.putExtra("userid", userEntity.getWatchuserid());
						if(userEntity != null){
							intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(userEntity.getAvatar()));
						}
						startActivity(intent);
					}

					break;
				// A tap on the backdrop or on close asks the host to hide the popup through the
				// LIVE_HIDE_POP broadcast, tagged with index 12.
				case R.id.layout_live_info_total:
				case R.id.tv_info_close:
					Intent intent = new Intent(BroadcastActions.LIVE_HIDE_POP);
					intent.putExtra("index", 12);
					ApplicationBase.appContext.sendBroadcast(intent);
					break;
				case R.id.tv_info_follow:
					// Following oneself is not offered. The tap just hides the popup, and this
					// broadcast carries no index extra.
					if(StringUtils.isNotEmpty(userId) && ApplicationBase.getUserInfo() != null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getUserid()) && userId.equals(ApplicationBase.getUserInfo().getUserid())){
						ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.LIVE_HIDE_POP));
						return;
					}else if (StringUtils.isNotEmpty(followState) && !"0".equals(followState)) {
						unfollowUser();
					}else{
						followUser();
					}
					break;
				case R.id.tv_info_out:
					if(eventListener != null){
						// Kick passes the nickname, or "" when no profile has loaded yet.
						eventListener.onCallBack(111,userId,userEntity != null?userEntity.getNickname():"",0);
					}
					break;
				case R.id.tv_info_forbidden:
					if(eventListener != null){
						eventListener.onCallBack(112,userId,0,0);
					}
					break;
				case R.id.tv_info_warn:
					if(eventListener != null){
						eventListener.onCallBack(110,userId,0,0);
					}
					break;
				case R.id.tv_info_at:
					// @ needs the loaded entity because the whole LiveUsersEntity is handed over.
					// Without the entity, or without a listener, a tip is shown.
					if(eventListener != null && userEntity!= null){
						eventListener.onCallBack(113,userEntity,0,0);
					}else{
						DialogUtils.showTip(getActivity(), "对象为空", 3);
					}
					break;
				case R.id.tv_info_manager:
					if(eventListener != null){
						// Passes the shown user's iscontrol value, or "" when it is absent or not
						// yet loaded.
						eventListener.onCallBack(116,userId,userEntity != null && StringUtils.isNotEmpty(userEntity.getIscontrol()) ? userEntity.getIscontrol():"",0);
					}
					break;
				case R.id.tv_info_gift:
					if(eventListener != null){
						eventListener.onCallBack(203,userId,null,0);
					}
					break;
				case R.id.tv_info_info:
					// The same guard and extras as the avatar tap, so the info button and the
					// avatar open the same detail screen.
					if (!isSelf(playerId)) {
						Intent detailIntent = new Intent(getActivity(),UserInfoDetailActivity.class);
						detailIntent.putExtra("comefrom", "live");
						detailIntent.putExtra("userid", userId);
						detailIntent.putExtra("indexFrom", 11);
						if(userEntity != null){
							detailIntent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(userEntity.getAvatar()));
						}
						getActivity().startActivity(detailIntent);
					}

					break;
				case R.id.tv_info_report:
					openReport();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 绑定用户信息
	 * @param response
	 */
	private void bindUserInfo(String response) {
		if(StringUtils.isNotEmpty(response)){
			JSONObject json = JsonUtils.parse(response, false);
			if(json != null){
				String errno = json.optString("errno");
				String error = json.optString("content");
				if(!StringUtils.isEmpty(errno) && "0".equals(errno)){
					JSONObject data = json.optJSONObject("data");
					if(data != null){
						// Each successful bind replaces userEntity, so the network result
						// overrides the cached one that was painted first.
						userEntity = (LiveUsersEntity) CommonConfig.gson.fromJson(data.toString(), new TypeToken<LiveUsersEntity>(){}.getType());
						if(userEntity != null){
							/**头像*/
							if(StringUtils.isNotEmpty(userEntity.getAvatar())){
								ImageLoader.getInstance().displayImage(userEntity.getAvatar(), headerImage, avatarOptions);
							}
							/**头像watch*/
							if(StringUtils.isNotEmpty(userEntity.getWatchavatar())){
								// The watch and car views are set in both directions, so a later
								// bind can hide what an earlier bind showed.
								ImageLoader.getInstance().displayImage(userEntity.getWatchavatar(), watchImage, avatarOptions);
								watchImage.setVisibility(View.VISIBLE);
							}else{
								watchImage.setVisibility(View.GONE);
							}
							/**汽车图标*/
							if(userEntity.getCar() != null && StringUtils.isNotEmpty(userEntity.getCar().getPic())){
								ImageLoader.getInstance().displayImage(userEntity.getCar().getPic(), carImage, iconOptions);
								carImage.setVisibility(View.VISIBLE);
							}else{
								carImage.setVisibility(View.GONE);
							}

							// An empty nickname leaves the previous text and visibility, so cached
							// values remain when the fresh data lacks them.
							if(StringUtils.isNotEmpty(userEntity.getNickname())){
								nameText.setText(userEntity.getNickname());
								nameText.setVisibility(View.VISIBLE);
							}

							if ("1".equals(userEntity.getVip())) {
								nameText.setTextColor(ResourceUtil.getColor(R.color.common_vip_text));
							}else{
								nameText.setTextColor(ResourceUtil.getColor(R.color.black));
							}
							// The gender badge appears only when an age is present. Gender "1" and
							// "2" pick their drawables; any other value clears the background.
							if(StringUtils.isNotEmpty(userEntity.getAge())){
								ageText.setText(userEntity.getAge());
								ageText.setVisibility(View.VISIBLE);

								if(StringUtils.isNotEmpty(userEntity.getAge())){
									if("1".equals(userEntity.getGender())){
										sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
									}else if("2".equals(userEntity.getGender())){
										sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
									}else{
										sexLayout.setBackgroundDrawable(null);
									}
								}

								sexLayout.setVisibility(View.VISIBLE);
							}else{
								sexLayout.setVisibility(View.GONE);
							}

							// The star icon is shown only for a non-empty level other than "0".
							// Nothing in this method hides it again.
							if(userEntity.getXingguang() != null && StringUtils.isNotEmpty(userEntity.getXingguang().getLevel()) && !"0".equals(userEntity.getXingguang().getLevel())){
								if(StringUtils.isNotEmpty(userEntity.getXingguang().getIcon())){
									ImageLoader.getInstance().displayImage(userEntity.getXingguang().getIcon(), xingguangImage, iconOptions);
								}
								xingguangImage.setVisibility(View.VISIBLE);
							}
							/**成为VIP等级*/
							if(!StringUtils.isEmpty(userEntity.getViplevel()) && !userEntity.getViplevel().equals("0")) {
								if(vipImages != null && vipImages.get(userEntity.getViplevel()) != null){
									VipImage vipImage = vipImages.get(userEntity.getViplevel());
									if(!StringUtils.isEmpty(vipImage.getImg_list())){
										levelImage.setVisibility(View.GONE);
									}else{
										levelImage.setImageBitmap(null);
										levelImage.setVisibility(View.GONE);
									}
								}else{
									levelImage.setImageBitmap(null);
									levelImage.setVisibility(View.GONE);
								}
							}else{
								levelImage.setImageBitmap(null);
								levelImage.setVisibility(View.GONE);
							}
							/**土豪图标*/
							if(!StringUtils.isEmpty(userEntity.getTuhao_honor()) && !userEntity.getTuhao_honor().equals("0")) {
								// The honor badge is shown only when getWealthUrl returns a
								// non-empty URL for that honor value. It uses the shared
								// ImageOptions.ICON_OPTIONS rather than iconOptions.
								wealthGrade.getWealthUrl(userEntity.getTuhao_honor());
								if(StringUtils.isNotEmpty(wealthGrade.getWealthUrl(userEntity.getTuhao_honor()))){
									tuhaoImage.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(
											wealthGrade.getWealthUrl(userEntity.getTuhao_honor()),
											tuhaoImage, ImageOptions.ICON_OPTIONS);
								}else{
									tuhaoImage.setVisibility(View.GONE);
								}
							}else{
								tuhaoImage.setImageBitmap(null);
								tuhaoImage.setVisibility(View.GONE);
							}
							/**黄金等级图标*/
							if(!StringUtils.isEmpty(userEntity.getGoldlevel()) && !userEntity.getGoldlevel().equals("0")) {
								if(vipImageGroups == null){
									goldImage.setImageBitmap(null);
									goldImage.setVisibility(View.GONE);
								}else{
									goldImage.setVisibility(View.GONE);
								}

							}else{
								goldImage.setImageBitmap(null);
								goldImage.setVisibility(View.GONE);
							}

							// vip "1" drives both the name color above and this badge.
							if ("1".equals(userEntity.getVip())) {
								nobleImage.setVisibility(View.VISIBLE);
								nobleImage.setImageResource(R.drawable.kxq_icon_vip2);
							} else {
								nobleImage.setVisibility(View.GONE);
							}

							if(StringUtils.isNotEmpty(userEntity.getUsername())){
								// Shows the app's id label followed by the username, for example
								// "<label>: 12345".
								idText.setText(AppConfig.getInstance().getIdName() + ": " + userEntity.getUsername());
								idText.setTextColor(ResourceUtil.getColor(R.color.black_background_50));
								idText.setVisibility(View.VISIBLE);
							}
							if(StringUtils.isNotEmpty(userEntity.getSigntext()) ){
								signText.setTextColor(ResourceUtil.getColor(R.color.black_background_50));
								signText.setText(userEntity.getSigntext());
								signText.setVisibility(View.VISIBLE);
							}else{
								signText.setVisibility(View.GONE);
							}

							// An empty isfollow leaves followState unchanged. "1" records the
							// follow in followStore with the current time and shows the followed
							// label in black. Any other value shows the follow label in its accent
							// color.
							if(StringUtils.isNotEmpty(userEntity.getIsfollow())){
								followState = userEntity.getIsfollow();
								if ("1".equals(followState)) {
									if (followStore != null) {
										followStore.updateFollow(userId,followState,dateFormat.format(new Date()));
									}

									if(followText != null){
										followText.setText("已关注");
										followText.setTextColor(Color.parseColor("#ff000000"));
									}
								} else {
									if(followText != null){
										followText.setText("关注");
										followText.setTextColor(ResourceUtil.getColor(R.color.common_c_ff1556));
									}
								}
							}

							// LIVE_CONTROL goes out on every successful bind, so a cached bind
							// followed by a network bind broadcasts twice.
							if(StringUtils.isNotEmpty(userEntity.getIscontrol())){
								Intent controlintent = new Intent(BroadcastActions.LIVE_CONTROL);
								controlintent.putExtra("control", userEntity.getIscontrol());
								ApplicationBase.appContext.sendBroadcast(controlintent);
							}
							// Each counter shows "0" when its value is empty. The star value is
							// left untouched when there is no xingguang object.
							tuhaoText.setText(StringUtils.isEmpty(userEntity.getTuhao_value()) ? "0":userEntity.getTuhao_value());
							fensiText.setText(StringUtils.isEmpty(userEntity.getFriend_num()) ? "0":userEntity.getFriend_num());
							meiliText.setText(StringUtils.isEmpty(userEntity.getCharm_value()) ? "0":userEntity.getCharm_value());
							if(userEntity.getXingguang() != null){
								xingguangText.setText(StringUtils.isEmpty(userEntity.getXingguang().getValue()) ? "0":userEntity.getXingguang().getValue());
							}
						}
					}
				}else{
					DialogUtils.showTip(getActivity(), StringUtils.isEmpty(error) ? "网络错误":error, 3);
				}
			}
		}

	}

	/**
	 * True only when a signed-in user with a non-empty id exists and the argument is non-empty and
	 * equal to that id. For example, a null argument gives false.
	 */
	private boolean isSelf(String userId) {
		return ApplicationBase.getUserInfo() != null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getUserid()) && StringUtils.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart2(int taskId, Map<String, Object> resultMap) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	public void onProgress(int taskId, Map<String, Object> resultMap) {

	}

	/**
	 * Routes results by the id each task was created with. Ids other than 100 to 103 are ignored.
	 */
	@Override
	public void onSuccess22(int taskId, Map<String, Object> resultMap) {
		if(taskId == 100){//获取信息
			String response = (String) resultMap.get("resultStr");
			if (StringUtils.isNotEmpty(response)) {
				if (StringUtils.isNotEmpty(userId)) {
					// The raw string is cached before it is parsed, so the next card for this user
					// starts from it, whatever its errno.
					AppPrefs.putString("LIVE_USERINFO" + userId,response);
				}
				bindUserInfo(response);
			}

		}else if(taskId == 101){//关注接口
			// Reads errno and isfollowed as String entries of the map; a value of another type
			// would throw ClassCastException. Any non-empty isfollow sets the followed label and
			// broadcasts focus true.
			String errorno = (String) resultMap.get("errno");
			if (StringUtils.isNotEmpty(errorno) && "0".equals(errorno)) {
				String isfollow = (String) resultMap.get("isfollowed");
				if (StringUtils.isNotEmpty(isfollow)) {
					followState = isfollow;
					if (followStore != null) {
						followStore.updateFollow(userId,isfollow,dateFormat.format(new Date()));
					}

					if(followText != null){
						followText.setText("已关注");
						followText.setTextColor(Color.parseColor("#ff000000"));
					}
					sendFocusBroadcast(true);
				}
			}
		}else if(taskId == 102){//取消关注
			// Unboxes "suc" directly, so a missing entry throws NullPointerException. On success
			// the state becomes "0", so the next tap follows again.
			boolean isSuc = (boolean) resultMap.get("suc");
			if(isSuc){
				if (followStore != null) {
					followStore.cancelFollow(userId, "0",dateFormat.format(new Date()));
				}

				if(followText != null){
					followText.setText("关注");
				}
				followText.setTextColor(ResourceUtil.getColor(R.color.common_c_ff1556));
				followState = "0";
				sendFocusBroadcast(false);
			}
		} else if (taskId == 103) {

			// Parses resultStr itself. A missing errno stays -1 and does nothing. A missing
			// isfollowed makes getString throw, and, like any other failure here, it is printed
			// and dropped.
			try {
				String result = (String) resultMap.get("resultStr");
				JSONObject jsonObject = new JSONObject(result);
				int error = -1;
				if (jsonObject.has("errno")) {
					error = jsonObject.getInt("errno");
				}
				if (error == 0) {
					String isfollow = jsonObject.getString("isfollowed");
					if (StringUtils.isNotEmpty(isfollow)) {
						followState = isfollow;
						if (followStore != null) {
							followStore.updateFollow(userId, isfollow, dateFormat.format(new Date()));
						}

						if (followText != null) {
							followText.setText("已关注");
							followText.setTextColor(Color.parseColor("#ff000000"));
						}
						sendFocusBroadcast(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure2(int taskId, Map<String, Object> resultMap) {

	}

	/**关注用户接口*/
	private void followUser() {
		// Passes this as the listener, so the result comes back through onSuccess22. The follow
		// state changes only when that result arrives, not when the tap happens.
		new LiveFollowTask(this).executeTask(userId,roomId);
	}

	/**取消关注 type=102*/
	private void unfollowUser() {
		// Task id 102 routes the result to the unfollow branch of onSuccess22.
		new FollowTask(this,102).executeTask(String.valueOf(userId));
	}

	/**获取用户信息接口*/
	private void loadLiveUserInfo() {
		// Id 100 must match the info branch in onSuccess22.
		new ApiResultTask(this, 100).executeTask(userId,roomId);
	}

	@Override
	public void onRefreshed() {

	}

	/**
	 * Tells other parts of the live screen that the follow state changed, carrying true for follow
	 * and false for unfollow in the "focus" extra.
	 */
	private void sendFocusBroadcast(boolean isFollow) {
		Intent intent = new Intent(BroadcastActions.LIVE_FOCUS);
		intent.putExtra("focus", isFollow);
		ApplicationBase.appContext.sendBroadcast(intent);
	}

	@Override
	public void onFocusChanged(boolean pIsFocus) {

	}

	/**禁播确认*/
	private void showForbidTipDialog() {
		// Confirming sends code 112, the same as the forbid button; cancel does nothing. The
		// dialog is shown in a new transaction on the activity's fragment manager, so the fragment
		// must be attached.
		final LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
		dialog.setTitle("温馨提示");
		dialog.setContent("是否确定对该直播进行禁播操作？");
		dialog.setCancelText("取消");
		dialog.setConfirmText("确定");
		dialog.setListener(new LiveTipsFragmentDialog.OnDialogClickListener() {
			@Override
			public void onConfirm(String inputText) {
				if (eventListener != null) {
					eventListener.onCallBack(112,userId,0,0);
				}
			}

			@Override
			public void cancel() {
			}
		});
		dialog.show(getActivity().getSupportFragmentManager().beginTransaction(),"LiveTipsFragmentDialog");

	}

	/**禁播确认*/
	private void showForbidDialog() {

		// Only the ok pick sends code 112. setCancelable(true) lets the dialog be dismissed
		// without either button.
		CustomObdarioDialogs prompt = new CustomObdarioDialogs(getActivity());
		prompt.setTitle("温馨提示");
		String description = "是否确定对该直播进行禁播操作？";
		prompt.setMessage(description);
		prompt.setCancelable(true);
		prompt.setButtonTexts("退出", "取消", null);

		prompt.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object item1, Object item2) {
				if (DialogEnum.DialogPick.ok.equals(pick)) {
					if (eventListener != null) {
						eventListener.onCallBack(112,userId,0,0);
					}
				}
			}
		});
		prompt.show();
	}


	/**举报**/
	public void openReport() {
		// Does nothing while detached. Null ids are sent as "", with the scene fixed to "live".
		if(getActivity() != null){
			ReportParamsBean reportParamsBean = new ReportParamsBean(getActivity());
			reportParamsBean.setReportScene("live");
			reportParamsBean.setUserid(StringUtils.nullToEmpty(userId));
			reportParamsBean.setRoomId(StringUtils.nullToEmpty(roomId));
			CommonUtil.report(reportParamsBean);
		}
	}

}
