/*
 * A collapsing title bar for a user-profile screen hosted by UserInfoDetailActivity, whose context
 * it casts to in most handlers. It inflates one of two text layouts through setPageStyle, fills
 * name and distance through setData, and fades its background and title through updateScroll,
 * switching icons and status-bar flags once the scroll passes a threshold. Taps on back, more,
 * edit and follow open dialogs or start async tasks with this view as the callback. doAfterAscTask
 * and onSuccess22 then update the activity's userInfo follow state and a UserInfoCache, and post
 * events or a broadcast. setPageStyle must run before setData or updateScroll, and
 * setShowGuardAngel must run before guardOffset holds a real value.
 */
package com.obdario.nearby.view.userinfoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultCallback;
import com.obdario.callback.ResultListener;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.EventCenter;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.AddFriendTask;
import com.obdario.nearby.asynctask.FollowTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.MoreOperationBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.dialog.MoreOperationDialog;
import com.obdario.nearby.view.dialog.operation.ShareOperation;
import com.obdario.share.ShareHelper2;
import com.obdario.chat.net.UserInfoCache;
import com.rensavio.android.data.db.chat.helper.UserDbHelper;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetCommonValueActivity;
import com.dorrerel.http.NetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor and registerBus both check for this annotation before touching the default
 * EventBus, so without it onMessageEvent would receive nothing.
 */
@EventMarker
public class UserinfoTitleView3 extends FrameLayout implements View.OnClickListener, AsyncTaskCallback, ResultListener {

    /**
     * Log tag used by the diagnostic line in updateScroll.
     */
    private static final String TAG = "UserinfoTitleView";
    private ImageView backgroundImage;
    private ImageView leftImage;
    private TextView titleText;
    private LinearLayout textLayout;
    private LinearLayout distanceLayout;
    private ImageView locationIcon;
    private TextView distanceText;
    private ImageView rightImage;
    private TextView editText;
    private TextView focusText;
    /**
     * redNewIcon's visibility decides which sibling layoutRedPacket anchors redPacketImage to.
     */
    private ImageView redPacketImage, redNewIcon;
    /**
     * Set by setData; when true, updateScroll leaves the title's VIP colour alone instead of
     * repainting it white or default.
     */
    private boolean isRedName;
    /**
     * "3" selects the style-3 stub, and any other value, null included, selects style 4; setData
     * and updateScroll also branch on it.
     */
    private String pageStyle;
    /**
     * Status-bar spacer whose measured height is subtracted when scrollRange is derived.
     */
    private View spaceView;
    /**
     * Last offset passed to updateScroll, compared against guardOffset by setFollowed and
     * updateScroll.
     */
    private int scrollY;
    /**
     * Computed lazily from threshold and view heights, and recomputed whenever it is not positive
     * or has reached titleWidthThreshold.
     */
    private float scrollRange;
    private float halfScrollRange;
    /**
     * Cached follow flag from setFollowed, so updateScroll can decide the follow button without
     * rereading userInfo.
     */
    private boolean followed;
    private boolean showGuardAngel;
    /**
     * Stays 0 until setShowGuardAngel runs computeTopOffset; the follow button shows only while
     * scrollY exceeds it.
     */
    private int guardOffset;
    private UserInfoCache followCache = new UserInfoCache();
    /**
     * Full date-time format used for cache timestamps after unfollowing; the fan-removal path
     * builds its own shorter format instead.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Request type handed to FollowTask and matched in onSuccess22 to run the unfollow result
     * branch.
     */
    public final static int REQUEST_CANCEL_FOLLOW = 2;
    /**
     * Request type matched in onSuccess22 for the block result branch.
     */
    public final static int REQUEST_BLACKLIST = 4;
    /**
     * Set to true only by setData for the logged-in user's own profile and never reset, so the
     * follow button stays hidden from then on.
     */
    private boolean hideFollowButton = false;

