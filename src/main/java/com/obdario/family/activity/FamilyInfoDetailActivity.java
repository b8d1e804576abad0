/*
 * Shows one family's profile page. The family id comes from the "familyId" extra or, failing that,
 * the "id" query parameter of the launch URI. Any response cached under "famili_info_" plus the id
 * is bound first, then a fresh detail request (id 1) or a join request (id 85) goes out through
 * RequestByTypeTask. Results return to onSuccess22 keyed by request id; handleFamilyResponse
 * caches and parses them into familyDetail, which bindFamilyDetail spreads over the header,
 * prestige bar, patriarch card, member and liver strips, medals and the member or visitor
 * controls. Join checks and follow changes go through the presenter, while broadcasts and EventBus
 * messages patch familyDetail in place after edits made on other screens.
 */
package com.obdario.family.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.UriUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs.DialogEventListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.MemberUserListActivity;
import com.obdario.common.ActivityLauncher;
import com.obdario.common.event.AppEventBus;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.ActivityTracker;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.XScrollView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.MyLinearTextView;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyStatusTask;
import com.obdario.family.asynctask.RequestByTypeTask;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.PatriarchInfo;
import com.obdario.family.entity.PrestigeInfo;
import com.obdario.live.view.HorizontalListView;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.module.familyinfo.FamilyInfoPresenterImpl;
import com.obdario.module.familyinfo.contract.FamilyInfoPresenter;
import com.obdario.module.familyinfo.contract.FamilyInfoView;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.layout.UserMedalLayout;
import com.obdario.room.launcher.ChatRoomLauncher;
import com.obdario.view.BaseActivity;
import com.obdario.view.DisplayUtil;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.scrollview.MyScrollViewForPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族个人资料页
 */
