/*
 * Full-screen photo viewer. It reads a list of album entries from the launching intent, either a
 * serialized UserPhotos or a preview list converted into DragUserAlbumInfo items. It shows them in
 * a ViewPager whose adapter loads a thumbnail first and then the large bitmap, and keeps the title
 * counter, praise/report bar and AccostAlbumView in step with the selected page. Praise and unlock
 * requests run through NetworkTask callbacks, which hand their results to messageHandler as
 * Message codes; currentIndex and currentAlbumInfo are the shared state most handlers read.
 * onCreate runs initView before readIntentExtras and updateBottomBar, which write to those views,
 * and finish plays an exit transition toward the cell the photo was opened from before closing.
 */
package com.obdario.more.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingCallback;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.bus.MessageBus;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ImageTransitionHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.pictureEffect.PictureEffectView;
import com.obdario.common.view.TransAnimView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.task.NetworkTask;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.AccostAlbumView;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoPositionEvent;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.entry.EntryApi;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoAttacher;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.nearby.asynctask.EntryRequestTask;
import com.obdario.nearby.model.bean.ImageViewInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.ResultListener;
import com.obdario.share.ShareHelper;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.obdario.view.UserPhotoParams;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.ViewEventTag;
import com.obdario.view.photo.View_UserAlbumManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片页面
 */