    /**
     * Re-anchors the red-packet icon. If the new-badge dot is gone, it sits left of the edit text
     * with no gap; otherwise it sits left of the dot with a 3dp gap. addRule on the same verb
     * replaces the previous LEFT_OF anchor, so repeated calls do not stack rules.
     */
    private void layoutRedPacket() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) redPacketImage.getLayoutParams();
        if (redNewIcon.getVisibility() == View.GONE) {
            lp.addRule(RelativeLayout.LEFT_OF, R.id.tv_edit);
            lp.rightMargin = 0;
        } else {
            lp.addRule(RelativeLayout.LEFT_OF, R.id.iv_red_new);
            lp.rightMargin = DensityUtil.dp2px(getContext(), 3);
        }
        redPacketImage.setLayoutParams(lp);
    }

    // Scroll offset past which the follow button in the title bar is shown
    private void computeTopOffset() {
        // Same lazy range rule as updateScroll. Example: screen 1080px at density 3 gives
        // threshold 1080-45=1035; with title 144px and spacer 72px the range is 819 and half is
        // 409.5. Before layout both heights are 0, so the range equals the threshold and is
        // recomputed on the next call.
        if (scrollRange <= 0 || scrollRange >= titleWidthThreshold) {
            scrollRange = titleWidthThreshold - titleLayout.getHeight() - spaceView.getHeight();
            halfScrollRange = scrollRange / 2;
        }
        int marginTop = DensityUtil.dp2px(getContext(), 10);
        int textHeight = DensityUtil.dp2px(getContext(), 24);
        int extraPadding = DensityUtil.getStatusBarHeight();
        int fix;
        // Narrow screens under 480 wide get a +2dp correction, while wider ones get -1dp.
        if (DensityUtil.getScreenWidth(getContext()) < 480)
            fix = DensityUtil.dp2px(getContext(), 2);
        else
            fix = - DensityUtil.dp2px(getContext(), 1);
        // Continuing the example at density 3: 819 + 30 + 72 + status bar 72 - 3 + (-3) = 987,
        // then +30 = 1017 with the guard-angel area shown or -45 = 942 without it.
        // computeTopOffset is reached only from setShowGuardAngel, so the value is fixed until
        // that setter is called again.
        guardOffset = (int) scrollRange + marginTop + textHeight + extraPadding - DensityUtil.dp2px(getContext(), 1) + fix;

        if (showGuardAngel)
            guardOffset += DensityUtil.dp2px(getContext(), 10);
        else
            guardOffset -= DensityUtil.dp2px(getContext(), 15);
    }

    /**
     * Chains to the three-argument constructor, where registration, inflation and binding happen.
     */
    public UserinfoTitleView3(Context context) {
        this(context, null);
    }

    public UserinfoTitleView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instance field initialisers such as titleWidthThreshold have run by the time the body
     * executes. The body registers with EventBus, inflates the layout into this FrameLayout, and
     * then binds the fixed children.
     */
    public UserinfoTitleView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (UserinfoTitleView3.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.userinfo_title_view3, this);
        bindViews();
    }

    /**
     * Looks up the children present in every style and routes their clicks to onClick; the back
     * and more icons come from a separate R class, so their ids must match onClick's cases.
     */
    private void bindViews() {
        redNewIcon = (ImageView) findViewById(R.id.iv_red_new);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        spaceView = findViewById(R.id.view_space);
        titleLayout = findViewById(R.id.rel_title);

        // Runs before any scroll math, since the spacer's height enters the scrollRange formula.
        StatusBarUtils.setBarHeight(spaceView);
        leftImage = (ImageView) findViewById(com.rensavio.im.R.id.iv_left);
        leftImage.setOnClickListener(this);
        rightImage = (ImageView) findViewById(com.rensavio.im.R.id.iv_right);
        rightImage.setOnClickListener(this);
        editText = (TextView) findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);
        redPacketImage = (ImageView) findViewById(R.id.iv_red_packet);
        redPacketImage.setOnClickListener(this);

    }

    /**
     * Inflates the style-3 text stub once. Both style initialisers share the textLayout null
     * guard, so whichever runs first wins and a later setPageStyle with the other style inflates
     * nothing. This style wires no focusText, so it stays null and all follow-button logic is
     * skipped.
     */
    private void initStyle3Views() {
        if (textLayout == null) {
            // A ViewStub leaves the hierarchy after inflate, so the guard above keeps this lookup
            // from running a second time.
            ViewStub viewStub = (ViewStub) findViewById(R.id.ll_text_3);
            viewStub.inflate();
            titleText = (TextView) findViewById(com.rensavio.im.R.id.tv_title);
            distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
            locationIcon = (ImageView) findViewById(R.id.iv_location);
            distanceText = (TextView) findViewById(R.id.tv_distance);
            textLayout = (LinearLayout) findViewById(R.id.ll_text);
        }
    }

    /**
     * Style-4 counterpart of initStyle3Views that also wires the follow button tv_focus to
     * onClick, making the follow shortcut in the title bar available.
     */
    private void initStyle4Views() {
        if (textLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.ll_text_4);
            viewStub.inflate();
            titleText = (TextView) findViewById(com.rensavio.im.R.id.tv_title);
            focusText = (TextView) findViewById(R.id.tv_focus);
            focusText.setOnClickListener(this);
            distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
            locationIcon = (ImageView) findViewById(R.id.iv_location);
            distanceText = (TextView) findViewById(R.id.tv_distance);
            textLayout = (LinearLayout) findViewById(R.id.ll_text);

        }
    }

    /**
     * Opens BlogShareView with the host activity's userInfo and a "userinfo" origin; it does
     * nothing outside UserInfoDetailActivity or when userInfo is null.
     */
    private void shareUserInfo() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
            if (userInfoDetailActivity.userInfo != null) {
                Intent _intent = new Intent(getContext(), BlogShareView.class);
                _intent.putExtra("fromView", "userinfo");
                _intent.putExtra("userInfo", userInfoDetailActivity.userInfo);
                userInfoDetailActivity.startActivity(_intent);
            }
        }

    }

    /**
     * Unregisters this view from the default EventBus under the same annotation check the
     * constructor uses for registration.
     */
    public void registerBus() {
        if (UserinfoTitleView3.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds and shows the more-menu: share targets first, then profile operations. The result
     * callback switches on each item's type key, so the keys set here must match the cases below.
     */
    public void showMoreDialog() {
        if (getContext() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
            if(CommonUtil.isActivityDestroyed(userInfoDetailActivity)){
                return;
            }
            List<MoreOperationBean> shareItems = new ArrayList<>();

            // Share items follow the order of ShareHelper2's list; only the four known type keys
            // become items, and each keeps its source ShareEntity for buildShareEntity.
            List<ShareEntity> list = ShareHelper2.getShareEntities();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ShareEntity shareEntity = list.get(i);
                    switch (shareEntity.getType()) {
                        case "weixin_moments":
                            MoreOperationBean pyqBean = new MoreOperationBean("朋友圈", R.drawable.xm_dynamic_share_pyq, "pyq_share");
                            pyqBean.setShareEntity(shareEntity);
                            shareItems.add(pyqBean);
                            break;
                        case "weixin":
                            MoreOperationBean wxBean = new MoreOperationBean("微信", R.drawable.xm_dynamic_share_wechat, "wechat");
                            wxBean.setShareEntity(shareEntity);
                            shareItems.add(wxBean);
                            break;
                        case "qzone":
                            MoreOperationBean qqSpaceBean = new MoreOperationBean("QQ空间", R.drawable.xm_dynamic_share_qqzone, "qq_zone_share");
                            qqSpaceBean.setShareEntity(shareEntity);
                            shareItems.add(qqSpaceBean);
                            break;
                        case "qq":
                            MoreOperationBean qqBean = new MoreOperationBean("QQ", R.drawable.xm_dynamic_share_qq, "qq");
                            qqBean.setShareEntity(shareEntity);
                            shareItems.add(qqBean);
                            break;
                    }
                }
            }


            List<MoreOperationBean> _operationItems = new ArrayList<>();
            MoreOperationBean focusMoreOperation = new MoreOperationBean("关注", R.drawable.xm_operation_focus, "focus");
            MoreOperationBean cancelFocusMoreOperation = new MoreOperationBean("取消关注", R.drawable.xm_operation_cancel_focus, "cancel_focus");
            MoreOperationBean shieldMoreOperation = new MoreOperationBean("拉黑", R.drawable.kxq_ms_operation_shielding, "shield");
            MoreOperationBean reportMoreOperation = new MoreOperationBean("举报", R.drawable.xm_operation_report, "report");
            MoreOperationBean remarkOperation = new MoreOperationBean("设置备注名", R.drawable.kxq_ms_operation_remark, "remark");

            // isfollowed "0" offers follow, "1" or "2" offer unfollow, and any other value,
            // including null, offers neither.
            if ("0".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                _operationItems.add(focusMoreOperation);
            } else if ("1".equals(userInfoDetailActivity.userInfo.getIsfollowed()) || "2".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                _operationItems.add(cancelFocusMoreOperation);
            }

            // Remark editing appears when the app config allows it without following, or when
            // isfollowed is "1" or "2"; block and report are added unconditionally after it.
            if ((ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getSet_remark_without_focus())) || "1".equals(userInfoDetailActivity.userInfo.getIsfollowed()) || "2".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                _operationItems.add(remarkOperation);
            }

            _operationItems.add(shieldMoreOperation);
            _operationItems.add(reportMoreOperation);

            MoreOperationDialog dialog = new MoreOperationDialog(getContext());
            dialog.updateShareItems(shareItems);
            dialog.showShareDialogInfo("userinfo");
            dialog.updateOperationItems(_operationItems);
            dialog.setOperationListener(new ResultCallback() {
                @Override
                public void onResult(int resultCode, Map extraData) {
                    // Only MoreOperationBean values under this key are handled; anything else in
                    // the map is ignored.
                    if (extraData.get("key_user_info_operation_type") instanceof MoreOperationBean) {
                        MoreOperationBean operationBean = (MoreOperationBean) extraData.get("key_user_info_operation_type");
                        if (operationBean == null) {
                            return;
                        }
                        switch (operationBean.getType()) {
                            // Debounced through ClickUtils, then AddFollowAsyncTask reports back
                            // through doAfterAscTask's AddFollowBean branch.
                            case "focus":
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                if(CommonUtil.isActivityDestroyed((UserInfoDetailActivity) getContext())){
                                    return;
                                }
                                if (userInfoDetailActivity.userInfo != null && SdkStringUtils.isNotEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                                    String _followid = userInfoDetailActivity.userInfo.getUserid();
                                    new AddFollowAsyncTask(UserinfoTitleView3.this)
                                            .executeTask(new String[]{_followid});
                                }
                                break;
                            // Records the analytics code, stops with a toast if the network is
                            // down, and otherwise starts FollowTask tagged REQUEST_CANCEL_FOLLOW,
                            // whose result arrives in onSuccess22.
                            case "cancel_focus":
                                AnalyticsUtil.recordEventCode(26);
                                if (!NetState.checkNetConnection()) {
                                    DialogUtils.showToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (!TextUtils.isEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                                    new FollowTask(UserinfoTitleView3.this, REQUEST_CANCEL_FOLLOW)
                                            .executeTask(new String[]{userInfoDetailActivity.userInfo.getUserid()});
                                }
                                break;
                            // Blocking is confirmed in a dialog first rather than started here.
                            case "shield":
                                AnalyticsUtil.onEvent(AnalyticsUtil.userDetailsMoreToBlacklist);
                                showBlockDialog();
                                break;
                            case "report":
                                AnalyticsUtil.onEvent(AnalyticsUtil.userDetailsMoreReport);
                                reportUser();
                                break;
                            // Only two of the four share types log an analytics event. For every
                            // type the entity is rebuilt from configuration, keeping the chosen
                            // item's share type and app id.
                            case "wechat":
                            case "pyq_share":
                            case "qq":
                            case "qq_zone_share":
                                if ("wechat".equals(operationBean.getType())) {
                                    AnalyticsUtil.onEvent(AnalyticsUtil.trzlyFxWx);
                                } else if ("qq".equals(operationBean.getType())) {
                                    AnalyticsUtil.onEvent(AnalyticsUtil.trzlyFxQq);
                                }
                                operationBean.setShareEntity(buildShareEntity(operationBean));
                                ShareOperation shareOperation = new ShareOperation(getContext());
                                shareOperation.enableShareMode("userinfo");
                                shareOperation.handleOperation(operationBean);
                                break;
                            // Opens SetCommonValueActivity with index 2 and the current remark
                            // prefilled, together with the user id and nickname.
                            case "remark":
                                if (getContext() instanceof UserInfoDetailActivity) {
                                    Intent setRemarkIntent = new Intent(getContext(), SetCommonValueActivity.class);
                                    setRemarkIntent.putExtra("index", 2);
                                    setRemarkIntent.putExtra("userid", userInfoDetailActivity.userInfo.getUserid());
                                    setRemarkIntent.putExtra("edit_text", userInfoDetailActivity.userInfo.getRemark());
                                    setRemarkIntent.putExtra("nickname", userInfoDetailActivity.userInfo.getNickname());
                                    ((UserInfoDetailActivity) getContext()).startActivity(setRemarkIntent);
                                }
                                break;
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Starts the report flow with scene "user" for the profile's user id, unless the host activity
     * is already destroyed.
     */
    public void reportUser() {
        UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
        if (CommonUtil.isActivityDestroyed(activity)) {
            return;
        }
        ReportParamsBean bean = new ReportParamsBean(activity);
        bean.setReportScene("user");
        bean.setUserid(activity.userInfo.getUserid());
        CommonUtil.startReport(bean);
    }

    /**
     * Starts from the JSON in the "share_conf" user preference, or an empty ShareEntity when it is
     * absent. It copies the chosen item's share type and app id, then personalises the result.
     * Example: a title "See {nickname}" with nickname Ann becomes "See Ann", and a configured url
     * ending in "uid=" with user id 42 becomes "uid=42". The avatar becomes the image.
     */
    private ShareEntity buildShareEntity(MoreOperationBean bean) {
        JsonParser jsonParser = new JsonParser();
        ShareEntity shareEntity;
        String share_conf = AppPrefs.getUserString("share_conf", "");
        if (!StringUtils.isEmpty(share_conf)) {
            shareEntity = jsonParser.fromJson(share_conf,
                    ShareEntity.class);
        } else {
            shareEntity = new ShareEntity();

        }

        if (bean.getShareEntity() != null) {
            shareEntity.setShare_type(bean.getShareEntity().getShare_type());
        }
        if (getContext() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
            if (userInfoDetailActivity.userInfo != null) {
                if (bean.getShareEntity() != null) {
                    shareEntity.setAppid(bean.getShareEntity().getAppid());
                }
                shareEntity.setTitle(shareEntity.getTitle().replace("{nickname}", userInfoDetailActivity.userInfo.getNickname()));
                shareEntity.setImgurl(userInfoDetailActivity.userInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl() + userInfoDetailActivity.userInfo.getUserid());
            }
        }
        return shareEntity;
    }

    /**
     * The remaining AsyncTaskCallback and ResultListener hooks are empty, so start, progress and
     * failure produce no UI feedback from this view.
     */
    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void onStart2(int requestType, Map<String, Object> extraData) {
    }

    @Override
    public void onProgress(int requestType, Map<String, Object> extraData) {
    }

    @Override
    public void onFailure2(int requestType, Map<String, Object> extraData) {
    }

    /**
     * Dispatches on the result bean's type: DelFunsBean for removing a fan, AddFollowBean for a
     * follow.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {

        if (baseBean instanceof DelFunsBean) {
            // On success isfollowed "1" becomes "2", and any other non-empty value becomes "0";
            // the cache gets the same status with an "MM-dd HH:mm" stamp.
            if (baseBean.getErrno() == 0) {
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                if (CommonUtil.isActivityDestroyed(userInfoDetailActivity)) {
                    return;
                }
                if (!TextUtils.isEmpty(userInfoDetailActivity.userInfo.getIsfollowed())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    if ("1".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                        userInfoDetailActivity.userInfo.setIsfollowed("2");
                        followCache.updateFollowStatus(userInfoDetailActivity.userInfo.getUserid(), "2", sdf.format(new Date()));
                    } else {
                        userInfoDetailActivity.userInfo.setIsfollowed("0");
                        followCache.updateFollowStatus(userInfoDetailActivity.userInfo.getUserid(), "0", sdf.format(new Date()));
                    }
                }

                // Refreshes the cached following count from the current user, then tells the fans
                // list fragment to reload through EventCenter.
                followCache.updateFollowingCount(ApplicationBase.getCurrentUser().getUserid(), String.valueOf(StringUtils.toInt(ApplicationBase.getCurrentUser().getFollowing())));
                ToastUtil.show("移除粉丝成功");
                EventCenter.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
            }
        } else if (baseBean instanceof AddFollowBean) {
            // On success the server's isfollowed replaces the local value, and EVENT_CODE_0016
            // announces a follow of the returned user id.
            if (baseBean.getErrno() == 0) {
                AddFollowBean addFollowBean = (AddFollowBean) baseBean;
                if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    //关注成功，更改该人关注状态
                    if (userInfoDetailActivity.userInfo != null && !TextUtils.isEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                        userInfoDetailActivity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
                    }
                }

                EventMessage<FocusStatusData> msg = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(addFollowBean.getFollowUserId(), true));
                EventPoster.getInstance().sendEvent(msg);
            }
            // This toast sits outside the errno check, so any non-empty server message is shown
            // for failures as well as successes.
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.showWithIcon(ApplicationBase.appContext, baseBean.getContent(), R.drawable.ms_success_icon);
            }
        }
    }

    /**
     * Confirms a block in an ok/cancel dialog. On ok it checks the network and starts
     * AddFriendTask with the current follow state, passing the user id and the activity's from
     * value as arguments.
     */
    public void showBlockDialog() {
        if (CommonUtil.isActivityDestroyed((UserInfoDetailActivity) getContext())) {
            return;
        }
        final CustomObdarioDialogs blockDialogs = new CustomObdarioDialogs(getContext());
        blockDialogs.setTitle("确定要拉黑TA吗?");
        blockDialogs.setMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        blockDialogs.setCancelable(true);
        blockDialogs.setButtonTexts("确认", "取消", null);
        blockDialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, final CustomObdarioDialogs dialogs, final Object object, final Object object2) {
                if (pick.equals(DialogEnum.DialogPick.ok)) {
                    if (!NetState.checkNetConnection()) {
                        DialogUtils.showToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    if (getContext() instanceof UserInfoDetailActivity) {
                        final UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();

                        new AddFriendTask(UserinfoTitleView3.this, userInfoDetailActivity.userInfo.getIsfollowed())
                                .executeTask(new String[]{String.valueOf(userInfoDetailActivity.userInfo.getUserid()), userInfoDetailActivity.from});
                    }
                }
            }
        });
        blockDialogs.show();
    }

    /**
     * Acts only when the clicked view's context is UserInfoDetailActivity; otherwise every click
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) v.getContext();
            switch (v.getId()) {
                case com.rensavio.im.R.id.iv_left:
                    //返回
                    userInfoDetailActivity.finish();
                    break;
                case com.rensavio.im.R.id.iv_right:
                    //更多
                    if (!CommonUtil.isActivityDestroyed(userInfoDetailActivity)) {
                        showMoreDialog();
                    }
                    break;
                // Editing hides the new-badge dot and re-anchors the red packet into the gap. It
                // stores "clickedMyselfEdit" as true before handing control to the activity's
                // rightBtnClick.
                case R.id.tv_edit:
                case R.id.iv_red_packet:
                    //编辑个人信息
                    if (!CommonUtil.isActivityDestroyed(userInfoDetailActivity)) {
                        redNewIcon.setVisibility(GONE);
                        layoutRedPacket();
                        AppPrefs.putUserBoolean("clickedMyselfEdit", true);
                        userInfoDetailActivity.rightBtnClick("");
                    }
                    break;
                // Same debounced follow path as the menu's "focus" item, reached from the style-4
                // title-bar button.
                case R.id.tv_focus:
                    //关注
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if(CommonUtil.isActivityDestroyed(userInfoDetailActivity)){
                        return;
                    }
                    if (userInfoDetailActivity.userInfo != null && SdkStringUtils.isNotEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                        String _followid = userInfoDetailActivity.userInfo.getUserid();
                        new AddFollowAsyncTask(this)
                                .executeTask(new String[]{_followid});
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread. EVENT_CODE_0025 shows the more icon again, undoing hides made
     * by setData or hideRightIconForUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        switch (msg.getCode()) {
            case "EVENT_CODE_0025":
                rightImage.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    RelativeLayout titleLayout;
    /**
     * Computed once when the view is created, from the app's cached screen width minus 15dp. It is
     * both the upper bound that triggers recomputing scrollRange and the base of that range.
     */
    int titleWidthThreshold = ApplicationBase.screenWidth - DensityUtil.dp2px(ApplicationBase.appContext, 15);
    int extraOffset = 0;

    /**
     * Returns early on null or an empty user id. It needs setPageStyle to have run first, because
     * titleText and distanceLayout come from the inflated stub.
     */
    public void setData(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
            return;
        }
        distanceLayout.setVisibility(VISIBLE);
        rightImage.setVisibility(VISIBLE);
        editText.setVisibility(GONE);

        String titleStr = "";
        // A non-empty remark takes precedence over the nickname. Outside style 3, titles over 10
        // characters are cut, so a 12-character name shows its first 10 followed by "...".
        if (!TextUtils.isEmpty(userInfo.getRemark())) {
            titleStr = userInfo.getRemark();
        } else {
            titleStr = StringUtils.emptyIfNull(userInfo.getNickname());
        }
        if (!"3".equals(pageStyle) && SdkStringUtils.isNotEmpty(titleStr) && titleStr.length() > 10) {
            titleStr = titleStr.substring(0, 10) + "...";
        }
        titleText.setText(StringUtils.emptyIfNull(titleStr));
        if (!TextUtils.isEmpty(userInfo.getDistance())) {
            distanceLayout.setVisibility(VISIBLE);
            distanceText.setText(userInfo.getDistance());

        } else {
            distanceLayout.setVisibility(GONE);
        }
        final UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
        // Runs before the self check; for the user's own profile the more icon is hidden by both
        // paths.
        hideRightIconForUser(userInfo);
        // On the user's own profile, distance and more are hidden, the follow button is suppressed
        // for good, and the red packet is re-laid out.
        if (CommonUtil.isSelf(userInfo.getUserid())) {
            hideFollowButton = true;
            distanceLayout.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            layoutRedPacket();
        }
        if (CommonUtil.canShowRedName(userInfo.getUserid()) && "1".equals(userInfo.getIs_red_name())) {
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_vip_text));
            isRedName = true;
        } else {
            isRedName = false;
        }
        // Only isfollowed "1" or "2" counts as followed for the title-bar button.
        setFollowed("2".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed()));
    }

    /**
     * The follow button shows only when scrollY exceeds guardOffset, the user is not followed and
     * the profile is not the user's own; in style 3 focusText is null and nothing changes.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
        if (focusText != null) {
            if (scrollY > guardOffset && !this.followed && !hideFollowButton) {
                focusText.setVisibility(VISIBLE);
            } else {
                focusText.setVisibility(GONE);
            }
        }
    }

    /**
     * Chooses and inflates the text stub; only the first call has any effect on layout because of
     * the shared guard.
     */
    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
        if ("3".equals(pageStyle)) {
            initStyle3Views();
        } else {
            initStyle4Views();
        }
    }

    /**
     * computeTopOffset reads the title and spacer heights, so a call before layout yields a
     * guardOffset based on zero heights until this setter runs again.
     */
    public void setShowGuardAngel(boolean showGuardAngel) {
        this.showGuardAngel = showGuardAngel;
        computeTopOffset();
    }

    /**
     * Hides the more icon when the user is in the logged-in user's local block list or has one of
     * two fixed ids; it never makes the icon visible again.
     */
    private void hideRightIconForUser(UserInfo userInfo) {
        if (UserDbHelper.getInstance(UserManager.getInstance().getUserId()).isBlocked(SdkStringUtils.emptyIfNull(userInfo.getUserid())) || "8000".equals(userInfo.getUserid()) || "8888".equals(userInfo.getUserid())) {
            rightImage.setVisibility(GONE);
        }
    }

    /**
     * Fades the bar as content scrolls. Background alpha is scrollY/scrollRange, and a second
     * ratio over the half range picks between a transparent state with white icons and an opaque
     * state with dark icons. Example: range 819 and half 409.5; scrollY 200 gives background alpha
     * 0.244 and ratio 0.488, so the first branch sets the title alpha to 0.512.
     */
    public void updateScroll(int scrollY) {
        this.scrollY = scrollY;
        if (scrollRange <= 0 || scrollRange >= titleWidthThreshold) {
            scrollRange = titleWidthThreshold - titleLayout.getHeight() - spaceView.getHeight();
            halfScrollRange = scrollRange / 2;
        }

        AppLogs.log(TAG, "ApplicationBase.screen_width==" + ApplicationBase.screenWidth + " view_space.getHeight()==" + spaceView.getHeight() + " rel_title.getHeight()==" + titleLayout.getHeight());
        float alpha = 0;
        if (scrollRange > 0) {
            alpha = (float) this.scrollY / (float) scrollRange;
            backgroundImage.setAlpha(alpha);
            backgroundImage.setBackgroundResource(R.color.white);

            alpha = (float) this.scrollY / halfScrollRange;
            // The ratio equals 0.8 at 0.8 of the half range, so beyond it the else branch takes
            // over. Its ratio minus 0.6 starts at 0.2, matching 1 - 0.8, so the title alpha has no
            // jump. Example: scrollY 350 gives ratio 0.855 and title alpha 0.255.
            if (this.scrollY < halfScrollRange && alpha <= 0.8f) {
                if ("3".equals(pageStyle)) {
                    titleLayout.setAlpha((float) 1.0 - alpha);
                    // On API 23 and later these flags drop the light-status-bar flag, so status
                    // icons turn light over the transparent top; content still lays out beneath
                    // the status bar.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                    spaceView.setBackgroundResource(0);
                    leftImage.setImageResource(R.drawable.kxq_icon_white_black);
                    rightImage.setImageResource(R.drawable.kxq_gerenzhuye_gengduo);
                    if (!isRedName) {
                        titleText.setTextColor(getResources().getColor(R.color.white));
                    }

                    distanceText.setTextColor(getResources().getColor(R.color.white));
                    locationIcon.setImageResource(R.drawable.ms_top_location_icon);
                    editText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // Style 4 hides its whole text row while transparent and recolours the edit
                    // text only on the user's own profile.
                    textLayout.setVisibility(View.GONE);
                    titleLayout.setAlpha((float) 1.0 - alpha);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                    spaceView.setBackgroundResource(0);
                    leftImage.setImageResource(R.drawable.kxq_icon_white_black);
                    rightImage.setImageResource(R.drawable.kxq_gerenzhuye_gengduo);
                    if (hideFollowButton) {
                        editText.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            } else {
                if ("3".equals(pageStyle)) {
                    alpha = alpha - 0.6f;
                    // Once the shifted ratio reaches 1 and this whole view is itself opaque, the
                    // title stays pinned at 1, and it is set only when it differs.
                    if (alpha < 1 || getAlpha() < 1) {
                        titleLayout.setAlpha(alpha);
                    } else if (titleLayout.getAlpha() != 1.0f) {
                        titleLayout.setAlpha(1);
                    }
                    // The light-status-bar flag only exists from API 23, so older devices paint
                    // the spacer black instead to keep white status icons readable.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        spaceView.setBackgroundResource(0);
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        spaceView.setBackgroundResource(R.color.black);
                    }
                    if (!isRedName) {
                        titleText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
                    }
                    distanceText.setTextColor(getResources().getColor(R.color.defaultcolor));
                    leftImage.setImageResource(R.drawable.kxq_return_black);
                    rightImage.setImageResource(R.drawable.kxq_dongtai_yuandian);
                    locationIcon.setImageResource(R.drawable.ms_top_location_icon1);
                    editText.setTextColor(getResources().getColor(R.color.skin_Default_title_leftright_color));
                } else {
                    // Reshows the text row and repeats setFollowed's rule, so the follow button
                    // appears as soon as scrolling passes guardOffset.
                    textLayout.setVisibility(View.VISIBLE);
                    if (focusText != null) {
                        if (this.scrollY > guardOffset && !followed && !hideFollowButton) {
                            focusText.setVisibility(VISIBLE);
                        } else {
                            focusText.setVisibility(GONE);
                        }
                    }

                    alpha = alpha - 0.6f;
                    if (alpha < 1 || getAlpha() < 1) {
                        titleLayout.setAlpha(alpha);
                    } else if (titleLayout.getAlpha() != 1.0f) {
                        titleLayout.setAlpha(1);
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        spaceView.setBackgroundResource(0);
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        spaceView.setBackgroundResource(R.color.black);
                    }
                    leftImage.setImageResource(R.drawable.kxq_return_black);
                    rightImage.setImageResource(R.drawable.kxq_dongtai_yuandian);
                    if (hideFollowButton) {
                        editText.setTextColor(getResources().getColor(R.color.skin_Default_title_leftright_color));
                    }
                }
            }
        }

    }

    /**
     * Handles ResultListener successes by request type; both branches stop early if the host
     * activity is destroyed.
     */
    @Override
    public void onSuccess22(int requestType, Map<String, Object> extraData) {
        switch (requestType) {
            case REQUEST_CANCEL_FOLLOW:
                Map<String, Object> header = extraData;
                // On success isfollowed "1" becomes "3", and any other non-empty value becomes
                // "0", stamped with the full timestamp. The remark is cleared, the fans list is
                // told to reload, and EVENT_CODE_0016 announces the unfollow using the activity's
                // user id.
                boolean isSuccess = (boolean) header.get("suc");
                if (isSuccess) {
                    final UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (CommonUtil.isActivityDestroyed(userInfoDetailActivity)) {
                        return;
                    }
                    DialogUtils.showToast(getContext(), "成功取消关注", Toast.LENGTH_SHORT);
                    if (!StringUtils.isEmpty(userInfoDetailActivity.userInfo.getIsfollowed())) {
                        if ("1".equals(userInfoDetailActivity.userInfo.getIsfollowed())) {
                            userInfoDetailActivity.userInfo.setIsfollowed("3");
                            if (StringUtils.isNotEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                                followCache.updateFollowStatus(userInfoDetailActivity.userInfo.getUserid(), "3", df.format(new Date()));
                            }
                        } else {
                            userInfoDetailActivity.userInfo.setIsfollowed("0");
                            if (StringUtils.isNotEmpty(userInfoDetailActivity.userInfo.getUserid())) {
                                followCache.updateFollowStatus(userInfoDetailActivity.userInfo.getUserid(), "0", df.format(new Date()));
                            }
                        }
                    }
                    userInfoDetailActivity.userInfo.setRemark("");
                    EventCenter.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                    EventMessage<FocusStatusData> msg = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(userInfoDetailActivity.getUserid(), false));
                    EventPoster.getInstance().sendEvent(msg);
                }

                // The count refresh and the ACTION_FOLLOW_CHANGED broadcast of type 1 run whether
                // or not "suc" was true, but not when the activity was destroyed.
                followCache.updateFollowingCount(ApplicationBase.getCurrentUser().getUserid(), String.valueOf(StringUtils.toInt(ApplicationBase.getCurrentUser().getFollowing())));

                Intent intent = new Intent(BroadcastActions.ACTION_FOLLOW_CHANGED);
                intent.putExtra("type", 1);
                ApplicationBase.appContext.sendBroadcast(intent);
                break;
            case REQUEST_BLACKLIST:
                // On success it re-runs the block-list check to hide the more icon, resets
                // isfollowed to "0", posts EVENT_CODE_0057 and confirms with a toast.
                if ((Boolean) extraData.get("suc")) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (CommonUtil.isActivityDestroyed(userInfoDetailActivity)) {
                        return;
                    }
                    hideRightIconForUser(userInfoDetailActivity.userInfo);
                    userInfoDetailActivity.userInfo.setIsfollowed("0");

                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0057", null));

                    DialogUtils.showToast(getContext(), "拉黑成功", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing before binding, and touches visibility only when it differs from the target.
     */
    public void setRedPacketVisible(boolean visible) {
        if (redPacketImage == null) {
            return;
        }

        int target = visible ? View.VISIBLE : View.GONE;
        if (redPacketImage.getVisibility() != target) {
            redPacketImage.setVisibility(target);
        }
    }

    //  根据当前画面确定编辑按钮位置
    public void positionEditButton(RelativeLayout.LayoutParams layoutParams) {
        if (editText == null) {
            return;
        }

        // Leaves the caller's params untouched until the edit text has been measured, because a
        // zero height would misplace the result.
        if (editText.getHeight() == 0) {
            return;
        }

        int[] pos = new int[2];
        editText.getLocationInWindow(pos);

        layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 13);
        // Places the caller's view just below the edit text. Example at density 3: window y 60 and
        // height 72 give top margin 60 + 72 - 18 = 114, with a 39px right margin.
        layoutParams.topMargin = pos[1] + editText.getHeight() - DensityUtil.dp2px(getContext(), 6);
    }

    //  模拟绑定的编辑按钮点击事件
    public void clickEdit() {
        if (editText == null) {
            return;
        }

        // The synthetic click goes through onClick's edit case, so it only acts when the view is
        // hosted in a live UserInfoDetailActivity.
        editText.performClick();
    }
}