@EventMarker
@Route(path = "/app/FamilyInfoDetailActivity")
public class FamilyInfoDetailActivity extends BaseActivity implements
		ResultListener, MyScrollViewForPath.ScrollCallback, View.OnClickListener, FamilyInfoView {

	/**
	 * Top bar whose background fades in as the page scrolls; onScrollChanged2 sets it on every
	 * scroll change.
	 */
	private RelativeLayout navBar;
	/**
	 * One drawable shared by all scroll updates; initView starts it at alpha 0, so the bar is
	 * transparent until the user scrolls.
	 */
	private Drawable backgroundDrawable;
	/**
	 * 直播和成员的数据显示
	 */
	private TextView familyNumText, liverNumText;
	/**
	 * The single parsed model that every binder, menu and click handler reads. It stays null until
	 * a cached or network response parses with errno 0, and onDestroy clears it, which is why most
	 * handlers check it before use.
	 */
	private FamilyDetailInfo familyDetail = null;
	/**
	 * 成员和直播头部布局
	 */
	private RelativeLayout memberTopLayout, liverLayout;
	/**
	 * 家族号ID
	 */
	private String familyId = "";
	/**
	 * 布局和数据显示的控件
	 */
	private XScrollView scrollView;
	/**
	 * visitorsLayout is shown only to non-members when is_stranger is "1"; inviteLayout is the
	 * member-only invite entry.
	 */
	private LinearLayout inviteLayout, visitorsLayout;
	private ImageView contactHeadImage, showImage, levelImage, nobleImage,
			familyHeadCircleImage;
	private ImageView memberRightArrow, liverRightArrow;
	private ProgressBar progressBar;
	private MyLinearTextView introText;// 家族简介
	private TextView titleText, familyIdText, prestigeLeftText,
			prestigeCenterText, medalNumText, prestigeRightText, weekRankingText,
			sumRankingText, tipsText, familyHeadName;
	private ImageView familyHeadImage;
	private LinearLayout medalTotalLayout, medalContentLayout, medalListBox,
			sexLayout, joinLayout, familyInfoLayout;
	private FrameLayout signinInviteLayout;
	private RelativeLayout familyHeadInfoLayout, medalTopLayout;
	private TextView ageText;
	private ImageView goldDiamondImage, purpleDiamondImage, redDiamondImage,
			vipImage;
	private ImageView liveLevelImage, charmLevelImage;
	private Button rightButton, leftButton;
	/**
	 * 数据显示的adapter
	 */
	private FamilyMemberAdapter familyMemberAdapter;// 家族成员adapter
	private FamilyMemberAdapter liverAdapter;// 主播adapter
	/**
	 * 提示显示的布局
	 */
	private RelativeLayout tipsLayout;
	/**
	 * 动态加载提示框显示
	 */
	private CustomizecLoadingProgress loadingProgress;
	/**
	 * Used only to fetch the raw logo bitmap that loadFamilyLogo blurs into the header background;
	 * on failure the default header drawable is shown.
	 */
	private DisplayImageOptions headImageOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * A 90dp corner radius turns the family logo in showImage into a circle; EXACTLY scaling makes
	 * the image fill the view before rounding.
	 */
	private DisplayImageOptions roundedHeadOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(
					DensityUtil2.dpToPx(ApplicationBase.context, 90.0F)))
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Patriarch avatars get small 6dp corners and a square fallback drawable, unlike the round
	 * family logo.
	 */
	private DisplayImageOptions squareHeadOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(
					DensityUtil2.dpToPx(ApplicationBase.context, 6.0F)))
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * No failure image is set, so a level or honor icon that fails to load leaves its view as it
	 * was.
	 */
	private DisplayImageOptions levelImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Both VIP maps are filled from UserInfoParser in onCreate and set to null again in onDestroy.
	 */
	private Map<String, VipImage> vipImageMap = null;
	private Map<String, Map<String, VipImage>> nestedVipImageMap = null;
	/**
	 * Value of the "joinfamily" extra; "1" makes onCreate send a join request instead of the plain
	 * detail request.
	 */
	private String joinSource;
	/**
	 * Value of the "indexFrom" extra, -1 when absent; only 1 lets bindFamilyDetail toast the
	 * family's close notice to a non-member.
	 */
	private int indexFrom = -1;
	/**
	 * Registered in onCreate and unregistered in onDestroy; between the two it patches
	 * familyDetail after edits or closes the page.
	 */
	private FamilyActionReceiver receiver;
	/**
	 * The adapters keep these same list objects, so bindFamilyDetail clears and refills them in
	 * place and then notifies, rather than swapping in new lists.
	 */
	private ArrayList<FamilyMember> familyMembers = new ArrayList<FamilyMember>();
	private ArrayList<FamilyMember> liverMembers = new ArrayList<FamilyMember>();
	/**
	 * Created on the first refreshMemberList or refreshLiverList call and reused afterwards.
	 */
	private HorizontalListView familyMemberListView, liverListView;
	private UserMedalLayout medalLayout = null;
	/**
	 * Flipped between true and false by menu item 8 in showMoreMenu.
	 */
	private boolean menuToggle = false;
	private ImageView redDotImage;
	/**
	 * Sent as the second argument of every detail request made by loadDetail.
	 */
	private String listType = "normal";
	private Gson gson = new Gson();
	/**
	 * "1" means the viewer follows this family. It sets the follow menu label and request
	 * argument, is overwritten by any response's "is_follow" value, and is flipped locally in
	 * onFollowChanged.
	 */
	private String followState = "0";
	/**
	 * Request code saved by onRequestPermissionsResult and consumed once in onResume through
	 * handleCameraPermission, which resets it to -1.
	 */
	private int pendingPermissionRequest = -1;
	/**
	 * Holds cameraPath and cropPath between starting the camera, gallery or crop screen and the
	 * matching onActivityResult; result codes 1 and 3 read its paths.
	 */
	private CustomizeDialogMenu photoMenu;
	/**
	 * The viewer's role in this family, copied from familyDetail on every bind; it picks the menu
	 * entries, whether the intro edit button shows, which quit dialog appears, and is passed to
	 * the member list.
	 */
	private String role;

	/**
	 * Stays null until setPresenter is called, so every use checks it first.
	 */
	private FamilyInfoPresenter presenter;

	/**
	 * Shared by the camera permission request in showPhotoMenu and the check in
	 * handleCameraPermission.
	 */
	public static final int REQUEST_CAMERA_PERMISSION = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initFullStatusBar = false;
		super.onCreate(savedInstanceState);
		initStatus = false;
		setContentView(R.layout.activity_familyinfo_detail);
		ActivityTracker.StatusBarHelper.init(this);
		// The presenter is built with this view; the activity itself keeps only the reference
		// later passed to setPresenter.
		new FamilyInfoPresenterImpl(this);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing, which never matches the value 1 that
		// bindFamilyDetail tests.
		indexFrom = intent.getIntExtra("indexFrom", -1);
		this.familyId = intent.getStringExtra("familyId");
		joinSource = intent.getStringExtra("joinfamily");

		// Deep-link fallback: when no id extra is given, the "id" query parameter of the intent
		// data is used, so data carrying ?id=123 gives familyId "123". A URI that cannot be
		// queried throws, and the exception is swallowed, leaving familyId as it was.
		if(StringUtils.isEmpty(this.familyId)){
			Uri uri = intent.getData();
			if(uri!=null){
				try {
					this.familyId = uri.getQueryParameter("id");
				}catch (Exception e){}
			}
		}

		UserInfoParser parser = new UserInfoParser();
		vipImageMap = parser.getVipImages();
		nestedVipImageMap = parser.getNestedVipImages();
		// initView must run before loadCache, since binding cached data writes straight into the
		// views it looks up.
		initView();
		// Runs once here because it adds the status bar height to the current layout heights; a
		// second call would add it again.
		adjustStatusBarHeight();
		// Cached data is bound with isCache true, so the page shows the last known content at once
		// while the network request runs, without the invite tip or close-notice toast.
		loadCache();
		registerBroadcast();

		// A join request goes out instead of a detail request; when the join succeeds, case 85 in
		// onSuccess22 calls loadDetail itself.
		if ("1".equals(joinSource)) {
			joinFamily();
		} else {
			loadDetail();
		}
		// Marks the family list for refreshing the next time it reads this flag.
		AppPrefs.putUserBoolean("is_family_list_refresh", true);
	}

	@Override
	public void onScrollChanged2(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// Scroll offset is clamped to 0..navBar height and mapped linearly to alpha 0..255. With a
		// 150px bar, scrollY 75 gives alpha 127 and scrollY 300 gives 255. Before layout the
		// height is 0, y becomes 0, and 0f/0 is NaN, which casts to alpha 0.
		int height = navBar.getHeight();
		int y = scrollY;
		y = Math.min(Math.max(y, 0), height);
		int alpha = (int) ((float) y / height * 255);
		backgroundDrawable.setAlpha(alpha);
		// The drawable is set again after every alpha change so the bar redraws with the new
		// value.
		navBar.setBackgroundDrawable(backgroundDrawable);
	}

	@Override
	public void onDrag(int dy) {

	}

	@Override
	public void onRelease() {

	}

	/**
	 * 添加家族成员列表view
	 */
	public void refreshMemberList() {
		// The first call finds the view, creates the adapter over familyMembers and wires clicks;
		// later calls only notify, because the adapter already holds the refilled list.
		if (familyMemberListView != null && familyMemberAdapter != null) {
			familyMemberAdapter.notifyDataSetChanged();
		} else {
			familyMemberListView = (HorizontalListView) findViewById(R.id.view_family_meneber);
			familyMemberAdapter = new FamilyMemberAdapter(this, familyMembers);
			familyMemberListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Position lookup is guarded, so a tap whose index is no longer in the
                            // list finds nothing and opens nothing.
                            if (familyMembers != null) {
                                FamilyMember familyMember = null;

                                try {
                                    familyMember = familyMembers.get(position);
                                } catch (Exception e) {
                                }

                                if (familyMember != null) {
                                    // Both branches open UserInfoDetailActivity with the tapped
                                    // member's "userid" extra.
                                    if (ApplicationBase.getLoginUser() != null
                                            && StringUtils
                                            .isNotEmpty(ApplicationBase
                                                    .getLoginUser().getUserid())
                                            && ApplicationBase
                                            .getLoginUser()
                                            .getUserid()
                                            .equals(familyMember
                                                    .getUserid())) {
                                        Intent myIntent = new Intent(
                                                FamilyInfoDetailActivity.this,
                                                UserInfoDetailActivity.class);
                                        myIntent.putExtra("userid",
                                                familyMember.getUserid()); // 用户id

                                        startMyActivity(myIntent);
                                    } else {
                                        Intent intent = new Intent(
                                                FamilyInfoDetailActivity.this,
                                                UserInfoDetailActivity.class);
                                        intent.putExtra("userid",
                                                familyMember.getUserid()); // 用户id
                                        startMyActivity(intent);
                                    }
                                }
                            }
                        }
                    });
			familyMemberListView.setAdapter(familyMemberAdapter);
		}
	}

	/**
	 * 添加家族主播列表view
	 */
	public void refreshLiverList() {
		// Same lazy setup as refreshMemberList, but over liverMembers and with the adapter built
		// with the extra argument 1.
		if (liverListView != null && liverAdapter != null) {
			liverAdapter.notifyDataSetChanged();
		} else {
			liverListView = (HorizontalListView) findViewById(R.id.view_liver_meneber);
			liverAdapter = new FamilyMemberAdapter(this, liverMembers, 1);
			liverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Guarded lookup as in the member strip; an out-of-range position leaves
                    // familyMember null and nothing opens.
                    if (liverMembers != null) {
                        FamilyMember familyMember = null;

                        try {
                            familyMember = liverMembers.get(position);
                        } catch (Exception e) {
                        }

                        if (familyMember != null) {
                            if (ApplicationBase.getLoginUser() != null
                                    && StringUtils
                                    .isNotEmpty(ApplicationBase
                                            .getLoginUser().getUserid())
                                    && ApplicationBase
                                    .getLoginUser()
                                    .getUserid()
                                    .equals(familyMember
                                            .getUserid())) {
                                Intent myIntent = new Intent(
                                        FamilyInfoDetailActivity.this,
                                        UserInfoDetailActivity.class);
                                myIntent.putExtra("userid",
                                        familyMember.getUserid()); // 用户id
                                startMyActivity(myIntent);
                            } else {
                                Intent intent = new Intent(
                                        FamilyInfoDetailActivity.this,
                                        UserInfoDetailActivity.class);
                                intent.putExtra("userid",
                                        familyMember.getUserid()); // 用户id

                                startMyActivity(intent);
                            }
                        }
                    }

                }
            });
			liverListView.setAdapter(liverAdapter);
		}
	}

	/**
	 * 针对4.4及以上版本按状态栏高度调整导航栏和头部高度
	 */
	public void adjustStatusBarHeight() {
		// On KitKat and above, the status bar height is added to the nav bar's layout height, and
		// the header gets the status bar height plus 80px more. With a 72px status bar, a 144px
		// header becomes 296px. Below KitKat both keep their layout sizes.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// 改变navBar高度
			RelativeLayout navbar = (RelativeLayout) findViewById(R.id.navBar);
			android.widget.RelativeLayout.LayoutParams navbarParams = (android.widget.RelativeLayout.LayoutParams) navbar
					.getLayoutParams();
			navbarParams.height = navbarParams.height
					+ DensityUtil.getStatusBarHeight();
			navbarParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			navbar.setLayoutParams(navbarParams);

			// 确定header高度
			FrameLayout headerLayout = (FrameLayout) findViewById(R.id.fl_head);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout
					.getLayoutParams();
			params.height = params.height
					+ DensityUtil.getStatusBarHeight()
					+ 80;
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			headerLayout.setLayoutParams(params);
		}
	}

	/**
	 * 接收处理选图、拍照及裁剪后的头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 188 carries media picked through PictureSelector. The crop output of the
		// first item is uploaded, and the method returns without reaching super.onActivityResult.
		if (Activity.RESULT_OK == resultCode
				&& 188 == requestCode) {
			List<LocalMedia> pic = PictureSelector.obtainMultipleResult(data);
			if (CollectionUtils.isEmpty(pic)) {
				return;
			}
			// The original path is checked for emptiness, but the upload uses the cropped path
			// read on the next line.
			String oldPath = pic.get(0).getPath();
			if (com.obdario.common.util.StringUtils.isEmpty(oldPath)) {
				return;
			}
			oldPath = pic.get(0).getCutPath();
			Uri uri = Uri.fromFile(new File(oldPath));
			if (uri == null) {
				return;
			}
			uploadLogo(UriUtils.getPath(this, uri));
			return;
		}

		// A cancelled camera, gallery or crop step returns here, also without calling super.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		try {
			// Request 1 is the camera, which wrote to cameraPath, and request 2 is the gallery,
			// which returns a content URI; both go to cropPhoto, which starts request 3. Request 3
			// uploads the crop written to cropPath. Any exception, for example photoMenu being
			// null, is swallowed.
			if (requestCode == 1) {
				Uri uri = Uri.fromFile(new File(photoMenu.cameraPath));
				cropPhoto(uri);
			} else if (requestCode == 3) {
				if (data != null && !StringUtils.isEmpty(photoMenu.cropPath)) {
					Uri uri = Uri.fromFile(new File(photoMenu.cropPath));
					if (uri == null) {
						return;
					}
					uploadLogo(UriUtils.getPath(this, uri));
				}
			} else if (requestCode == 2) {
				if (data != null) {
					Uri mImageCaptureUri = data.getData();
					cropPhoto(mImageCaptureUri);
				}
			}
		} catch (Exception e) {
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("NewApi")
	private void initView() {
		// The nav background starts fully transparent; onScrollChanged2 raises its alpha as the
		// content scrolls.
		backgroundDrawable = getResources().getDrawable(R.drawable.ms_data_top_bg);
		backgroundDrawable.setAlpha(0);
		scrollView = (XScrollView) findViewById(com.xinmei.android.R.id.sl_content);
		// Scroll changes come back through onScrollChanged2, onDrag and onRelease, which this
		// activity implements.
		scrollView.setScrollEnableWhenChildAdded(false);
		scrollView.setScrollChangeCallback(this);
		scrollView.setOnScrollToBottomLintener(new XScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollToBottom(boolean atBottom) {
			}
		});
		navBar = (RelativeLayout) findViewById(R.id.navBar);
		contactHeadImage = (ImageView) findViewById(R.id.public_contact_head);
		showImage = (ImageView) findViewById(R.id.img_family_show_img);
		levelImage = (ImageView) findViewById(R.id.img_family_level_img);
		titleText = (TextView) findViewById(R.id.titleTextView);
		familyIdText = (TextView) findViewById(R.id.tv_familyid);
		introText = (MyLinearTextView) findViewById(R.id.tv_family_info_text);
		// A long press copies the full introduction text to the clipboard; returning true stops a
		// normal click from firing as well.
		introText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (familyDetail != null
						&& !StringUtils.isEmpty(familyDetail.getIntroduce())) {
					DensityUtil.copyText(ApplicationBase.context,
							familyDetail.getIntroduce());
					ToastUtils.showToast("已复制到剪贴板");
				}
				return true;
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		prestigeLeftText = (TextView) findViewById(R.id.tv_pro_left);
		prestigeCenterText = (TextView) findViewById(R.id.tv_pro_cneter);
		prestigeRightText = (TextView) findViewById(R.id.tv_pro_right);

		medalTotalLayout = (LinearLayout) findViewById(R.id.ll_medal_total);
		medalContentLayout = (LinearLayout) findViewById(R.id.ll_medal_content);
		medalListBox = (LinearLayout) findViewById(R.id.ll_medallist_box);
		medalNumText = (TextView) findViewById(R.id.tv_medal_num);
		familyHeadInfoLayout = (RelativeLayout) findViewById(R.id.rl_family_head_info);
		signinInviteLayout = (FrameLayout) findViewById(R.id.fl_signin_invite);
		joinLayout = (LinearLayout) findViewById(R.id.fl_join);
		familyInfoLayout = (LinearLayout) findViewById(R.id.rl_family_info);
		// Screens narrower than 1080px get a 12dp bottom margin under the info block, others 22dp.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) familyInfoLayout.getLayoutParams();
		if (ApplicationBase.screenWidth < 1080) {
			params.setMargins(0, 0, 0, DensityUtil.dpToPx(this, 12.0F));
		} else {
			params.setMargins(0, 0, 0, DensityUtil.dpToPx(this, 22.0F));
		}
		familyInfoLayout.setLayoutParams(params);
		weekRankingText = (TextView) findViewById(R.id.zhou_num);
		sumRankingText = (TextView) findViewById(R.id.good_num);

		familyHeadImage = (ImageView) findViewById(R.id.img_family_head);
		familyHeadName = (TextView) findViewById(R.id.tv_family_head_name);
		goldDiamondImage = (ImageView) findViewById(R.id.img_diamond_gold);
		purpleDiamondImage = (ImageView) findViewById(R.id.img_diamond_purple);
		redDiamondImage = (ImageView) findViewById(R.id.img_diamond_red);
		vipImage = (ImageView) findViewById(R.id.img_vip);
		nobleImage = (ImageView) findViewById(R.id.img_noble);
		sexLayout = (LinearLayout) findViewById(R.id.ll_user_sex);
		ageText = (TextView) findViewById(com.xinmei.android.R.id.tv_user_age);

		liveLevelImage = (ImageView) findViewById(R.id.img_live_level);
		charmLevelImage = (ImageView) findViewById(R.id.img_charm_level);
		familyHeadCircleImage = (ImageView) findViewById(R.id.img_family_show_img_cricle);
		medalTopLayout = (RelativeLayout) findViewById(R.id.rl_medal_top);
		memberTopLayout = (RelativeLayout) findViewById(R.id.rl_member_top);
		liverLayout = (RelativeLayout) findViewById(R.id.rl_liver_layout);
		inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
		tipsLayout = (RelativeLayout) findViewById(R.id.layout_tips);
		tipsText = (TextView) findViewById(com.rensavio.im.R.id.tv_tips);
		memberRightArrow = (ImageView) findViewById(R.id.view_member_right);
		liverRightArrow = (ImageView) findViewById(R.id.view_liver_right);
		rightButton = (Button) findViewById(R.id.rightButton);
		redDotImage = (ImageView) findViewById(R.id.iv_red_dot);
		leftButton = (Button) findViewById(R.id.leftButton);
		familyNumText = (TextView) findViewById(R.id.tv_family_num);
		liverNumText = (TextView) findViewById(R.id.tv_liver_num);
		visitorsLayout = (LinearLayout) findViewById(R.id.family_visitors_layout);

		// These views share onClick, which tells them apart by view id.
		familyHeadInfoLayout.setOnClickListener(this);
		memberRightArrow.setOnClickListener(this);
		medalTopLayout.setOnClickListener(this);
		liverLayout.setOnClickListener(this);
		memberTopLayout.setOnClickListener(this);
		liverRightArrow.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		tipsLayout.setOnClickListener(this);
		findViewById(R.id.llFamilyPrestigeOfTheWeek).setOnClickListener(this);
		findViewById(R.id.llFamilyPrestigeOfTotal).setOnClickListener(this);

	}

	/**
	 * 注册广播
	 */
	private void registerBroadcast(){
		// Edit and close broadcasts from other family screens reach FamilyActionReceiver, which
		// acts on them only while the viewer is a member.
		receiver = new FamilyActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.FAMILY_EDIT_ACTION);
		filter.addAction(BroadcastActions.FAMILY_CLOSE_ACTION);
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the loading dialog can throw once the window is gone, so errors are ignored
		// and the reference is dropped.
		if (loadingProgress != null) {
			try {
				loadingProgress.cancel();
			} catch (Exception e) {
			}
			loadingProgress = null;
		}


		// Clearing the model makes the null checks in handlers skip work for any callback that
		// arrives after destruction.
		familyDetail = null;
		
		if(receiver != null){
			// Pairs with registerReceiver in registerBroadcast; it runs only while receiver is
			// set, and the field is cleared afterwards so it is not unregistered twice.
			this.unregisterReceiver(receiver);
			receiver = null;
		}
		if (presenter != null) {
			// Detach tells the presenter this view is going away.
			presenter.detach();
		}
		vipImageMap = null;
		nestedVipImageMap = null;
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event finishes the page and returns false; repeats from a held
		// key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code is stored; the grant is checked in onResume, which runs after the
		// permission dialog closes.
		this.pendingPermissionRequest = requestCode;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any loading dialog left from before a launched screen is hidden, a pending camera
		// permission result is handled, and the red dot is recomputed because another screen may
		// have changed the flags it reads.
		dismissLoading();
		handleCameraPermission();
		updateRedDot();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		super.onMessageEvent(event);
		String code = event.getCode();

		// EVENT_CODE_0042 carries a new logo URL. EVENT_CODE_0084 and EVENT_CODE_0098 carry
		// settings changes for a family; they are applied only when their family id matches this
		// page's id.
		switch (code) {
			case "EVENT_CODE_0042":
				String logo = (String) event.getData();
				// The new logo goes into the model and into the login user's family object, then
				// the header is reloaded.
				if(familyDetail!=null && StringUtils.isNotEmpty(logo)){
					familyDetail.setLogo(logo);
					if(ApplicationBase.getLoginUser().getFamily()!=null){
						ApplicationBase.getLoginUser().getFamily().setLogo(familyDetail.getLogo());
					}

					loadFamilyLogo();
				}
				break;
			case "EVENT_CODE_0084":
				if (event.getData() instanceof String && familyDetail != null && com.obdario.common.util.StringUtils.isNotEmpty(familyId)) {
					String strData = (String) event.getData();
					try {
						JSONObject json = new JSONObject(strData);
						String familySettingKey = json.optString("family_setting_status_key");
						String familyIdKey = json.optString("family_setting_family_id_key");
						if (familyId.equals(familyIdKey)) {
							familyDetail.setIs_stranger(familySettingKey);
							// The cache is rewritten in the response shape handleFamilyResponse
							// expects, errno 0 with a data object, so the next loadCache shows the
							// new is_stranger value. Views are not rebound here.
							String resultStr = "{ \"errno\":0,\"data\":" + new JsonParser().toJson(familyDetail) + "}";
							AppPrefs.commitUserString("famili_info_" + familyId, resultStr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			case "EVENT_CODE_0098":
				if (event.getData() instanceof FamilySettingActivity.FamilySettingBean && familyDetail != null && com.obdario.common.util.StringUtils.isNotEmpty(familyId)) {
					FamilySettingActivity.FamilySettingBean bean = (FamilySettingActivity.FamilySettingBean) event.getData();
					if (familyId.equals(bean.getFamilyId())) {
						familyDetail.setVisitor_forbidden_status(bean.getVisitor_forbidden_status());
						// Same cache rewrite as above, this time for the visitor forbidden status
						// sent by the settings screen.
						String resultStr = "{ \"errno\":0,\"data\":" + new JsonParser().toJson(familyDetail) + "}";
						AppPrefs.commitUserString("famili_info_" + familyId, resultStr);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		// Several ids handled here, such as R.id.ll_signin or R.id.enter_chat, get no listener in
		// initView.
		switch (view.getId()) {
			case R.id.ll_signin:
				signIn();
				break;
			case R.id.btn_join:
				if (presenter != null) {
					// The presenter performs the join check; onJoinCheck in this view answers by
					// opening the apply dialog, and onError handles a refusal.
					presenter.requestJoin(StringUtils.emptyIfNull(familyId));
				}
				break;
			case R.id.rl_family_head_info:
				if (familyDetail != null) {
					PatriarchInfo patriarch = familyDetail.getPatriarch();
					if (patriarch != null) {
						Intent intent = new Intent(FamilyInfoDetailActivity.this,
								UserInfoDetailActivity.class);
						intent.putExtra("userid", patriarch.getUserid());
						startMyActivity(intent);
					}
				}
				break;
			case R.id.view_member_right:
			case R.id.rl_member_top:
				// The members list needs only the id and role, but opens only once a detail has
				// been bound.
				if(familyDetail!=null){
					Intent memberIntent = new Intent(this, MemberUserListActivity.class);
					memberIntent.putExtra("familyId", familyId);
					memberIntent.putExtra("role", role);
					startActivity(memberIntent);
				}
				break;
			case R.id.view_liver_right:
			case R.id.rl_liver_layout:
				if(familyDetail!=null){
					Intent livertIntent = new Intent(this, FamilyLiverListActivity.class);
					livertIntent.putExtra("familyId", familyId);
					startActivity(livertIntent);
				}
				break;
			case R.id.rl_medal_top:
				if(familyDetail!=null){
					// Medal page style "2" from the app config picks the newer medal page, which
					// also gets the family's level icon. Both pages receive index 1 and the family
					// name.
					if(ApplicationBase.getConfig()!=null && "2".equals(ApplicationBase.getConfig().getMedal_page_style())){
						Intent intent = new Intent(this, GetMedalListNewActivity.class);
						intent.putExtra("familyId", familyId);
						intent.putExtra("KEY_SHOWNAME", familyDetail.getLevel_icon());
						intent.putExtra("familyName", familyDetail.getName());
						intent.putExtra("index", 1);
						startActivity(intent);
					}else{
						Intent intent = new Intent(this, GetMedalListActivity.class);
						intent.putExtra("familyId", familyId);
						intent.putExtra("familyName", familyDetail.getName());
						intent.putExtra("index", 1);
						startActivity(intent);
					}
				}
				break;
			case R.id.rightButton:
				if(familyDetail == null) {
					return;
				}
				// Members get the settings screen with a snapshot of the current detail in a
				// FamilySettingBean; changes made there come back through events 0084 and 0098 and
				// the edit broadcast. Non-members get the follow and report menu instead.
				if(isMember()){
					FamilySettingActivity.FamilySettingBean familySettingBean = new FamilySettingActivity.FamilySettingBean();
					familySettingBean.setFamilyId(familyDetail.getId());
					familySettingBean.setRole(role);
					familySettingBean.setRoomid(familyDetail.getMessageroomid());
					familySettingBean.setFamilyName(familyDetail.getName());
					familySettingBean.setQuit_family_dialog(familyDetail.getQuit_family_dialog());
					familySettingBean.setIntroduce(familyDetail.getIntroduce());
					familySettingBean.setIs_stranger(familyDetail.getIs_stranger());
					familySettingBean.setJoin_room_setting(familyDetail.getJoin_room_setting());
					familySettingBean.setVisitor_forbidden_status(familyDetail.getVisitor_forbidden_status());
					familySettingBean.setForbiddenPopup(familyDetail.getForbidden_popo());

					Intent intent = new Intent(this, FamilySettingActivity.class);
					intent.putExtra("KEY_FAMILYSETTINGBEAN", familySettingBean);
					startActivity(intent);
				}else{
					showFollowMenu();
				}
				break;
			case R.id.leftButton:
				finish();
				break;
			case R.id.ll_invite: // 邀请好友
				if(familyDetail!=null){
					Intent intent = new Intent(this, FamilyShareActivity.class);
					intent.putExtra("shareEntity_weixin", familyDetail.getShare_weixin());
					intent.putExtra("share_obdario_friend", familyDetail.getShare_obdario_friend());
					intent.putExtra("share_obdario_public", familyDetail.getShare_obdario_public());
					intent.putExtra("familyId", familyId);
					startActivity(intent);
					// Opening the invite screen also dismisses the invite tip for good, by storing
					// the flag that bindFamilyDetail checks.
					tipsLayout.setVisibility(View.GONE);
					AppPrefs.putUserBoolean("family_invite_tips", true);
				}
				break;
			case R.id.layout_tips:
				AppPrefs.putUserBoolean("family_invite_tips", true);
				tipsLayout.setVisibility(View.GONE);
				break;
			case R.id.llFamilyPrestigeOfTheWeek:
				// Both prestige rows open the family ranking list, one on its weekly tab and one
				// on its all-time tab.
				ActivityLauncher.launch(this, "family_list", "family_list_week");
				break;
			case R.id.llFamilyPrestigeOfTotal:
				ActivityLauncher.launch(this, "family_list", "family_list_all");
				break;
			case R.id.enter_chat:
				// Only a family with a message room id can open its chat room.
				if(familyDetail!=null && StringUtils.isNotEmpty(familyDetail.getMessageroomid())){
					Intent intent = new Intent(this, ChatRoomChatActivity.class);
					intent.putExtra("room_id", familyDetail.getMessageroomid());
					startActivity(intent);
				}
				break;
			case R.id.family_visitors_layout:
				if(familyDetail!=null){
					// Non-members enter the family chat room as visitors through the room
					// launcher.
					ChatRoomLauncher.getInstance().openChatRoom(this,familyDetail.getMessageroomid(),familyDetail.getId(),familyDetail.getName(),familyDetail.getLogo(),0,true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * isCache is true when binding data replayed from preferences; it suppresses the one-time
	 * invite tip and the close-notice toast, which are shown only for fresh server data.
	 */
	private void bindFamilyDetail(boolean isCache) {
		if (familyDetail == null) {
			return;
		}
		// role is refreshed on every bind so menus and dialogs follow the latest data.
		role = familyDetail.getRole();
		setTitleName();
		if (!StringUtils.isEmpty(familyDetail.getId())) {
			familyIdText.setText("家族ID：" + familyDetail.getId());
		}
		loadFamilyLogo();
		setupIntroText();
		PrestigeInfo prestige = familyDetail.getPrestige(); // 家族声望
		if (prestige != null) {
			if (StringUtils.isNotEmpty(familyDetail.getLevel_icon())) {
				ImageLoader.getInstance().displayImage(familyDetail.getLevel_icon(),
						levelImage, levelImageOptions);
			}

			// Progress is computed in long before the int cast: index 350 and next 1000 give 35%
			// and the text "350/1000". When next_value is not positive, the bar and its text keep
			// their old values.
			long index_value = StringUtils.parseLong(prestige.getIndex_value());
			long next_value = StringUtils.parseLong(prestige.getNext_value());

			if (next_value > 0) {
				progressBar.setProgress((int) (100 * index_value / next_value));
				prestigeCenterText.setText(index_value + "/" + next_value);
			}
			if (StringUtils.isNotEmpty(prestige.getIndex_level())) {
				prestigeLeftText.setText("LV" + prestige.getIndex_level());
				// Levels of 20 and up get a yellow ring around the family logo. The ring is never
				// removed by a later bind with a lower level.
				if(StringUtils.parseInt(prestige.getIndex_level())>=20){
					familyHeadCircleImage.setBackground(ResourceUtil.getDrawable(R.drawable.circle_yellow_border));
				}
			}
			if (StringUtils.isNotEmpty(prestige.getNext_level())) {
				prestigeRightText.setText("LV" + prestige.getNext_level());
			}
			if (StringUtils.isNotEmpty(prestige.getWeek_ranking())) {
				weekRankingText.setText("第" + prestige.getWeek_ranking() + "名");
			}

			if (StringUtils.isNotEmpty(prestige.getSum_ranking())) {
				sumRankingText.setText("第" + prestige.getSum_ranking() + "名");
			}
		}
		// Each patriarch field fills its view only when present, so a missing field leaves the old
		// or layout value in place.
		PatriarchInfo patriarch = familyDetail.getPatriarch();//族长
		if (patriarch != null) {
			if (StringUtils.isNotEmpty(patriarch.getAvatar())) {
				ImageLoader.getInstance().displayImage(patriarch.getAvatar(),
						familyHeadImage, squareHeadOptions);
			}
			if (StringUtils.isNotEmpty(patriarch.getNickname())) {
				familyHeadName.setText(patriarch.getNickname());
			}
			CommonUtil.setNobilityIcon(this, nobleImage,
					patriarch.getNobility_level());
			if (!StringUtils.isEmpty(patriarch.getGender())) {
				// Gender "2" selects the female badge; any other value, including a missing one,
				// gets the male badge.
				if ("2".equals(patriarch.getGender())) {
					sexLayout
							.setBackgroundResource(R.drawable.ms_female_icon_small);
				} else {
					sexLayout
							.setBackgroundResource(R.drawable.ms_male_icon_small);
				}
			} else {
				sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
			}
			if (!StringUtils.isEmpty(patriarch.getAge())) {
				ageText.setText(patriarch.getAge());
			}

			// 显示直播等级
			if (!StringUtils.isEmpty(patriarch.getXingguang_level())
					&& !"0".equals(patriarch.getXingguang_level())) {
				if (!StringUtils.isEmpty(patriarch.getXingguang_icon())) {
					ImageLoader.getInstance().displayImage(
							patriarch.getXingguang_icon(), liveLevelImage, levelImageOptions);
				}
			}

			if (!StringUtils.isEmpty(patriarch.getTuhao_honor())) {
				ImageLoader.getInstance().displayImage(patriarch.getTuhao_honor(),
						charmLevelImage, levelImageOptions);
			}
		}

		if (familyDetail.getMember_list() != null) {
			int cnt = familyDetail.getMember_list().size();
			// The count label shows the server's member_num, which can exceed the number of
			// members returned in the list.
			familyNumText.setText("(" + familyDetail.getMember_num() + ")");
			if (cnt > 0) {
				familyMembers.clear();
				familyMembers.addAll(familyDetail.getMember_list());
				// refreshMemberList must run before the visibility call, since on the first call
				// it is what assigns familyMemberListView.
				refreshMemberList();
				familyMemberListView.setVisibility(View.VISIBLE);
			} else {
				if (familyMemberListView != null) {
					familyMemberListView.setVisibility(View.GONE);
				}
			}
		}

		// 主播
		if (familyDetail.getLiver_list() != null) {
			int cnt = familyDetail.getLiver_list().size();
			// Same pattern as the members block: the label uses the server's liver_num, and
			// refreshLiverList creates liverListView before it is shown.
			liverNumText.setText("(" + familyDetail.getLiver_num() + ")");
			if (cnt > 0) {
				liverMembers.clear();
				liverMembers.addAll(familyDetail.getLiver_list());
				refreshLiverList();
				liverListView.setVisibility(View.VISIBLE);
			} else {
				if (liverListView != null) {
					liverListView.setVisibility(View.GONE);
				}
			}
		}
		// Medals the family owns ("is_own" = "1") are counted. They are also collected into
		// evidentList, but only when the viewer belongs to a different family with a non-empty id.
		ArrayList<MedalEntity> medal_list = familyDetail.getMedal_list();
		ArrayList<MedalEntity> evidentList = new ArrayList<MedalEntity>();
		if(medal_list!=null){
        	  int cnt = medal_list.size();
        	  
        	if (cnt > 0) {
              int acqNumber = 0;//已获得数量
				
				for (int i=0;i<cnt;i++) {
					MedalEntity entity = medal_list.get(i);
					if("1".equals(entity.getIs_own())){
						acqNumber+=1;

						if(ApplicationBase.userInfo!=null &&ApplicationBase.userInfo.getFamily()!=null && !StringUtils.isEmpty(ApplicationBase.userInfo.getFamily().getId())
								&&!ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId())){
							evidentList.add(entity);
						}
					}
				}
				// Label is "(owned/total)"; with 10 medals of which 3 are owned and medal_num 10,
				// it reads "(3/10)".
				medalNumText.setText("("+acqNumber+"/"+familyDetail.getMedal_num()+")");
				// A new medal layout is built on every bind, and medalListBox is cleared before
				// adding it, so a cached bind followed by a fresh one leaves one layout, not two.
				medalLayout = new UserMedalLayout(this);
				medalLayout.setSource(1, familyId);
				medalLayout.setFamilyName(familyDetail.getName());
				medalLayout.getLayoutView();

				// A viewer from another family sees only the owned medals; members of this family
				// and viewers without a family see the full list.
				if(ApplicationBase.userInfo!=null &&ApplicationBase.userInfo.getFamily()!=null && familyDetail!=null && !StringUtils.isEmpty(ApplicationBase.userInfo.getFamily().getId())
						&&!ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId())){
					medalLayout.setMedalList(evidentList);
				}else{
					medalLayout.setMedalList(medal_list);
				}

				if (medalListBox != null) {
					medalListBox.removeAllViews();
					medalListBox.addView(medalLayout.getLayoutView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					medalListBox.getParent().requestDisallowInterceptTouchEvent(true);
				}
				medalTopLayout.setVisibility(View.VISIBLE);
				medalContentLayout.setVisibility(View.VISIBLE);

				// For a viewer from another family, the medal section is hidden when none are
				// owned; for anyone else it stays visible while the list is non-empty.
				if(!(ApplicationBase.userInfo!=null &&ApplicationBase.userInfo.getFamily()!=null && !StringUtils.isEmpty(ApplicationBase.userInfo.getFamily().getId())
						&&!ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId()))){
					medalTotalLayout.setVisibility(View.VISIBLE);
				}else{
					if (acqNumber <= 0) {
						medalTotalLayout.setVisibility(View.GONE);
					} else {
						medalTotalLayout.setVisibility(View.VISIBLE);
					}
				}

			}else{
        		medalTotalLayout.setVisibility(View.GONE);
        	}
		}else{
			medalTotalLayout.setVisibility(View.GONE);
		}

		// Members get the sign-in and invite area and a "设置" button; non-members get the join area
		// and an "操作" button. Both buttons lead to onClick's rightButton case.
		if(isMember()){
			signinInviteLayout.setVisibility(View.VISIBLE);
			joinLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("设置");
			// The invite tip appears only on fresh data and only until the "family_invite_tips"
			// flag has been stored.
			if (!AppPrefs.getUserBoolean("family_invite_tips", false)
					&& !isCache) {
				tipsLayout.setVisibility(View.VISIBLE);
			} else {
				tipsLayout.setVisibility(View.GONE);
			}
		}else{
			signinInviteLayout.setVisibility(View.GONE);
			joinLayout.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("操作");
			// is_stranger "1" shows the visitors entrance. Otherwise, a fresh bind opened with
			// indexFrom 1 toasts the family's close notice once.
			if(TextUtils.equals(familyDetail.getIs_stranger(),"1")){
				visitorsLayout.setVisibility(View.VISIBLE);
			}else {
				visitorsLayout.setVisibility(View.GONE);
				if (!isCache && indexFrom == 1 && com.obdario.common.util.StringUtils.isNotEmpty(familyDetail.getClose_notice_info())) {
					ToastUtils.showMessage(familyDetail.getClose_notice_info());
				}
			}
		}
	}

	@Override
	public void onStart2(int requestId, Map<String, Object> params) {
	}

	@Override
	public void onProgress(int requestId, Map<String, Object> params) {
	}

	@Override
	public void onSuccess22(int requestId, Map<String, Object> params){
		// Every result first hides the loading dialog, which each request method shows before it
		// starts.
		dismissLoading();
		// Each task puts its raw JSON under "resultStr"; an empty result is ignored.
		String resultStr = (String) params.get("resultStr");
		if (StringUtils.isNotEmpty(resultStr)) {
			switch (requestId) {
				case 1: {
					// Request 1 is the detail request made by loadDetail.
					handleFamilyResponse(resultStr, false);
					break;
				}
				// Requests 2 (apply), 3 (sign in) and 4 (quit), plus 101, share one parse step;
				// what follows depends on the id.
				case 2:
				case 3:
				case 4:
				case 101: {
					try {
						JSONObject obj = JsonUtils.parseObject(resultStr, false);

						// An apply result with "popo_info" shows the family recommendation dialog
						// and records that it was shown; in that case the "content" toast is
						// skipped.
						if (2 == requestId && obj.has("popo_info")) {
							CommonFamilyRecommendBean recommendBean = new JsonParser().fromJson(obj.getString("popo_info"), CommonFamilyRecommendBean.class);
							if (recommendBean != null) {
								PreferenceHelper.getInstance().putString("common_key_show_family_recommend", "1");
								CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
								dialog.setRecommend(recommendBean);
								dialog.show();
							}
						} else if (null != obj && obj.has("content")) {
							String contentStr = obj.optString("content");
							if (StringUtils.isNotEmpty(contentStr)) {
								ToastUtils.showToast(contentStr);
							}
						}
						if (null != obj && obj.has("errno")) {
							String errnoStr = obj.optString("errno");
							if (StringUtils.isNotEmpty(errnoStr)
									&& "0".equals(errnoStr)) {
								// A successful quit marks the family list for refresh, clears the
								// stored medal animation value, returns to the main tab and
								// finishes, then broadcasts a main refresh. The Me screen is
								// refreshed by event when MeActivity has a live instance;
								// otherwise the cached menu JSON is rewritten directly.
								if (4 == requestId) {
									AppPrefs.putUserBoolean("is_family_list_refresh",true);
									AppPrefs.commitUserString("addfamilymedal_Anim","");
									startActivity(new Intent(this, MainTabActivity.class));
									finish();
									ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.MAIN_REFRESH_ACTION));

									if(MeActivity.instance!=null){
										AppEventBus.getInstance().post(MeFragment.class.getName(), new EventMsg(1001, null));
									}else{
										updateMyMenuSubtext();
									}
								}
								// Result 101 carries the uploaded logo URL. When a crop file
								// exists, the local file URI is shown instead of the URL;
								// otherwise the URL is used. Either way the login user's family
								// logo is updated to match.
								if (101 == requestId) {
									if (obj.has("url")) {
										String url = obj.optString("url");
										if(StringUtils.isNotEmpty(url) && familyDetail!=null){
											if(photoMenu != null && StringUtils.isNotEmpty(photoMenu.cropPath)){
												familyDetail.setLogo("file:///" + photoMenu.cropPath);
											}else{
												familyDetail.setLogo(url);
											}
											if(ApplicationBase.getLoginUser().getFamily()!=null){
												ApplicationBase.getLoginUser().getFamily().setLogo(familyDetail.getLogo());
											}

											loadFamilyLogo();
										}
									}
								}
							}
						}
						// A "tag" in an apply response is passed to CommonUtil.handleTag.
						if (2 == requestId && obj.has("tag")) {
							CommonUtil.handleTag(this, obj.optString("tag"));
						}
					} catch (Exception e) {
					}
					break;
				}
				// Request 85 is the join sent by joinFamily.
				case 85:
					if (!StringUtils.isEmpty(resultStr)) {
						try {
							JSONObject json = new JSONObject(resultStr);
							if (json.has("errno")) {
								int errno = json.getInt("errno");
								// errno 0 and errno 109 are both treated as success: the login
								// user's family id becomes this family and the detail is reloaded.
								// The family object normally exists, because handleFamilyResponse
								// creates it during the cached bind.
								if (errno == 0 || errno == 109) {
									if (ApplicationBase.userInfo.getFamily()!=null) {
										ApplicationBase.userInfo.getFamily().setId(familyId);
									}
									loadDetail();
								} else {
									// On any other errno, a non-empty "content" is toasted and the
									// page switches to the non-member layout with the right button
									// hidden.
									if (json.has("content")) {
										String content = json.getString("content");
										if (!StringUtils.isEmpty(content)) {
											ToastUtil.showToast(content);
											signinInviteLayout.setVisibility(View.GONE);
											joinLayout.setVisibility(View.VISIBLE);
											rightButton.setVisibility(View.GONE);
										}
									}
								}
							}
						} catch (JSONException e) {
						}
					}
					break;

			}
		}
	}

	@Override
	public void onFailure2(int i, Map<String, Object> map) {

	}

	@Override
	public void onError(ErrorItem errorItem) {
		// When the error data is a join check with recommendation info, the recommendation dialog
		// replaces the plain error toast.
		if (errorItem.getData() instanceof CheckJoinFamilyBean) {
			CheckJoinFamilyBean bean = (CheckJoinFamilyBean) errorItem.getData();
			if (bean.getPopo_info() != null) {
				CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
				dialog.setRecommend(bean.getPopo_info());
				dialog.show();
			}else {
				ToastUtils.showToast(errorItem.getMessage());
			}

		}else {
			ToastUtils.showToast(errorItem.getMessage());
		}
	}

	private void dismissLoading() {
        if(loadingProgress!=null){
            loadingProgress.dismiss();
        }
	}

	private void handleFamilyResponse(String resultStr, boolean isCache) {
		if (StringUtils.isNotEmpty(resultStr)) {
			// Every non-empty response is stored before parsing, whatever its errno, and the next
			// loadCache replays exactly this string.
			AppPrefs.commitUserString("famili_info_" + familyId, resultStr);
			try {
				JSONObject json = JsonUtils.parseObject(resultStr, false);
				if (null != json) {
					// familyDetail is replaced only for errno 0 with a data object that parses;
					// otherwise the previous model stays and is bound again below.
					if (json.has("errno") && json.getInt("errno") == 0) {
						if (json.has("data")) {
							Gson gson = new Gson();
							FamilyDetailInfo familyDetailInfo = gson.fromJson(json.optString("data"), new TypeToken<FamilyDetailInfo>() {
							}.getType());
							if(familyDetailInfo!=null){
								// The family's public message room id is stored for other screens
								// to read.
								AppPrefs.commitUserString("chat_Room_id", familyDetailInfo.getPublic_messageroomid());
								familyDetail = familyDetailInfo;
								// Creates the login user's family object when it is missing so
								// that a join (85) can store the family id on it. The role is the
								// viewer's in this family, so only a member stores it, from the
								// server's answer (the cache is shared by the phone's users).
								if (ApplicationBase.getLoginUser().getFamily() == null) {
									ApplicationBase.getLoginUser().setFamily(new FamilyInfo());
								}
								if (!isCache && isMember()) {
									ApplicationBase.getLoginUser().getFamily().setRole(familyDetailInfo.getRole());
								}
								// The red dot is recomputed before binding, because its member
								// rules read the new familyDetail.
								updateRedDot();
							}
						}
					}
					// "is_follow" is read even when errno is not 0.
					if (json.has("is_follow")) {
						followState = json.optString("is_follow");
					}

				}
			} catch (Exception e) {
			}
			// Binding runs even when parsing threw, so the page always reflects whatever
			// familyDetail now holds.
			bindFamilyDetail(isCache);
		}
	}

	/**
	 * 获取详情接口
	 */
	private void loadDetail() {
		showLoading();
		// Request id 1 tells onSuccess22 to treat the result as detail data. It carries the family
		// id and listType.
		new RequestByTypeTask(this, 1).execute(new String[]{familyId, listType});

	}

	/**
	 * 获取缓存
	 */
	private void loadCache() {
		// On a first visit the stored value is the "" default, which handleFamilyResponse ignores,
		// so nothing is bound until the network answers.
		handleFamilyResponse(
				AppPrefs.getUserString("famili_info_" + familyId, ""), true);
	}

	/**
	 * 设置家族名称
	 */
	private void setTitleName() {
		if (familyDetail != null) {
			if (!StringUtils.isEmpty(familyDetail.getName())) {
				titleText.setText(familyDetail.getName());
			}
		}
	}

	private void setupIntroText() {
		if(familyDetail!=null && StringUtils.isNotEmpty(familyDetail.getIntroduce())){
			// The text view calls back with what 1001 to open the full-introduction dialog; other
			// callback values are ignored.
			introText.setTextWithCallback(familyDetail.getIntroduce(),
					new FastCallBack() {
						@Override
						public void onCallback(int what, Object object) {
							if (what == 1001) {
								showIntroDialog();
							}
						}

						@Override
						public void onCallback(int what, Object view,
								Object data, Object extra) {
						}
					});
		}
	}

	private void loadFamilyLogo() {
			// Callers make sure familyDetail is non-null. The logo is drawn round in showImage,
			// and a second load of the same URL fetches a bitmap that is blurred with radius 50
			// and posted to the header image on the UI thread.
			if (!StringUtils.isEmpty(familyDetail.getLogo())) {
				ImageLoader.getInstance().displayImage(
						familyDetail.getLogo(), showImage, roundedHeadOptions);
				ImageLoader.getInstance().loadImage(familyDetail.getLogo(),
						headImageOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, final Bitmap loadedImage) {

								// 模糊处理后作为头部背景
								if (loadedImage != null) {
									contactHeadImage.post(new Runnable() {
										@Override
										public void run() {
											Bitmap bitmap = null;

											// If blurring throws, the exception triggers a GC
											// request and the header falls back to a plain gray
											// background.
											try {
												bitmap = BitmapUtil
														.blur(FamilyInfoDetailActivity.this, loadedImage, 50);
											} catch (Exception e) {
												System.gc();
											}
											if (bitmap != null) {
												contactHeadImage.setImageBitmap( bitmap);
											} else {
												contactHeadImage.setBackgroundColor(ResourceUtil
														.getColor(R.color.gray));
											}
										}
									});
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			}
	}


	private void showIntroDialog() {
		final Dialog dialog = new Dialog(this, R.style.withBackgroundDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(this).inflate(
				R.layout.alert_dialog_layout_family_intro, null, false);
		ImageView cancelBtn = (ImageView) view.findViewById(R.id.iv_delete); // 取消
		ImageView editBtn = (ImageView)view.findViewById(R.id.iv_edit);
		TextView introTetxt=(TextView) view.findViewById(R.id.tv_intro);
		if(familyDetail!=null && StringUtils.isNotEmpty(familyDetail.getIntroduce())){
			introTetxt.setText(familyDetail.getIntroduce());
		}
		//是否显示编辑按钮
		if(StringUtils.isNotEmpty(role)){
			// Only roles "10" and "15" get the edit button. It opens SetFamilyInfoActivity with
			// index 0 and the current introduction, the same index the receiver treats as an
			// introduction change.
			if("10".equals(role) || "15".equals(role)){
				editBtn.setVisibility(View.VISIBLE);
				editBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
						intent.putExtra("familyId", familyId); // 家族号ID
						intent.putExtra("str_input", familyDetail.getIntroduce());
						intent.putExtra("index", 0);
						startMyActivity(intent);
					}
				});
			}else{
				editBtn.setVisibility(View.GONE);
			}
		}else{
			editBtn.setVisibility(View.GONE);
		}
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != dialog) {
					dialog.cancel();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 显示加载中动画
	 */
	private void showLoading() {
		// A single progress dialog is created lazily and reused; reset clears its previous state
		// before it animates again.
		if (loadingProgress == null) {
			loadingProgress = new CustomizecLoadingProgress(this);
		}
		loadingProgress.reset();
		loadingProgress.startLoading();
	}

	@Override
	public void setPresenter(FamilyInfoPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 构造更多操作菜单
	 */
	private void showMoreMenu() {
		// Without a role, no menu appears. Roles "0" and "5" get quit and report; "10" adds
		// review, intro edit and join conditions; "15" adds logo, name and disband on top. Any
		// other role gets only the title.
		if(StringUtils.isNotEmpty(role)) {
		CustomObdarioListDialogs moreDialog = new CustomObdarioListDialogs(
				this);

		List<ListDialogBean> list = new ArrayList<ListDialogBean>();
		if ("0".equals(role)
				|| "5".equals(role)) {// 成员
			ListDialogBean menu_quit = new ListDialogBean(1, "退出家族");
			ListDialogBean menu_report = new ListDialogBean(10, "举报");
			ListDialogBean menu_cancel = new ListDialogBean(6, "取消"); 
			
			
			list.add(menu_quit);
			list.add(menu_report);
			list.add(menu_cancel);
		} else if ("10".equals(role)) {
			ListDialogBean menu_verify = new ListDialogBean(7,
					"申请审核");
			ListDialogBean menu_edit = new ListDialogBean(2,
					"编辑家族宣言");
			ListDialogBean menu_join = new ListDialogBean(9,
					"更改家族加入条件");
			ListDialogBean menu_quit = new ListDialogBean(1,
					"退出家族");
			ListDialogBean menu_report = new ListDialogBean(10, "举报");
			ListDialogBean menu_cancel = new ListDialogBean(6, "取消");

			list.add(menu_verify);
			list.add(menu_edit);
			list.add(menu_join);
			list.add(menu_quit);
			list.add(menu_report);
			list.add(menu_cancel);
		} else if ("15".equals(role)) {
			ListDialogBean menu_verify = new ListDialogBean(7,
					"申请审核");
			ListDialogBean menu_edit = new ListDialogBean(2,
					"编辑家族宣言");
			ListDialogBean menu_cover = new ListDialogBean(3,
					"更改家族图章");
			ListDialogBean menu_name = new ListDialogBean(4,
					"更改家族名称");
			ListDialogBean menu_join = new ListDialogBean(9,
					"更改家族加入条件");
			ListDialogBean menu_disband = new ListDialogBean(5,
					"解散家族");
			ListDialogBean menu_report = new ListDialogBean(10, "举报");
			ListDialogBean menu_cancel = new ListDialogBean(6, "取消");

			list.add(menu_verify);
			list.add(menu_edit);
			list.add(menu_cover);
			list.add(menu_name);
			list.add(menu_join);
			list.add(menu_disband);
			list.add(menu_report);
			list.add(menu_cancel);
		}

		moreDialog.setItemsSilently(list);
		moreDialog.setTitleText("更多操作");
		moreDialog.setItemClickListener(new BaseBinder.ItemClickListener<ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBean item) {
				Intent intent;
				int menuId = item.getMenuId();
				switch (menuId) {
					case 1:// 退出家族
						// Role "0" goes straight to confirmation with an empty reason; other roles
						// are asked for a reason first.
						if ("0".equals(role)) {
							confirmQuit("");
						} else {
							showQuitReasonDialog();
						}
						break;
					case 2:// 编辑家族宣言
						intent = new Intent(
								FamilyInfoDetailActivity.this,
								SetFamilyInfoActivity.class);
						intent.putExtra("familyId", familyId); // 家族号ID
						intent.putExtra("str_input", familyDetail.getIntroduce());
						intent.putExtra("index", 0);
						startMyActivity(intent);
						break;
					case 3:// 更改家族图章
						// Picks a new family logo through ImagePickHelper.
						ImagePickHelper.pickImage(FamilyInfoDetailActivity.this,true,true);
						break;
					case 4:// 更改家族名称
						intent = new Intent(
								FamilyInfoDetailActivity.this,
								SetFamilyInfoActivity.class);
						intent.putExtra("familyId", familyId); // 家族号ID
						intent.putExtra("str_input", familyDetail.getName());
						intent.putExtra("index", 1);
						startMyActivity(intent);
						break;
					case 5:// 解散家族
						intent = new Intent(
								FamilyInfoDetailActivity.this,
								SetFamilyInfoActivity.class);
						intent.putExtra("familyId", familyId); // 家族号ID
						intent.putExtra("index", 2);
						startMyActivity(intent);
						break;
					case 6:// 取消
						break;
					case 7:// 申请审核
						intent = new Intent(FamilyInfoDetailActivity.this,
								ApplyListActivity.class);
						startActivity(intent);
						break;
					case 8:
						if (menuToggle) {
							menuToggle = false;
						}else{
							menuToggle = true;
						}
						break;
					case 9:
						// Opens the join conditions screen for this family.
						Intent limitIntent = new Intent(FamilyInfoDetailActivity.this,
								ApplyLimit4FamilyActivity.class);
						limitIntent.putExtra("familyId", familyId);
						startActivity(limitIntent);
						break;
					case 10:// 举报
						reportFamily();
						break;
					default:
						break;
				}
			}
		});
		moreDialog.show();
		}
	}
	private void showFollowMenu(){
		CustomObdarioListDialogs moreDialog = new CustomObdarioListDialogs(
				this);

		List<ListDialogBean> list = new ArrayList<ListDialogBean>();
		ListDialogBean menu_report = new ListDialogBean(1, "举报");
		ListDialogBean menu_cancel = new ListDialogBean(2, "取消");
		// The label reflects followState: "取消关注" when already following, "关注" otherwise.
		ListDialogBean menu_follow = new ListDialogBean(3, "1".equals(followState)?"取消关注":"关注");

		list.add(menu_follow);
		list.add(menu_report);
		list.add(menu_cancel);
		moreDialog.setItemsSilently(list);
		moreDialog.setTitleText("更多操作");
		moreDialog.setItemClickListener(new BaseBinder.ItemClickListener<ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBean item) {
				int menuId = item.getMenuId();
				switch (menuId) {
					case 3:
						if(presenter!=null){
							// Sends "2" to unfollow when following and "1" to follow otherwise;
							// onFollowChanged flips followState once the presenter reports back.
							presenter.requestFollow(familyId,"1".equals(followState)?"2":"1");
						}
						break;
					case 1:// 举报
						reportFamily();
						break;
					case 2://取消
						break;
					default:
						break;
				}
			}
		});
		moreDialog.show();
		// Opening this menu once records the follow prompt as seen, which removes the non-member
		// reason for the red dot.
		PreferenceHelper.getInstance().putBoolean("login_key_family_focus", true);
		updateRedDot();
	}

	private void reportFamily() {
		ReportParamsBean reportParamsBean = new ReportParamsBean(this);
		// Requires familyDetail to be non-null; both menus that call this are opened only after a
		// detail has been bound.
		reportParamsBean.setFamilyId(familyDetail.getId());
		reportParamsBean.setReportScene("family");
		CommonUtil.openReport(reportParamsBean);
	}

	private void joinFamily() {
		showLoading();
		// Request 85 makes onSuccess22 record the membership and reload on success.
		new RequestByTypeTask(this, 85)
				.execute(new String[]{familyId});
	}

	private void signIn() {
		showLoading();
		// Request 3 shares the generic handling in onSuccess22, which toasts the server's
		// "content".
		new RequestByTypeTask(this, 3)
				.execute(new String[]{familyId});
	}

	private void showQuitReasonDialog() {
		// Reuses a number-input dialog layout, relabelled for a free-text quit reason.
		final Dialog dialog = new Dialog(this,
				R.style.adDialog);
		dialog.setCanceledOnTouchOutside(true);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.alert_dialog_layout_giftnum, null, false);
		TextView tv_num = (TextView) contentView.findViewById(R.id.tv_num);
		final EditText et_num = (EditText) contentView.findViewById(R.id.et_num);
		Button btn_ensure = (Button) contentView.findViewById(R.id.btn_ensure);
		ImageView iv_delete = (ImageView) contentView.findViewById(R.id.iv_delete);
		tv_num.setText("退出家族理由");
		et_num.setHint("请输入申请理由");
		et_num.setInputType(InputType.TYPE_CLASS_TEXT);
		btn_ensure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reason = et_num.getText().toString();

				confirmQuit(reason);

				if ( dialog != null) {
					dialog.cancel();
				}

			}
		});
		btn_ensure.setText("提交退出申请");
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ( dialog != null) {
					dialog.cancel();
				}
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}

	private void submitApply(String reason) {
		showLoading();
		// A null reason is sent as an empty string.
		new RequestByTypeTask(this, 2).execute(new String[]{familyId, StringUtils.emptyIfNull(
				reason)});
	}

	private void showApplyDialog() {
		final Dialog dialog = new Dialog(this,
				R.style.withBackgroundDialog);
		dialog.setCanceledOnTouchOutside(true);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_appply_reason, null, false);
		TextView tv_num = (TextView) contentView.findViewById(R.id.tv_num);
		final EditText et_num = (EditText) contentView.findViewById(R.id.et_num);
		Button btn_ensure = (Button) contentView.findViewById(R.id.btn_ensure);
		ImageView iv_delete = (ImageView) contentView.findViewById(R.id.iv_delete);
		tv_num.setText("申请理由");
		// The reason field is prefilled with the login user's nickname, so nickname "A" gives
		// "我是A，希望能够加入你们的家族。".
		et_num.setText(String.format("我是%s，希望能够加入你们的家族。", StringUtils.emptyIfNull(ApplicationBase.getLoginUser().getNickname())));
		btn_ensure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reason = et_num.getText().toString();

				submitApply(reason);

				if ( dialog != null) {
					dialog.cancel();
				}

			}
		});
		btn_ensure.setText("提交申请");
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ( dialog != null) {
					dialog.cancel();
				}
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}

	private void submitQuit(String reason) {
		showLoading();
		// Request 4 on success leaves the family page for the main tab.
		new RequestByTypeTask(this, 4).execute(new String[]{familyId, reason});
	}

	private void confirmQuit(final String reason) {
		// Roles "5", "10" and "15" confirm with a local dialog that explains the request and its
		// 24-hour automatic approval. Other roles get the server-provided quit_family_dialog, and
		// only its button whose text is "确定" submits.
		if (StringUtils.isNotEmpty(role) && (role.equals("5") || role.equals("10") || role.equals("15"))) {
			CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
			customObdarioDialogs.setTitle("确定提交退出申请吗？");
			customObdarioDialogs.setMessageText("当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？");
			customObdarioDialogs.setTipText("\n申请24小时内未被处理将会自动处理为同意退出家族。");

			customObdarioDialogs.setCancelable(true);
			customObdarioDialogs.setButtonTexts("确定", "取消", null);
			customObdarioDialogs.setDialogTypeWithListener(DialogType.ok_cancel,
					new DialogEventListener() {
						@Override
						public void EventActivated(DialogPick p,
												   CustomObdarioDialogs cmd, Object ret1, Object ret2) {
							if (DialogPick.ok.equals(p)) {
								submitQuit(reason);
							}
						}
					});
			customObdarioDialogs.show();
		} else {
			DialogButton dialogButton = familyDetail.getQuit_family_dialog();
			ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
			buttonDialogHelper.setListener(new FastCallBack() {
				@Override
				public void onCallback(int what, Object view, Object data, Object extra) {
					// ButtonDialogHelper reports a button tap with what 1 and the tapped
					// DialogButton in extra.
					if (what == 1) {
						DialogButton prop = (DialogButton) extra;
						if (prop.getText().equals("确定")) {
							submitQuit(reason);
						}
					}
				}

				@Override
				public void onCallback(int code, Object data) {
				}
			});
			buttonDialogHelper.handleButton(this, 1, "", dialogButton);
		}
	}

	private void uploadLogo(String oldPath) {
		// Creates the image directory if it is missing. Each upload gets a new UUID-named file in
		// it.
		File destDir = new File(AppPaths.IMAGE_DIR);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		String path = AppPaths.IMAGE_DIR + "/" + "identy_image_"
				+ UUID.randomUUID().toString() + ".jpg";

		boolean compressSuccess = FileUtils2.exists(path);
		if (!compressSuccess) {
			// Compression targets the screen size. When it fails, the original file is uploaded
			// instead.
			compressSuccess = MediaManager.compressImage(oldPath,
					path, new ImageSize2(DisplayUtil.screenWidth,
							DisplayUtil.screenHeight), 0, 50);
		}
		showLoading();
		if (compressSuccess) {
			// The task sends the image path together with the family id.
			new FamilyStatusTask(this).execute(new String[]{
					path,
					this.familyId});
		} else {
			new FamilyStatusTask(this).execute(new String[]{
					oldPath,
					this.familyId});
		}
	}

	private void handleCameraPermission() {
		// Runs only when the last permission result came from the camera request. When granted,
		// the camera writes to photoMenu.cameraPath under request 1; when denied, a dialog points
		// the user to the app's permission settings.
		if (pendingPermissionRequest == REQUEST_CAMERA_PERMISSION) {
			int per = PermissionHelper.checkPermission(this, Manifest.permission.CAMERA);
			if (per == PackageManager.PERMISSION_GRANTED) {
				DensityUtil.openCamera(this, photoMenu.cameraPath, 1);
			} else {
				//没有得到权限操作
				PermissionHelper.showPermissionDialog(this, REQUEST_CAMERA_PERMISSION, "星河需要获取照相机权限，才能拍照。\n\n请在设置-应用-星河-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
			}
		}
		// Reset on every resume, so a permission result is acted on once at most.
		pendingPermissionRequest = -1;
	}

	private void showPhotoMenu() {
		// Each menu gets fresh camera and crop paths, and any file already at the crop path is
		// deleted, so an earlier crop can't be uploaded by mistake.
		photoMenu = new CustomizeDialogMenu(this);
		photoMenu.cameraPath = MediaManager
				.newImagePath();
		photoMenu.cropPath = MediaManager.newImagePath();
		FileUtils2.deleteIfExists(photoMenu.cropPath);
		List<DialogMenuItem> list = new ArrayList<>();
		DialogMenuItem dialogMenuItem1 = new DialogMenuItem(1, "本地图片");
		DialogMenuItem dialogMenuItem2 = new DialogMenuItem(2, "手机拍摄");
		list.add(dialogMenuItem1);
		list.add(dialogMenuItem2);
		photoMenu.setItems(list, false);
		photoMenu.setTitle("请选择方式");
		photoMenu.setOnMenuItemClickListener(new CustomizeDialogMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int itemId, CustomizeDialogMenu menu, Object tag, Object extra) {
				switch (itemId) {
					case 1: {
						// Gallery picks come back to onActivityResult as request 2 with a content
						// URI.
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
						photoPickerIntent.setType("image/*");
						startActivityForResult(
								Intent.createChooser(photoPickerIntent, getResources()
										.getString(R.string.public_user_head_set_photo)),
								2);
						break;
					}
					case 2: {
						// Above API 22 (Android 6.0 and later) the camera permission is checked at
						// runtime. If it is missing, only a request is made, and
						// handleCameraPermission opens the camera from onResume after the user
						// answers.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
							if ((PermissionHelper.checkPermission(FamilyInfoDetailActivity.this, Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
								PermissionHelper.requestPermissions(
										FamilyInfoDetailActivity.this,
										new String[]{Manifest.permission.CAMERA},
										REQUEST_CAMERA_PERMISSION);
							} else {
								DensityUtil.openCamera(FamilyInfoDetailActivity.this, photoMenu.cameraPath, 1);
							}
						} else {
							DensityUtil.openCamera(FamilyInfoDetailActivity.this, photoMenu.cameraPath, 1);
						}
						break;
					}
				}
			}
		});
		photoMenu.show();
	}

	public void cropPhoto(Uri uri) {
		// The crop is square (1:1 aspect) at the app's avatar size, for example 200x200 when that
		// size is 200, saved as JPEG quality 85 to photoMenu.cropPath. The result comes back as
		// request 3.
		int size = ApplicationBase.getAvatarSize();
		try {
			Intent intent = new Intent(this, CropPhoto.class);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", true);
			intent.putExtra("quality", 85);
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra("output",
					Uri.fromFile(new File(photoMenu.cropPath)));
			startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public void onJoinCheck(CheckJoinFamilyBean bean) {
		showApplyDialog();
	}

	@Override
	public void onFollowChanged(FamilyFollowBean bean) {
		// The follow state is flipped locally instead of re-reading the server value. An event is
		// then posted with Boolean.TRUE for other screens.
		followState = "1".equals(followState) ? "0" : "1";
		ToastUtils.showMessage(bean.getContent());
		EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0097", Boolean.TRUE));
	}

	private void updateRedDot() {
		// The dot starts hidden, and each rule below can only turn it on. Pending join and quit
		// counts for the current user come first: stored counts of 2 and 0 sum to 2, so the dot
		// shows.
		redDotImage.setVisibility(View.GONE);
		int temp = AppPrefs.getUserInt(
				UserManager.getInstance().getUserId() + "_joinHandleFamilyNum", 0) +
				AppPrefs.getUserInt(UserManager.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
		boolean user_open_family = PreferenceHelper.getInstance().getBoolean2(
				"login_key_user_open_family", false);
		boolean user_family_forbidden = PreferenceHelper.getInstance()
				.getBoolean2("login_key_user_family_forbidden",
						false);
		if (temp > 0) {
			redDotImage.setVisibility(View.VISIBLE);
		}else{
			// With no pending counts, the dot shows for a join room setting whose is_show is "1",
			// or for a non-empty visitor forbidden status, each until its own flag is stored.
			if (!user_open_family && familyDetail != null && familyDetail.getJoin_room_setting() != null
					&&TextUtils.equals(familyDetail.getJoin_room_setting().getIs_show(),"1") ) {
				redDotImage.setVisibility(View.VISIBLE);
			}else if(!user_family_forbidden && familyDetail !=null && com.obdario.common.util.StringUtils.isNotEmpty(familyDetail.getVisitor_forbidden_status())){
				redDotImage.setVisibility(View.VISIBLE);
			}
		}
		// Members with role "15" or "10" also see it until the join limit flag is stored;
		// non-members see it until showFollowMenu has been opened once.
		if(isMember()){
			boolean user_join_family_limit = PreferenceHelper.getInstance().getBoolean2("login_key_user_join_family_limit", false);
			if(!user_join_family_limit &&familyDetail!=null && ("15".equals(familyDetail.getRole()) || "10".equals(familyDetail.getRole()))){
				redDotImage.setVisibility(View.VISIBLE);
			}
		}else{
			boolean familyFollow = PreferenceHelper.getInstance().getBoolean2("login_key_family_focus", false);
			if(!familyFollow){
				redDotImage.setVisibility(View.VISIBLE);
			}
		}
	}
	private boolean isMember(){
		// Membership depends only on in_family being "1"; with no detail loaded, the viewer counts
		// as a non-member.
		if (familyDetail != null && !StringUtils.isEmpty(familyDetail.getIn_family()) && "1".equals(familyDetail.getIn_family())) {
			return true;
		}else{
			return false;
		}
	}
	private void updateMyMenuSubtext() {
		// Rewrites the cached menu JSON so its "family" entry reads as not joined, with its
		// sub-icon cleared. The break leaves only the inner loop, so the first family entry in
		// each group is changed.
		String menuList = AppPrefs.getUserString("my_menu_new", "");
		if (!TextUtils.isEmpty(menuList)) {
			ArrayList<ArrayList<MeMenuBean>> listAll = gson.fromJson(menuList,
					new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
					}.getType());
			if (listAll != null) {
				int listAllSize = listAll.size();
				if (listAllSize > 0) {
					for (int i = 0; i < listAllSize; i++) {
						ArrayList<MeMenuBean> tempList = listAll.get(i);
						if (tempList != null && tempList.size() > 0) {
							int tempListSize = tempList.size();
							for (int j = 0; j < tempListSize; j++) {
								MeMenuBean menuBean = tempList.get(j);
								String type = menuBean.getType();
								if ("family".equals(type)) {
									menuBean.setSubicon("");
									menuBean.setSubtext("你还没有加入家族");
									break;
								}
							}
						}
					}
				}
			}
			AppPrefs.commitUserString("my_menu_new",
					gson.toJson(listAll));
		}
	}

	/**
	 * Acts only while the viewer is a member. FAMILY_EDIT_ACTION index 0 updates the introduction,
	 * index 1 the title, and index 2 returns to the main tab; FAMILY_CLOSE_ACTION closes the page
	 * only for status 10001.
	 */
	private class FamilyActionReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (isMember()) {
				if (BroadcastActions.FAMILY_EDIT_ACTION
						.equals(intent.getAction())) {
					int index = intent.getIntExtra("index", -1);
					switch (index) {
					case 0:// 更改简介
						String introduce = intent.getStringExtra("str");
						if (StringUtils.isNotEmpty(introduce)) {
							if(familyDetail!=null){
								// The text view is refreshed even when familyDetail is null, in
								// which case setupIntroText leaves it unchanged.
								familyDetail.setIntroduce(introduce);
							}
							setupIntroText();
						}
						break;
					case 1:// 更改家族昵称
						String familyName = intent.getStringExtra("str");
						if (StringUtils.isNotEmpty(familyName)) {
							if (familyDetail!=null) {
								familyDetail.setName(familyName);
							}
							setTitleName();
						}
						break;
					case 2:// 解散
						Intent mainIntent = new Intent(FamilyInfoDetailActivity.this, MainTabActivity.class);
						startActivity(mainIntent);
						finish();
						break;
					default:
						break;
					}
				}else if(BroadcastActions.FAMILY_CLOSE_ACTION.equals(intent.getAction())){
					int status = intent.getIntExtra("index", -1);
					if (10001 == status) {
						finish();
					}
				}
			}
		}
	}
}