@Route(path = "/app/PhotosActivity")
public class PhotosActivity extends BaseActivity implements ResultListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final int REQUEST_CODE_CROP = 1;
    public static final int RESULT_PHOTO_CHANGED = 1;
    public static final int REQUEST_CODE_PERMISSION = 111;
    /**
     * Photo-type labels sent with reports and accost records; getPhotoType picks between them from
     * m_type or, when there is no entry, from fromIndex.
     */
    private static final String TYPE_ALBUM = "album";
    private static final String TYPE_AVATAR = "avatar";
    /**
     * Named values of the KEY_PHOTOS_FROM_INDEX extra. Other branches compare fromIndex against
     * bare 4, 5, 6, 7 and 8, so a new source value has to be checked against each of those
     * comparisons as well.
     */
    public static final int FROM_CHAT_PREVIEW = 1;
    public static final int FROM_PROFILE = 2;
    public static final int FROM_ROOM = 3;
    /**
     * Stream registered on MessageBus under this class's name; kept so onDestroy can unregister
     * the same instance.
     */
    private Observable<EventMsg> eventObservable;
    private AccostAlbumView accostAlbumView;
    private String roomId;
    private TextView titleText;
    private ImageView setHeadButton;
    private ImageView moreButton;

    private FrameLayout frameLayout;
    private RelativeLayout titleLayout, bottomFriendLayout, reportLayout, praiseLayout;
    private LinearLayout downLayout;
    private PictureEffectView effectView;
    private TextView praiseText, reportText, splitLine;
    private ImageView loveImage, reportIcon;
    private MyViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private DisplayImageOptions displayOptions;
    private String userId;
    private String userNickname = "";
    // 来源页面
    private int fromIndex;
    /**
     * Entries behind the pager. It stays null when the intent carries neither userPhotos nor a
     * non-empty previewSelectList; click handlers index into it with currentIndex, so they rely on
     * at least one entry being present.
     */
    private UserPhotos userPhotos = null;
    //当前显示的picture
    private int currentIndex = 0;
    /**
     * Page the viewer opened on; finish compares it with the current page to shift the exit
     * animation's target rectangle by whole grid cells.
     */
    private int startIndex = 0;
    /**
     * Entry of the selected page, set in readIntentExtras and onPageSelected. It is null when
     * there are no entries, and praisePhoto and unlockPhoto return without a request in that case.
     */
    public UserAlbumInfo currentAlbumInfo;
    public UserInfoCache photoHelper = new UserInfoCache();
    /**
     * Inflated page layouts keyed by position, written in instantiateItem; finish and
     * getTransAnimView look up the current page here to find the views the transition animates. A
     * re-instantiated position overwrites its earlier layout.
     */
    private HashMap<Integer, View> pageViews = new HashMap<>();
    /**
     * Shared handler for the title bar, report, praise, set-as-avatar and more controls, bound in
     * bindClickListeners; it dispatches on the clicked view's id and reads the entry at
     * currentIndex.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.frame_layout:
                    if (isBarHidden) {
                        isBarHidden = false;
                        titleLayout.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.GONE);
                    } else {
                        isBarHidden = true;
                        titleLayout.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.layout_imagelook_Report:
                    // The analytics event is recorded before the status check, so it is counted
                    // even when a locked entry is not reported.
                    AnalyticsUtil.recordEventCode(23);
                    // 私照未解锁时不能举报
                    if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        reportImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_id,
                                userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                    }

                    break;
                case R.id.layout_imagelook_zan:    //赞
                    // Returns before any analytics or request when the entry's m_id equals the
                    // logged-in user's id parsed as a long; parseLong throws if that id is not
                    // numeric.
                    if (userPhotos.getAlbumInfos().get(currentIndex).m_id == Long.parseLong(ApplicationBase.getUserInfo().getUserid())) {
                        return;
                    }

                    AnalyticsUtil.recordEventCode(22);
                    if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) { // 私照判断是否解锁
                        // praiseFlag false marks a button-driven praise, so messageHandler shows
                        // an error toast on failure; the broadcast path sets it true to keep
                        // failures silent.
                        praiseFlag = false;
                        praisePhoto(userPhotos.getAlbumInfos().get(currentIndex).m_id);
                    }
                    break;
                case R.id.look_img_btn_settoheadimg:
                    // The user-photo view for the entry's owner is opened only when no
                    // View_UserAlbumManager instance exists; in both cases the viewer then closes
                    // through the animated finish.
                    if (View_UserAlbumManager.instance == null) {
                        //设为我的头像
                        if (currentAlbumInfo != null) {
                            ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto, PhotosActivity.this,
                                    UserPhotoParams.create(StringUtils.nullToEmpty(currentAlbumInfo.userid), false, userNickname));
                        }
                    }
                    PhotosActivity.this.finish();
                    break;
                case R.id.look_img_btn_more:
                    // The more menu is built for the large-image URL of the entry at currentIndex.
                    NetWorkImageInfoBase info = userPhotos.getAlbumInfos().get(currentIndex);
                    if (info != null) {
                        showImageMenu(info.m_imageNetWorkUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private String tempText = "";
    private String cropOutputPath = null;
    public boolean praiseFlag = false;
    public PhotoSharePraiseView sharePraiseView;
    /**
     * Receives ACTION_PHOTO_PRAISE broadcasts between registerShareReceiver in onCreate and
     * unregisterReceiver in onDestroy. It plays the heart at the tap point, marks the praise as
     * broadcast-driven, and looks up the current page's praise widget so messageHandler can bump
     * its count.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            AppLogs.logDebug("action = " + data.getAction());
            if (data.getAction().equals(BroadcastActions.ACTION_PHOTO_PRAISE)) {
                // Coordinates arrive as float extras and are truncated to ints; a missing extra
                // gives 0.
                int x = (int) data.getFloatExtra("x", 0); //点赞位置x,y
                int y = (int) data.getFloatExtra("y", 0);
                showHeartAnimation(x, y);
                praiseFlag = true;

                // The widget is found by the tag "praise" plus the index, e.g. "praise2";
                // findViewWithTag returns null when no page carries that tag, and messageHandler
                // checks for null before using it.
                sharePraiseView = (PhotoSharePraiseView) viewPager.findViewWithTag("praise" + currentIndex);
                praisePhoto(userPhotos.getAlbumInfos().get(currentIndex).m_id);
            }
        }
    };
    /**
     * Runs the praise request for the (Long imageId, UserAlbumInfo) pair packed by praisePhoto. It
     * sends the entry's count plus one with the request, then posts what=3 with the entry on
     * success or what=2 with the server text on failure; an exception is only logged and posts
     * nothing.
     */
    private ActivityEventCallback praiseCallback = new ActivityEventCallback() {
        @Override
        public void onEvent(ActionResult result) {
            // A cancelled task posts no message, so the UI keeps its previous count.
            if (result.cancelled) {
                return;
            }

            try {
                long imageId = (Long) result.getFirst();

                UserAlbumInfo albumInfo = (UserAlbumInfo) result.getSecond();
                if (albumInfo == null) {
                    return;
                }

                // The owner id passed along comes from currentAlbumInfo when this callback runs,
                // not from the packed entry.
                ActionResult praiseResult = EntryApi.praiseImage(imageId, albumInfo.m_praiseCount + 1, 0, true, currentAlbumInfo.userid);

                Message msg = new Message();

                // The first slot of the result is the success flag and the second the server
                // message used for the error toast.
                if ((Boolean) praiseResult.getFirst()) {

                    // An image id of -1 is handled as the avatar; refreshState 1 is then delivered
                    // to the detail screen by notifyDetailRefresh when the viewer closes.
                    if (-1 == imageId) {
                        // 是头像
                        refreshState = 1;
                    }

                    msg.what = 3;
                    msg.obj = albumInfo;
                } else {
                    msg.what = 2;
                    msg.obj = (String) praiseResult.getSecond();
                }
                messageHandler.sendMessage(msg);
            } catch (Exception e) {
                AppLogs.logException(e);
            }
        }
    };
    /**
     * 0 unless an avatar praise succeeded; sent as the payload of the type-101 EventMsg in
     * notifyDetailRefresh.
     */
    private int refreshState = 0;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 点赞出错
                    String strerror = (String) msg.obj;
                    if (!praiseFlag) { // 广播触发的点赞不提示错误
                        // The toast is lifted 100dp from its default position and falls back to a
                        // network message when the server text is empty.
                        ToastUtil.showToast(TextUtils.isEmpty(strerror) ? "网络异常，请检查网络" : strerror,
                                0, DensityUtil.dip2px(ApplicationBase.appContext, 100));
                    }
                    break;
                case 3:// 点赞成功
                    if (null != sharePraiseView) {
                        // Reads the count shown on the praise widget and adds one, e.g. "12"
                        // becomes 13; num is at least 1 whenever the text parses to zero or more,
                        // which picks the filled icon.
                        int num = StringUtils.toInt(sharePraiseView.getTv_share_num()
                                .getText().toString()) + 1;
                        if (num > 0) {
                            sharePraiseView.getIv_share()
                                    .setImageResource(
                                            R.drawable.video_praise_icon_3);
                            sharePraiseView.getTv_share_num().setText("" + num);
                        } else {
                            sharePraiseView.getIv_share()
                                    .setImageResource(
                                            R.drawable.video_praise_icon_1);
                        }
                    }
                    UserAlbumInfo praisedInfo = (UserAlbumInfo) msg.obj;
                    // The entry's own counter is raised only here, after the server accepted the
                    // praise; the two events then carry its id and its list position with the
                    // value 2 to other listeners.
                    praisedInfo.m_praiseCount += 1;
                    EventPoster.getInstance().sendEvent(new EventMessage<String>(
                            "EVENT_CODE_00114",
                            String.valueOf(praisedInfo.m_id)));
                    EventPoster.getInstance().sendEvent(new EventMessage<PhotoPositionEvent>("EVENT_CODE_0021",
                            new PhotoPositionEvent(userPhotos.getAlbumInfos().indexOf(praisedInfo), 2)));

                    // Only the owner's "被赞" label is refreshed here, and it reads the counter of
                    // the page that is current now.
                    if (currentAlbumInfo != null && currentAlbumInfo.userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                        praiseText.setText("被赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
                    }
                    break;
                case 5: //解锁
                    String strerr = (String) msg.obj;
                    ToastManager.getInstance().showToast(PhotosActivity.this, strerr);

                    // refreshPager builds a new adapter, so the page whose status unlockCallback
                    // set to "1" is recreated on the unlocked loading path.
                    refreshPager();
                    break;
                case 6:
                    String tip = (String) msg.obj;
                    // The text is passed on, but showNetworkTip shows the recharge prompt with an
                    // empty string rather than using it.
                    showNetworkTip(tip);
                    break;
                case 7:
                    String btn_str = (String) msg.obj;
                    ToastManager.getInstance().showToast(PhotosActivity.this, btn_str);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Filled from the accost info in sendGiftAccost and cleared after the accost is recorded as
     * sent; they keep their values when the photo belongs to the current user.
     */
    public String giftId = "";
    public String messageId = "";
    boolean isBarHidden = false;
    CustomizecLoadingProgress loadingProgress = null;
    public AccostInfo accostInfo;
    private FrameLayout containerLayout;
    /**
     * Unpacks (owner id, image id, page position) from unlockPhoto and calls unlockImage, whose
     * result holds the status second and the server text third. Status 0 sets that entry's status
     * to "1" before posting what=5, 619 posts what=6, and any other status posts what=7, each with
     * the server text.
     */
    ActivityEventCallback unlockCallback = new ActivityEventCallback() {
        @Override
        public void onEvent(ActionResult result) {
            String albumUserId = (String) result.getFirst();
            long imageId = (Long) result.getSecond();
            Integer position = (Integer) result.getThird();

            ActionResult unlockResult = EntryApi.unlockImage(albumUserId, imageId);
            String serverText = (String) unlockResult.getThird();
            int status = (Integer) unlockResult.getSecond();

            Message msg = new Message();
            // 解锁成功
            if (status == 0) {
                userPhotos.getAlbumInfos().get(position).status = "1";
                msg.obj = serverText;
                msg.what = 5;
            } else if (status == 619) {
                msg.what = 6;
                msg.obj = serverText;
            } else {
                msg.obj = serverText;
                msg.what = 7;
            }
            messageHandler.sendMessage(msg);
        }
    };
    private View topBackgroundView;

    private String getCurrentUserId() {
        String ret = "";
        // Returns the selected entry's owner id, or the empty string when there is no entry or its
        // id is empty, so callers can compare the result with equals without meeting null.
        if (currentAlbumInfo != null && !StringUtils.isEmpty(currentAlbumInfo.userid)) {
            ret = currentAlbumInfo.userid;
        }
        return ret;
    }

    /**
     * 发送刷新图片信息
     */
    private void notifyDetailRefresh() {
        // Tells UserInfoDetailActivity to refresh through event type 101 with refreshState, then
        // sends the pager's current item under EVENT_CODE_0055; both branches of finish call this
        // after the activity is finished.
        MessageBus.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(101, Integer.valueOf(refreshState)));

        if (viewPager != null) {
            EventPoster.getInstance().sendEvent(new EventMessage<Integer>("EVENT_CODE_0055", Integer.valueOf(viewPager.getCurrentItem())));

        }
    }

    private void subscribeRetractEvent() {
        // Events of type 1 show the retract dialog, whose OK closes the viewer; any other type is
        // ignored.
        eventObservable = MessageBus.getInstance().register(PhotosActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) throws Exception {
                if (eventMsg.getType() == 1) {
                    showRetractDialog("消息已撤回");
                }
            }
        });
    }

    private void bindClickListeners() {
        // Needs the views found by initView; the set-avatar, more, report and praise controls and
        // the title bar all share clickListener.
        titleLayout.setOnClickListener(clickListener);
        reportLayout.setOnClickListener(clickListener);
        setHeadButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        praiseLayout.setOnClickListener(clickListener);
    }

    private void initView() {
        // Each target is reset before loading, cached on disk, scaled to the exact view size and
        // decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), then faded in over
        // 300 ms; the adapter uses these options for other users' thumbnails.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        topBackgroundView = findViewById(com.xinmei.android.R.id.view_top_bg);
        accostAlbumView = (AccostAlbumView) findViewById(R.id.accostAlbumView);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        titleText = (TextView) findViewById(R.id.look_img_back_title);
        setHeadButton = (ImageView) findViewById(R.id.look_img_btn_settoheadimg);// 设为头像
        moreButton = (ImageView) findViewById(R.id.look_img_btn_more);// 更多
        bottomFriendLayout = (RelativeLayout) findViewById(R.id.layout_friend_buttom);
        titleLayout = (RelativeLayout) findViewById(R.id.show_title_layout);
        downLayout = (LinearLayout) findViewById(R.id.show_down_layout);
        reportLayout = (RelativeLayout) findViewById(R.id.layout_imagelook_Report);// 举报
        praiseLayout = (RelativeLayout) findViewById(R.id.layout_imagelook_zan);// 点赞
        viewPager = (MyViewPager) findViewById(R.id.pager);
        effectView = (PictureEffectView) findViewById(R.id.pictureEffectView);
        // Drag-to-dismiss handling: a completed dismiss finishes the activity, drag progress fades
        // the frame, and the start/restore pair hides and then brings back the album view and
        // title bar.
        effectView.setPictureEffectListenerAdapter(new PictureEffectView.PictureEffectListenerAdapter() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                finish();
            }

            @Override
            public void onRestore() {
                super.onRestore();

                frameLayout.setAlpha(1);
                // A visibility is restored only when onDragStart stored an Integer; a null tag
                // means the view was already hidden and is left as it is.
                Object albumTag = accostAlbumView.getTag(R.id.accostAlbumView);
                if (albumTag != null && albumTag instanceof Integer) {
                    accostAlbumView.setVisibility((int) albumTag);
                }

                Object titleTag = titleLayout.getTag(R.id.show_title_layout);
                if (titleTag != null && titleTag instanceof Integer) {
                    titleLayout.setVisibility((int) titleTag);
                }
            }

            @Override
            public void onDragStart() {
                super.onDragStart();

                // The tag records the visibility the view had before the drag; null records that
                // it was already hidden, so onRestore does not show it.
                if (accostAlbumView.getVisibility() == View.VISIBLE) {
                    accostAlbumView.setTag(R.id.accostAlbumView, accostAlbumView.getVisibility());
                    accostAlbumView.setVisibility(View.GONE);
                } else {
                    accostAlbumView.setTag(R.id.accostAlbumView, null);
                }

                if (titleLayout.getVisibility() == View.VISIBLE) {
                    titleLayout.setTag(R.id.show_title_layout, titleLayout.getVisibility());
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setTag(R.id.show_title_layout, null);
                }
            }

            @Override
            public void onDragProgress(float progress) {
                super.onDragProgress(progress);
                // progress is used directly as the alpha, whose range is 0 to 1, so 0.5 leaves the
                // frame half transparent.
                frameLayout.setAlpha(progress);
            }
        });
        loveImage = (ImageView) findViewById(R.id.imagelook_img_love);
        reportIcon = (ImageView) findViewById(R.id.imagelook_text_jubao_ico);// 举报图标
        praiseText = (TextView) findViewById(R.id.imagelook_text_zan);// 点赞
        reportText = (TextView) findViewById(R.id.imagelook_text_jubao);// 举报
        splitLine = (TextView) findViewById(R.id.split_line);// 分隔线
        containerLayout = (FrameLayout) findViewById(com.xinmei.android.R.id.fl_container);
        bindClickListeners();

        // The title bar is pushed down by the status bar height because onCreate makes the status
        // bar translucent and the content draws beneath it.
        int sb = StatusBarUtils.getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = sb;
        titleLayout.setLayoutParams(layoutParams);
    }

    private String extractMid(String imageUrl) {
        // Returns the text between "?mid=" and the next "&m="; for "x?mid=42&m=7" the start is 1 +
        // 5 = 6, the end 8, giving "42". A missing "&m=" gives end -1, which throws and is caught,
        // leaving the empty string; null or empty input also yields "".
        String IDS = "";
        try {
            if (!StringUtils.isEmpty(imageUrl)) {
                IDS = imageUrl.substring(imageUrl.indexOf("?mid=") + "?mid=".length(), imageUrl.indexOf("&m="));
                Logger.debug(TAG, "IDS==" + IDS + " imageUrl==" + imageUrl);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "error==" + e.getLocalizedMessage());
        }
        return IDS;
    }

    private void fetchImageIds(String imageUrl) {
        // Runs an EntryRequestTask on the URL with null replaced by the empty string.
        new EntryRequestTask(this, -1).executeTask(new String[]{com.obdario.common.util.StringUtils.nullToEmpty(imageUrl)});
    }

    private void showRetractDialog(String msg) {
        // Outside touches do not close the dialog but back does; only OK finishes the viewer. The
        // retract_first user preference is set to false as soon as the dialog is shown.
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("撤回提示");
        dialogs.setMessage(msg);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("确定", null, null);
        dialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs smartTxtDialog, Object extend1, Object extend2) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    finish();
                }
            }
        });
        dialogs.show();

        AppPrefs.putUserBoolean("retract_first", false);
    }

    /**
     * 图片更多选项菜单
     * @param imageUrl 图片url
     */
    private void showImageMenu(final String imageUrl) {
        // Menu ids drive the click switch: 0 send to a friend, 1 save, 2 share, and 3 report,
        // which is added only when the selected photo's owner is not the logged-in user. Save uses
        // the URL passed in, while send, share and report read the entry at currentIndex when the
        // item is tapped.
        CustomObdarioBottomDialog bottomDialog = new CustomObdarioBottomDialog(PhotosActivity.this);
        List<ListDialogBinder.ListDialogBean> listData = new ArrayList<>(4);
        ListDialogBinder.ListDialogBean sendToMe = new ListDialogBinder.ListDialogBean(0, "发送给星语好友");
        ListDialogBinder.ListDialogBean save = new ListDialogBinder.ListDialogBean(1, "下载保存");
        ListDialogBinder.ListDialogBean share = new ListDialogBinder.ListDialogBean(2, "分享");
        listData.add(sendToMe);
        listData.add(save);
        listData.add(share);
        String userid = getCurrentUserId();
        if (!UserManager.getInstance().getUserId().equals(userid)) {
            // 非自己的时候才有举报
            ListDialogBinder.ListDialogBean report = new ListDialogBinder.ListDialogBean(3, "举报");
            listData.add(report);
        }
        bottomDialog.setListData(listData);
        bottomDialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 0:
                        //发送消息：直接转发
                        if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().get(currentIndex) != null) {
                            MessageForwarder.forwardImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                        }
                        break;
                    case 1:
                        // Without storage permission it opens the permission screen with request
                        // code 9911 and leaves this branch without saving.
                        if (!PermissionUtils.isPermissionGranted(PhotosActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .navigation(PhotosActivity.this, 9911);
                            break;
                        }
                        //保存到本地
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // The helper receives the logged-in user's id both as its share URL
                            // and as watermark text, with save_image as source name.
                            ShareHelper helper = new ShareHelper();
                            helper.setActivity(PhotosActivity.this);
                            helper.setShareUrl(ApplicationBase.getUserSettings().getUserid());
                            helper.setSourceName("save_image");
                            helper.setImageUrl(imageUrl);
                            helper.addWatermark(ApplicationBase.getUserSettings().getUserid(), "");
                        }
                        break;
                    case 2:
                        //分享
                        accostAlbumView.shareClick(userPhotos.getAlbumInfos().get(currentIndex), currentIndex);
                        break;
                    case 3:
                        AnalyticsUtil.recordEventCode(23);
                        // 私照未解锁时不能举报
                        if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                            reportImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_id,
                                    userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                        }
                        break;
                }
            }
        });
        bottomDialog.show();
    }

    // update photo pager
    public void refreshPager() {
        // A new adapter is created because getItemPosition returns POSITION_NONE, so every page is
        // rebuilt with the entries' current status. The cast requires getAlbumInfos to hold an
        // ArrayList, and each call adds this activity as a page-change listener.
        pagerAdapter = new PhotoPagerAdapter((ArrayList<DragUserAlbumInfo>) userPhotos.getAlbumInfos());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
        // The counter is 1-based: index 2 of 5 entries shows "3/5".
        titleText.setText((currentIndex + 1) + "/" + userPhotos.getAlbumInfos().size());
        updateBottomBarAt(currentIndex);
    }

    public void showDeleteDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(PhotosActivity.this);
        dialogs.setTitle("温馨提示");
        dialogs.setMessage("确定要删除该相片吗？");
        dialogs.setCancelable(true);
        dialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pickType, final CustomObdarioDialogs smartTxtListDialog, Object extend1, Object extend2) {
                if (DialogEnum.DialogPick.ok.equals(pickType)) {
                    smartTxtListDialog.cancel();
                } else if (DialogEnum.DialogPick.cancel.equals(pickType)) {
                    smartTxtListDialog.cancel();
                }
            }
        });
        dialogs.show();
    }

    public void loadAccostInfo() {
        // sendGiftService reads accostInfo, so it needs a value from here or from onSuccess with
        // action 111 first.
        accostInfo = CommonUtil.getAccostInfo();
    }

    public void readIntentExtras() {
        // Intent keys must match exactly, including "curretPage"; the start page defaults to 0 and
        // seeds both currentIndex and startIndex.
        int currentPg = getIntent().getIntExtra("curretPage", 0);
        fromIndex = getIntent().getIntExtra("KEY_PHOTOS_FROM_INDEX", 0);
        //房间id
        roomId = getIntent().getStringExtra("KEY_PHOTOS_ROOMID");
        currentIndex = currentPg;
        startIndex = currentPg;
        userPhotos = (UserPhotos) getIntent().getSerializableExtra("userPhotos");
        if (userPhotos == null) {
            // Fallback when no UserPhotos was passed: each PhotoBean becomes a viewable entry
            // (status "1") with its thumb and large URLs, its list order as m_ord and the
            // fromUserId owner.
            List<PhotoBean> list = (List<PhotoBean>) getIntent().getSerializableExtra("previewSelectList");
            String fromUserId = getIntent().getStringExtra("fromUserId");
            if (CollectionUtils.isNotEmpty(list)) {
                ArrayList<DragUserAlbumInfo> arrayList = new ArrayList<DragUserAlbumInfo>();
                for (int i = 0; i < list.size(); i++) {
                    DragUserAlbumInfo info = new DragUserAlbumInfo();
                    info.m_icoNetWorkUrl = list.get(i).getThumb();
                    info.m_imageNetWorkUrl = list.get(i).getLarge();
                    info.status = "1";
                    info.m_ord = i;
                    info.userid = fromUserId;
                    arrayList.add(info);
                }
                if (arrayList.size() != 0) {
                    userPhotos = new UserPhotos();
                    userPhotos.setAlbumInfos(arrayList);
                }
            }
        }

        userNickname = getIntent().getStringExtra("userNickname");
        // currentAlbumInfo is taken from the start page, so curretPage has to lie inside the list
        // or get throws.
        if (userPhotos != null && userPhotos.getAlbumInfos().size() > 0) {
            currentAlbumInfo = userPhotos.getAlbumInfos().get(currentIndex);
        }
    }

    /**
     * register share broadcast
     */
    public void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PHOTO_PRAISE);
        registerReceiver(shareReceiver, filter);
    }

    /**
     * Builds the pager when entries exist, then sets the praise and report controls by ownership
     * of the selected photo. Owners get a read-only "被赞" count; a locked own photo also gets an
     * unlock counter, with empty unlock_times shown as 0. Photos of others show the "点赞" count and
     * a filled heart when is_praise is "1".
     */
    public void updateBottomBar() {
        if (userPhotos != null && userPhotos.getAlbumInfos().size() > 0) {
            refreshPager();
        }


        if (currentAlbumInfo == null) {
            return;
        }
        if (StringUtils.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getUserInfo().getUserid())) {
            // Listeners are removed so owners cannot praise their own photo from the label or
            // heart.
            praiseText.setOnClickListener(null);
            loveImage.setOnClickListener(null);
            praiseText.setText("被赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
            if (!currentAlbumInfo.status.equals("1")) {
                reportLayout.setVisibility(View.GONE);
                reportLayout.setOnClickListener(null);
                reportText.setText("解锁(" + (currentAlbumInfo.unlock_times.equals("") ? "0" : currentAlbumInfo.unlock_times) + ")");

                loveImage.setBackgroundResource(R.drawable.ms_top_be_praised_icon);
                reportIcon.setBackgroundResource(R.drawable.ms_data_browsing_normal);
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.GONE);
                reportLayout.setVisibility(View.GONE);
            }
        } else {
            bottomFriendLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            praiseText.setText("点赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            if (currentAlbumInfo.is_praise.equals("1")) {
                loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
            }
        }
        // Sources 3, 4, 5, 7 and 8, and separately 6, hide the set-avatar button, the friend bar
        // and the praise bar.
        if (8 == fromIndex || 7 == fromIndex || FROM_ROOM == fromIndex || 4 == fromIndex || 5 == fromIndex) {
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomFriendLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
        } else if (6 == fromIndex) {
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomFriendLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
        }
        moreButton.setVisibility(View.GONE);
    }

    /**
     * Closes with an exit transition toward the thumbnail the viewer was opened from. If the
     * helper starts the animation, super.finish and notifyDetailRefresh run only in
     * onAnimationEnd; otherwise they run at once. Both paths call overridePendingTransition(0, 0)
     * so no system window animation plays on top.
     */
    @Override
    public void finish() {
        // 关闭图片动画
        int currentItem = viewPager.getCurrentItem();
        boolean isAnimal = false;
        // An empty list or out-of-range item skips the animation and closes directly.
        if (isValidIndex(currentItem)) {
            DragUserAlbumInfo albumInfo = userPhotos.getAlbumInfos().get(currentItem);
            View imageLayout = pageViews.get(currentItem);
            View fl_image = null;
            ImageView photoView = null;
            ImageView image_scale = null;
            TextView tv_bottom_bg = null;
            // The page may not be in pageViews; the animated views are then null and handed to the
            // helper as such.
            if (imageLayout != null) {
                fl_image = imageLayout.findViewById(R.id.fl_image);
                photoView = (ImageView) imageLayout.findViewById(R.id.image);
                image_scale = (ImageView) imageLayout.findViewById(R.id.image_scale);
                tv_bottom_bg = (TextView) imageLayout.findViewById(R.id.tv_bottom_bg);
            }
            final TextView bottomBg = tv_bottom_bg;
            ImageViewInfo imageViewInfo = albumInfo.getImageViewInfo();
            // 切换过图片时，按行列数和图片宽高重新计算当前图片在列表中的位置
            if (startIndex != currentItem && imageViewInfo != null && imageViewInfo.getColNum() > 0) {
                int startVerticalNum = startIndex % imageViewInfo.getColNum();
                int verticalNum = currentItem % imageViewInfo.getColNum();
                int startHorizontalNum = startIndex / imageViewInfo.getColNum();
                int horizontalNum = currentItem / imageViewInfo.getColNum();
                int verticalNumber = verticalNum - startVerticalNum;
                int horizontalNumber = horizontalNum - startHorizontalNum;
                int[] pos = imageViewInfo.getPos();
                pos[0] = pos[0] + verticalNumber * imageViewInfo.getWidth() + verticalNumber * imageViewInfo.getHorizontalWidth();
                pos[1] = pos[1] + horizontalNumber * imageViewInfo.getHeight() + horizontalNumber * imageViewInfo.getVerticalWidth();
            }

            // fl_image fills two view parameters; the result tells whether an animation started,
            // which decides whether the direct close below runs.
            isAnimal = ImageTransitionHelper.getInstance().startExitAnimation(imageViewInfo, fl_image, fl_image, photoView, image_scale, false, false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    PhotosActivity.super.finish();
                    notifyDetailRefresh();//关闭动画结束后发送消息刷新
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The background and overlays are removed as the animation starts so only the
                    // shrinking photo stays visible.
                    frameLayout.setBackgroundResource(0);
                    titleLayout.setVisibility(View.GONE);
                    accostAlbumView.setVisibility(View.GONE);
                    topBackgroundView.setVisibility(View.GONE);
                    if (bottomBg != null) {
                        bottomBg.setVisibility(View.GONE);
                    }
                    // setNavigationBarColor exists from API 21, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //底部虚拟按键颜色
                        Window window = PhotosActivity.this.getWindow();
                        if (window != null) {
                            window.setNavigationBarColor(getResources().getColor(R.color.translucent_background));
                        }
                    }
                }
            });
        }
        if (!isAnimal) {
            super.finish();
            notifyDetailRefresh();
            // animation:no animation
            overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the animated finish rather than the default close.
        finish();
    }

    @Override
    public void onClick(View v) {
        // This listener only handles the leftButton id; the bars use clickListener.
        if (v.getId() == R.id.leftButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photos);
        // The root view does not fit system windows, so content draws under the translucent status
        // bar; initView offsets the title bar for that.
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTranslucentStatus(PhotosActivity.this);
        // initView has to run before readIntentExtras and updateBottomBar, which write to the
        // views it finds; the receiver registered here is paired with unregisterReceiver in
        // onDestroy.
        initView();
        readIntentExtras();
        updateBottomBar();
        loadAccostInfo();
        registerShareReceiver();
        subscribeRetractEvent();

        // 底部虚拟按键颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setNavigationBarColor(getResources().getColor(R.color.black));
            }
        }

        // 打开图片动画
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Runs from a post so the pager has had a main-loop pass after setAdapter to lay
                // out the current page; if its layout is still missing, getTransAnimView falls
                // back to the pager itself.
                int curentIndex = viewPager.getCurrentItem();
                if (isValidIndex(curentIndex)) {
                    DragUserAlbumInfo info = userPhotos.getAlbumInfos().get(curentIndex);
                    View transAnimView = getTransAnimView(curentIndex);
                    ImageTransitionHelper.getInstance().startEnterAnimation(info.getImageViewInfo(), transAnimView, true, false, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Black is set at both start and end of the enter animation so the
                            // frame stays black once the photo has expanded.
                            frameLayout.setBackgroundResource(R.color.black);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            frameLayout.setBackgroundResource(R.color.black);
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so this relies on onCreate
        // having reached registerShareReceiver.
        unregisterReceiver(shareReceiver);
        if (eventObservable != null) {
            MessageBus.getInstance().unregister(PhotosActivity.class.getName(), eventObservable);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the shared state to the new page before redrawing. An own photo gets is_praise set
        // to "1" on the entry, so its heart shows filled; locked own photos show the unlock
        // counter text as in updateBottomBar.
        currentIndex = position;
        currentAlbumInfo = userPhotos.getAlbumInfos().get(currentIndex);
        if (currentAlbumInfo == null) return;
        if (currentAlbumInfo.userid.equals(ApplicationBase.getUserInfo().getUserid())) {
            currentAlbumInfo.is_praise = "1";
            if (!currentAlbumInfo.status.equals("1")) {
                reportLayout.setVisibility(View.GONE);
                reportLayout.setOnClickListener(null);
                reportText.setText("解锁(" + (currentAlbumInfo.unlock_times.equals("") ? "0" : currentAlbumInfo.unlock_times) + ")");
                loveImage.setBackgroundResource(R.drawable.ms_top_be_praised_icon);
                reportIcon.setBackgroundResource(R.drawable.ms_data_browsing_normal);
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.GONE);
                reportLayout.setVisibility(View.GONE);
            }
        }
        // Same 1-based counter as in refreshPager, e.g. position 0 of 4 shows "1/4".
        titleText.setText((currentIndex + 1) + "/" + userPhotos.getAlbumInfos().size());
        if (currentAlbumInfo.userid.equals(ApplicationBase.getUserInfo().getUserid())) {
            praiseText.setText("被赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
        } else {
            praiseText.setText("点赞(" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
        }
        // Status "1" entries get white labels and selectable icons; every other status gets gray
        // labels and pressed icons.
        if (currentAlbumInfo.status.equals("1")) {
            praiseText.setTextColor(getResources().getColor(R.color.white));
            reportText.setTextColor(getResources().getColor(R.color.white));
            if (currentAlbumInfo.is_praise.equals("1")) {
                loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
            } else {
                loveImage.setBackgroundResource(R.drawable.show_photo_praise_select);
            }
            reportIcon.setBackgroundResource(R.drawable.show_photo_report_select);
        } else {
            praiseText.setTextColor(getResources().getColor(R.color.gray));
            reportText.setTextColor(getResources().getColor(R.color.gray));
            loveImage.setBackgroundResource(R.drawable.ms_data_praise_pressed);
            reportIcon.setBackgroundResource(R.drawable.ms_data_to_report_pressed);
        }

        // The title bar is made visible again on each page change.
        titleLayout.setVisibility(View.VISIBLE);
        updateBottomBarAt(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showNetworkTip(String tip) {
        // The tip argument is not used; the recharge prompt is shown with an empty string.
        CommonUtil.showRechargeTip(this, "");
    }

    @Override
    public void onStart(int action, Map<String, Object> params) {
    }

    @Override
    public void onProgress(int action, Map<String, Object> params) {
    }

    @Override
    public void onSuccess(int action, Map<String, Object> params) {
        // Action 111 replaces accostInfo from the params map and falls through to default, which
        // only breaks; action 1 and others change nothing.
        switch (action) {
            case 1:

                break;
            case 111:
                accostInfo = (AccostInfo) params.get("accostInfo");
            default:
                break;
        }
    }

    /**
     * 判断是否是有效的index
     * @param position
     * @return
     */
    private boolean isValidIndex(int position) {
        // True for 0 <= position < size of a non-null, non-empty list; with 4 entries, 3 is valid
        // and 4 is not.
        return userPhotos != null && CollectionUtils.isNotEmpty(userPhotos.getAlbumInfos())
                && position >= 0 && userPhotos.getAlbumInfos().size() > position;
    }

    /**
     * 获取对应索引的transanimview
     * @param position
     * @return
     */
    private View getTransAnimView(int position) {
        // Falls back to the pager when the page has not been inflated or lacks a transAnimView, so
        // the enter animation gets a view once initView has run.
        View imageLayout = pageViews.get(position);
        View animView = null;
        if (imageLayout != null) {
            animView = imageLayout.findViewById(R.id.transAnimView);
        }
        if (animView == null) {
            return viewPager;
        } else {
            return animView;
        }
    }

    /**
     * 不同的索引对应的bottombar显示
     * @param position
     */
    private void updateBottomBarAt(int position) {
        // Hides the album view for one's own photos and for sources 3, 4 and 5; otherwise binds it
        // to the entry and, for source 6, hides its share controls. A DragUserAlbumInfo entry is
        // bound again after this branch in every case, even while the view is hidden.
        if (StringUtils.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getUserInfo().getUserid())
                || FROM_ROOM == fromIndex
                || 4 == fromIndex
                || 5 == fromIndex) {
            accostAlbumView.setVisibility(View.GONE);
        } else {
            if (currentAlbumInfo instanceof DragUserAlbumInfo) {
                accostAlbumView.bindAlbumItem((DragUserAlbumInfo) currentAlbumInfo, position);
            }
            if (6 == fromIndex) {
                accostAlbumView.hideShareViews();
            }
        }
        if (currentAlbumInfo instanceof DragUserAlbumInfo) {
            accostAlbumView.bindAlbumItem((DragUserAlbumInfo) currentAlbumInfo, position);
        }
    }

    /**
     * Pages over the list given at construction: each page is inflated fresh, recorded in
     * pageViews and removed in destroyItem. getItemPosition returns POSITION_NONE, so a data
     * change or new adapter recreates every page, and saveState returns null, so no page state is
     * kept across a restore.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<DragUserAlbumInfo> albumInfos;
        private LayoutInflater inflater;
        /**
         * Long-press on the photo opens the menu with the large-image URL kept in the view's tag;
         * returning false leaves the event unconsumed.
         */
        private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getId() == R.id.image) {
                    String photoUrl = (String) v.getTag();
                    showImageMenu(photoUrl);
                }
                return false;
            }
        };

        PhotoPagerAdapter(ArrayList<DragUserAlbumInfo> albumInfos) {
            this.albumInfos = albumInfos;
            this.inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return albumInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {

            // Picks one of three loading paths: another user's locked photo, another user's
            // unlocked photo, or the user's own photo. Every page gets tap-to-close and
            // long-press-menu listeners and is stored in pageViews.
            final DragUserAlbumInfo album = this.albumInfos.get(position);

            View imageLayout = inflater.inflate(R.layout.pro_imageshow, view, false);
            final TransAnimView transAnimView = (TransAnimView) imageLayout.findViewById(R.id.transAnimView);
            final RelativeLayout imagePriceLayout = (RelativeLayout) imageLayout.findViewById(R.id.layout_picture_lock);
            final Button button = (Button) imageLayout.findViewById(R.id.btn_lock_picture);
            final ImageView loadingView = (ImageView) imageLayout.findViewById(R.id.loading);
            // Tapping the spinner also closes the viewer through the animated finish.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Double-click zoom is on for every source; rebound is on only for sources 3 and 4.
            if (3 == fromIndex || 4 == fromIndex) {
                transAnimView.getPhotoView().setmOpenDoubleClickZoom(true);
                transAnimView.getPhotoView().setmOpenRebound(true);
            } else {
                transAnimView.getPhotoView().setmOpenDoubleClickZoom(true);
                transAnimView.getPhotoView().setmOpenRebound(false);
            }

            if (!StringUtils.nullToEmpty(album.userid).equals(ApplicationBase.getUserInfo().getUserid())) {
                // Only "1" counts as unlocked; any other value, null included, takes the locked
                // path.
                if (!"1".equals(album.status)) {   // 私照未解锁
                    button.setText("解锁私照（需" + album.price + "钻石）");
                    imagePriceLayout.setVisibility(View.GONE);
                    transAnimView.getPhotoView().setTag(album.m_imageNetWorkUrl);
                    // The thumbnail is fetched without a target view and drawn by hand so statuses
                    // 3, 4 and 5 can pass through BitmapUtil.blur with argument 30 first; other
                    // statuses are shown as loaded.
                    imageLoader.loadImage(album.m_icoNetWorkUrl, displayOptions,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    loadingView.setVisibility(View.GONE);
                                    loadingView.clearAnimation();
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                    loadingView.setVisibility(View.GONE);
                                    loadingView.clearAnimation();
                                    try {
                                        // status is read again when the thumbnail arrives, so an
                                        // entry unlocked meanwhile is shown unblurred.
                                        if (album.status.equals("1")) {
                                            transAnimView.getPhotoView().setImageBitmap(loadedImage);

                                        } else if (album.status.equals("3")
                                                || album.status.equals("4")
                                                || album.status.equals("5")) {
                                            Bitmap map = BitmapUtil.blur(PhotosActivity.this, loadedImage, 30);

                                            transAnimView.getPhotoView().setImageBitmap(map);
                                        } else {
                                            transAnimView.getPhotoView().setImageBitmap(loadedImage);
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    loadingView.setVisibility(View.GONE);
                                    loadingView.clearAnimation();
                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    loadingView.setVisibility(View.VISIBLE);
                                    Animation circle_anim = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                                    loadingView.startAnimation(circle_anim);
                                }
                            });
                } else {    // 私照已解锁
                    // The thumbnail is shown first and copied into the scale view that the exit
                    // transition animates; only then is the large image loaded to replace it. The
                    // spinner runs until the large image finishes or fails.
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnimation(AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation));
                    transAnimView.getPhotoView().setTag(album.m_imageNetWorkUrl);
                    imageLoader.displayImage(album.m_icoNetWorkUrl,
                            transAnimView.getPhotoView(), displayOptions,
                            new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              final View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(
                                            imageUri, view,
                                            loadedImage);
                                    if (loadedImage != null) {
                                        transAnimView.getImage_scale().setImageBitmap(loadedImage);
                                    }

                                    // 先显示小图，再加载大图
                                    ImageLoader2.getInstance().loadBitmap(album.m_imageNetWorkUrl, new ImageLoadingListener2<Bitmap>() {
                                        @Override
                                        public void onLoadingFailed(String imageUri, View uiView) {
                                            loadingView.setVisibility(View.GONE);
                                            loadingView.clearAnimation();
                                            // An empty large-image URL is logged through
                                            // BuglyReporter with the owner id and thumbnail URL as
                                            // a hint.
                                            if (com.obdario.common.util.StringUtils.isEmpty(album.m_imageNetWorkUrl)) {
                                                BuglyReporter.logHint("查看大图", "用户ID为：" + album.userid + "，在图片地址为空，小图地址,m_icoNetWorkUrl:" + album.m_icoNetWorkUrl);
                                            }
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View uiView) {
                                            loadingView.setVisibility(View.GONE);
                                            loadingView.clearAnimation();
                                            try {
                                                transAnimView.getPhotoView().setImageBitmap(loadedImage);
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            });
                    imagePriceLayout.setVisibility(View.GONE);
                }
                // The button captures this page's position, which unlockCallback uses to mark the
                // right entry unlocked.
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 解锁私照
                        unlockPhoto(album.m_id, Integer.valueOf(position));
                    }
                });

            } else {// 用户自己的照片
                // Own photos have no lock overlay and load through ImageLoader2, which also
                // accepts local paths.
                imagePriceLayout.setVisibility(View.GONE);
                transAnimView.getPhotoView().setTag(album.m_imageNetWorkUrl);

                if (com.obdario.common.util.StringUtils.isNotEmpty(album.m_icoNetWorkUrl)
                        && album.m_icoNetWorkUrl.startsWith("file:/")) {
                    album.m_icoNetWorkUrl = album.m_icoNetWorkUrl.replaceFirst("file:/", "");
                }
                ImageLoader2.getInstance().displayImage(transAnimView.getPhotoView().getContext(), album.m_icoNetWorkUrl, transAnimView.getPhotoView(), 0, new ImageLoadingCallback() {
                    @Override
                    public void onLoadingStarted(String imageUri, View uiView) {
                        loadingView.setVisibility(View.VISIBLE);
                        Animation circle_anim = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                        loadingView.startAnimation(circle_anim);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View uiView) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.clearAnimation();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View uiView, Bitmap bitmap) {
                        // As on the unlocked path, the thumbnail also goes into the scale view
                        // before the large image is requested.
                        if (bitmap != null) {
                            transAnimView.getImage_scale().setImageBitmap(bitmap);
                        }
                        // 先显示小图，再加载大图
                        ImageLoader2.getInstance().loadBitmap(album.m_imageNetWorkUrl, new ImageLoadingListener2<Bitmap>() {
                            @Override
                            public void onLoadingFailed(String imageUri, View uiView) {
                                loadingView.setVisibility(View.GONE);
                                loadingView.clearAnimation();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View uiView) {
                                loadingView.setVisibility(View.GONE);
                                loadingView.clearAnimation();
                                try {
                                    transAnimView.getPhotoView().setImageBitmap(loadedImage);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View uiView) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.clearAnimation();
                    }
                });
            }
            // A single tap on the photo closes the viewer with the exit transition.
            PhotoAttacher.OnPhotoTapListener tapListener = new PhotoAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View tappedView, float x, float y) {
                    finish();
                }
            };

            transAnimView.getPhotoView().setOnPhotoTapListener(tapListener);
            transAnimView.getPhotoView().setOnLongClickListener(longClickListener);
            // Added at index 0 of the container and stored in pageViews, replacing any earlier
            // layout for this position.
            view.addView(imageLayout, 0);
            pageViews.put(position, imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object obj) {
            // POSITION_NONE makes the pager drop and rebuild every page on a data change instead
            // of reusing them.
            return POSITION_NONE;
        }
    }

    /**
     * Starts CropPhoto for a 1:1 crop whose sides are getCropOutputSize, with quality 85 and
     * request code 3; the result is written to the output file rather than returned as data. A
     * missing crop screen is only logged.
     */
    public void cropPhoto(Uri uri) {
        //裁剪照片大小
        int len = ApplicationBase.getCropOutputSize();
        try {
            // image crop
            Intent intent = new Intent(PhotosActivity.this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", len);
            intent.putExtra("outputY", len);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            AppLogs.logException(e);
        }

    }

    @Override
    public void onFailure(int action, Map<String, Object> params) {

    }

    public void sendGiftAccost(AccostInfo accost) {
        giftId = accost.getGift_info().getId();
        // A missing message part gives an empty messageId and an empty accost text below.
        messageId = accost.getMsg_info() == null ? "" : accost.getMsg_info().getId();
        // The balance is compared with the price parsed as a float: balance 5 against price "10"
        // shows the recharge prompt and sends nothing.
        if (CommonUtil.getBalance() < StringUtils.toFloat(accost.getGift_info().getPrice()) * 1.0f) { // 钻石不够
            CommonUtil.showRechargeTip(PhotosActivity.this, "");
        } else {
            sendGiftService(accost.getMsg_info() == null ? "" : accost.getMsg_info().getContent(), accost.getGift_info());
            // For someone else's photo the accost is recorded as sent with the photo type and the
            // ids are cleared; for one's own photo they are kept.
            if (!ApplicationBase.getUserSettings().getUserid().equals(currentAlbumInfo.userid)) { // 自己的照片不更改送礼状态
                CommonUtil.markAccostSent(currentAlbumInfo.userid, giftId, messageId, getPhotoType(currentAlbumInfo));
                giftId = "";
                messageId = "";
            }
        }
    }

    public String getPhotoType(UserAlbumInfo info) {
        if (info != null) {
            // m_type 0 means album and any other value avatar; without an entry, only
            // FROM_CHAT_PREVIEW yields avatar.
            return info.m_type == 0 ? TYPE_ALBUM : TYPE_AVATAR;
        }

        return FROM_CHAT_PREVIEW != fromIndex ? TYPE_ALBUM : TYPE_AVATAR;
    }

    public void reportImage(Context context, long imageId, String imageUrl) {
        // Scene by source: 1 avatar, 2 album, 3 roomchat and 4 chat with the message id cut from
        // the URL, any other album. The report carries the owner of the selected page and the room
        // id from the intent.
        String reportScene = TYPE_ALBUM;
        String mid = "";
        if (1 == fromIndex) {
            reportScene = TYPE_AVATAR;
        } else if (2 != fromIndex) {
            if (3 == fromIndex) {
                mid = extractMid(imageUrl);
                reportScene = "roomchat";
            } else if (4 == fromIndex) {
                mid = extractMid(imageUrl);
                reportScene = "chat";
            }
        }
        String reportUserId = getCurrentUserId();
        ReportParamsBean bean = new ReportParamsBean(this);
        bean.setReportScene(reportScene);
        bean.setUserid(reportUserId);
        bean.setImageId(imageId);
        bean.setImageUrl(imageUrl);
        bean.setMid(mid);
        bean.setRoomId(roomId);
        CommonUtil.startReport(bean);
    }

    private void updatePraiseText(long praiseCount, long status) {
        TextView textView = praiseText;
        if (textView != null) {
            textView.setText("点赞(" + praiseCount + ")");
        }
    }

    public void unlockPhoto(long imageId, Integer position) {
        // Packs owner id, image id and page position for unlockCallback; nothing is sent when no
        // entry is selected.
        if (currentAlbumInfo == null) {
            return;
        }

        NetworkTask task = new NetworkTask();
        task.setCallback(unlockCallback);
        task.setParam(new ActionResult(currentAlbumInfo.userid, Long.valueOf(imageId), position));
        task.execute();
    }

    public void sendGiftService(String text, Gift gift) {
        // Sends one gift to the selected photo's owner with blog id 0 and the accost text.
        // message_tips is added as JSON only when accostInfo has tips and the app's text accost
        // status is "1".
        Intent giftService = new Intent(PhotosActivity.this, SendGiftIntentService.class);
        giftService.putExtra("gift", gift).
                putExtra("userId", currentAlbumInfo.userid).
                putExtra("mBlog_id", 0).
                putExtra("accostText", text).
                putExtra("gift_number", "1")
        ;

        if (accostInfo.getMessage_tips() != null) {
            if ("1".equals(ApplicationBase.getAppConfig().getText_accost_status())) {
                String messageTips = new JsonParser().toJson(accostInfo.getMessage_tips());
                giftService.putExtra("message_tips", messageTips);
            }
        }

        startService(giftService);
    }

    public void praisePhoto(long imageId) {
        // Packs the image id with currentAlbumInfo for praiseCallback, which is passed for both
        // callback slots; nothing is sent when no entry is selected.
        if (currentAlbumInfo == null) {
            return;
        }

        NetworkTask task = new NetworkTask();
        task.setParam(new ActionResult(Long.valueOf(imageId), currentAlbumInfo));
        task.setCallbacks(praiseCallback, praiseCallback);
        task.execute();
    }

    /**
     * 显示爱心动画
     * @param x
     * @param y
     */
    public void showHeartAnimation(int x, int y) {
        // Places a 50dp heart with its bottom centre at (x, y): with 50dp = 150px at x = 500, y =
        // 800 the margins are 425 and 650. A tilt from randomInRange(-36, 36) is held while the
        // heart scales from 2.3 to 1.7 over 300 ms; the second set then fades it, grows it back
        // and lifts it.
        final ImageView heartView = new ImageView(this);
        heartView.setImageResource(R.drawable.heart_icon);
        int heartWidth = DensityUtil.dip2px(ApplicationBase.appContext, 50);
        int heartHeight = DensityUtil.dip2px(ApplicationBase.appContext, 50);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(heartWidth, heartHeight);
        lp.leftMargin = x - heartWidth / 2;
        lp.topMargin = y - heartHeight;
        final int randomAngle = Multipic_LookBigImage.randomInRange(-36, 36);
        AnimationSet animationSet = new AnimationSet(true);
        // Start and end angles are equal and fillAfter is set, so this only holds the tilt for the
        // whole set.
        RotateAnimation rotateAnimation = new RotateAnimation(randomAngle, randomAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setDuration(10);
        rotateAnimation.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        final Animation enlargeAminimetion = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        enlargeAminimetion.setDuration(300);
        enlargeAminimetion.setFillAfter(true);
        animationSet.addAnimation(enlargeAminimetion);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heartView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After a 300 ms offset it fades to 0, scales 1.7 to 2.3 and rises two of its own
                // heights over 400 ms, keeping the same tilt.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setStartOffset(300);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(400);
                ScaleAnimation scaleAminimation = new ScaleAnimation(1.7f, 2.3f, 1.7f, 2.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                scaleAminimation.setDuration(400);
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -2.0f);
                translateAnimation.setDuration(400);
                RotateAnimation roateAnimation = new RotateAnimation(randomAngle, randomAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                roateAnimation.setDuration(10);
                roateAnimation.setFillAfter(true);
                animationSet.addAnimation(roateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAminimation);
                animationSet.addAnimation(translateAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        heartView.setVisibility(View.GONE);
                        // Removal is posted so the heart is not taken out of frameLayout while its
                        // animation callback is still running.
                        frameLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                frameLayout.removeView(heartView);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                heartView.startAnimation(animationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The heart is added to frameLayout with the computed margins before its first animation
        // starts.
        frameLayout.addView(heartView, lp);
        heartView.startAnimation(animationSet);
    }

    /**
     * 请求分享链接
     */
    private class ShareUrlTask extends CallbackAsyncTask<String, Void, String> {
        /**
         * Requests a share link with params[0] parsed as a long id plus params[1] and params[2].
         * It returns the "share" field only for a successful HTTP 200 response whose errno is 0,
         * and the empty string otherwise; malformed JSON also leaves it empty.
         */
        private String shareUrl = "";

        @Override
        protected String runInBackground(String... params) {
            NetResult.NetResponse result = NetApi.requestShare(Long.valueOf(Long.parseLong(params[0])), params[1], params[2]);
            if (result.success && result.code == 200) {
                try {
                    JSONObject temp = new JSONObject(result.body);
                    int errno = (Integer) temp.get("errno");
                    if (errno == 0) {
                        shareUrl = (String) temp.get("share");
                    }
                } catch (JSONException e) {
                }
            }
            return shareUrl;
        }
    }

    /**
     * Action codes 1 to 8 naming the photo operations save, share, report, delete, praise, unlock,
     * send gift and set as avatar.
     */
    public interface PhotoAction {

        int ACTION_SAVE = 1;

        int ACTION_SHARE = 2;

        int ACTION_REPORT = 3;

        int ACTION_DELETE = 4;

        int ACTION_PRAISE = 5;

        int ACTION_UNLOCK = 6;

        int ACTION_SEND_GIFT = 7;

        int ACTION_SET_HEAD = 8;
    }
}
