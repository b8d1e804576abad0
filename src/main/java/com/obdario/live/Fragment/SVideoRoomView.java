/*
 * Builds the overlay drawn over a short video in PLVideoTextureViewActivity. It holds the praise,
 * share, accost-gift and close controls, plus a touch layer that tells apart a tap, a double tap
 * and a long press. A host calls setmActivity, setmFragmentManager and setUserInfo with the shown
 * blog before the controls are used, because click handling casts the stored activity and reads
 * the stored blog. Praise results come back through BlogPraiseAsyncTask into doAfterAscTask, the
 * share count comes from ShareFetchTask, and gifts go out through SendGiftIntentService. A Handler
 * and the shared animationStopped flag run a delayed, self-repeating share-button animation that
 * stopAnimation or requestShare ends.
 */
package com.obdario.live.Fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.dynamic.adapter.BlogListAdapter;
import com.obdario.dynamic.asynctask.BlogPraiseAsyncTask;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPraiseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.live.utils.GestureTouchListener;
import com.obdario.live.utils.ViewAnimator2;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.share.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own controls and implements both callback interfaces, so
 * async tasks and loaders report straight back to this view.
 */
public class SVideoRoomView extends FrameLayout implements View.OnClickListener, ResultListener, AsyncTaskCallback {
    private View rootView;
    private ImageView closeView;

    /**
     * Set by setmActivity. onClick and doAfterAscTask cast it to PLVideoTextureViewActivity, so it
     * must be set, and be that activity, before the praise or gift controls report back.
     */
    private Activity activity;
    /**
     * Loaded from CommonUtil in getAccost or replaced in onSuccess22; showAccostTips does nothing
     * while it is null.
     */
    private AccostInfo accostInfo;
    public static final int ACCOST_TYPE = 1;
    private static final int TYPE_SECONDARY = 2;
    private Context context;
    public ImageView backgroundView, pauseView;
    public PhotoSharePraiseView praiseView, shareView;
    private View selfWeightView1, shareTip;
    private View selfWeightView2;
    private ImageView heartView;
    private TextView priceView;
    public LinearLayout toolBar;
    private LinearLayout llGift;
    /**
     * Built in the field initializer with the no-argument Handler constructor, so it posts to the
     * looper of the thread that constructs this view.
     */
    private MessageHandler handler = new MessageHandler();
    /**
     * Kept from setDuration; the animation delay is computed from the argument there, not read
     * back from this field.
     */
    private long duration;
    private FragmentManager fragmentManager;
    public ChatMessageDao chatDao;
    // 送礼数据
    private String giftId = "";
    /**
     * Set together with giftId by sendAccostGift, and reset to empty only after the accost is
     * reported for a blog that has a user id.
     */
    private String msgId  = "";
    /**
     * 动态数据
     */
    private BlogEntity blog;
    public RelativeLayout roomLayout;
    /**
     * Handles only type 1, where the map's accostInfo replaces the stored one. With info present,
     * the price label shows the dialog's gold amount in parentheses unless that amount is empty or
     * "0", and the gift button is enabled. With null, the label is cleared and the button
     * disabled.
     */
    @Override
    public void onSuccess22(int type, Map<String, Object> map) {
        switch (type) {
            case 1:
                accostInfo = (AccostInfo) map.get("accostInfo");
                if (accostInfo!=null) {
                    if (!StringUtils.isEmpty(accostInfo.getDialog().getGold()) && !accostInfo.getDialog().getGold().equals("0")) {
                        priceView.setText("(" + accostInfo.getDialog().getGold() + "钻石)");
                    }
                    llGift.setEnabled(true);
                }else{
                    priceView.setText("");
                    llGift.setEnabled(false);
                }

                break;
        }
    }
    /**
     * Created fresh by each showSaveProgress call; dismissLoading does nothing before the first
     * one.
     */
    private CustomizecLoadingProgress loadingProgress;

    public SVideoRoomView(@NonNull Context context) {
        this(context, null);
    }

    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates its layout in initView
     * during construction.
     */
    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as parent attaches fragment_room as its child and returns this
        // view, so rootView is the SVideoRoomView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_room, this);
        llGift = (LinearLayout) rootView.findViewById(R.id.ll_gift);
        toolBar = (LinearLayout) rootView.findViewById(R.id.tool_bar);
        llGift.setOnClickListener(this);
        priceView = (TextView) rootView.findViewById(R.id.accost_price);
        pauseView = (ImageView) rootView.findViewById(R.id.iv_pause);
        roomLayout = (RelativeLayout) rootView.findViewById(R.id.rel_room);
        // GestureTouchListener splits touches on the room area into single, double and long
        // presses.
        roomLayout.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
            @Override
            public void longClick(MotionEvent event) {
                // A long press needs the view's own context to be PLVideoTextureViewActivity. It
                // takes the blog at that activity's currentIndex in its blogList, not the stored
                // blog, and opens the more menu for it.
                BlogEntity blogEntity = ((PLVideoTextureViewActivity) context).blogList.get(((PLVideoTextureViewActivity) context).currentIndex);
                showMoreDialog(blogEntity);
            }

            @Override
            public void doubleClick(MotionEvent event) {
                // A double tap is ignored when the host activity's fromType is 1. Otherwise the
                // touch point is broadcast app-wide with ACTION_DOUBLE_CLICK as x and y extras,
                // and receivers handle the reaction.
                if (activity instanceof PLVideoTextureViewActivity && 1 == ((PLVideoTextureViewActivity) activity).getFromType()) {
                    return;
                }
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_DOUBLE_CLICK)
                        .putExtra("x", event.getX())
                        .putExtra("y", event.getY()));
            }

            // A single tap closes the screen by finishing the context's activity.
            @Override
            public void oneClick(MotionEvent event) {
                ((Activity) context).finish();
            }
        }));
        shareView = (PhotoSharePraiseView) rootView.findViewById(R.id.photo_share);
        praiseView = (PhotoSharePraiseView) rootView.findViewById(R.id.photo_praise);
        // Of the two counter views, only the praise view gets this view as its listener; share is
        // reached through the tip listener that setUserInfo adds.
        praiseView.setOnClickListener(this);
        selfWeightView1 = rootView.findViewById(R.id.view_weight_self1);
        selfWeightView2 = rootView.findViewById(R.id.view_weight_self2);
        heartView = (ImageView) rootView.findViewById(R.id.iv_heart);
        // This id comes from another library's R class, which is why onClick matches the close
        // button by that same qualified id.
        closeView = (ImageView) rootView.findViewById(com.rensavio.im.R.id.iv_close);
        closeView.setOnClickListener(this);
        backgroundView = (ImageView) rootView.findViewById(R.id.iv_bg);
        shareTip = rootView.findViewById(R.id.share_tip);
        // Opens the chat message store for the signed-in user; sendTextMessage writes into it.
        chatDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
    }

    /**
     * Reads the cached accost settings; setUserInfo calls this every time a new blog is bound.
     */
    public void getAccost() {
        accostInfo = CommonUtil.getAccostInfo();
    }

    /**
     * Runs the accost flow only once blog, fragment manager and accost info are all present. The
     * first time for each signed-in user, a tips dialog appears. Confirming records the
     * popedAccostTips flag with the user id appended and sends the gift. Cancelling leaves the
     * flag unset, so the dialog appears again on the next tap. Later taps send the gift straight
     * away.
     */
    private void showAccostTips() {
        if (blog == null || fragmentManager == null || accostInfo==null) {
            return;
        }
        //如果第一次打招呼，显示弹窗
        if (!AppPrefs.getBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), false)) {
            ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
            tipsDialog.setCancelOutside(false);
            tipsDialog.setImageRes(R.drawable.video_prompt);
            tipsDialog.setContentText(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            tipsDialog.setOnTipsClickListener(new ChatTipsFragmentDialog.OnTipsClickListener() {
                @Override
                public void onConfirm(String id) {
                    tipsDialog.dismiss();
                    // The dialog can bring the navigation bar back, so both dialog buttons ask to
                    // hide it again.
                    llGift.setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    AppPrefs.putBoolean("popedAccostTips" + UserManager.getInstance().getUserId(),true);
                    sendAccostGift(accostInfo);
                }

                @Override
                public void cancel() {
                    llGift.setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            });
            // Shown through a new transaction on the manager passed to setmFragmentManager.
            tipsDialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
        }else {
            sendAccostGift(accostInfo);
        }
    }
    /**
     * The start, progress and failure callbacks are empty, so a failed load leaves the price label
     * and gift button as they were.
     */
    @Override
    public void onStart2(int type, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int type, Map<String, Object> map) {

    }

    @Override
    public void onFailure2(int type, Map<String, Object> map) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Plays the praise animation at screen centre, moved down by half of 50dp. For
            // example, on a 1080x1920 screen at density 3 this gives x = 540 and y = 960 + 75 =
            // 1035. Clearing isDoubleClickPraise lets doAfterAscTask show the server's error text,
            // and shareBlog then sends the praise request.
            case R.id.photo_praise:
                ((PLVideoTextureViewActivity) activity).showPraiseAnim(DensityUtil.getScreenWidth() / 2, DensityUtil.getScreenHeight() / 2 + DensityUtil.dip2px(ApplicationBase.appContext, 50) / 2);
                ((PLVideoTextureViewActivity) activity).isDoubleClickPraise = false;
                shareBlog();
                break;
            case R.id.ll_gift:
                // Logs an analytics event, bounces the heart icon through scale values 1.0, 1.3
                // and 1.0, then starts the accost flow.
                AnalyticsUtil.onEvent(AnalyticsUtil.dtSpDs);
                heartView.setTag(0);
                ViewAnimator2.scaleAnimate(heartView, 1000, 0, false, new BounceInterpolator(), 1.0f, 1.3f, 1.0f);
                showAccostTips();
                break;
            case com.rensavio.im.R.id.iv_close:
                activity.finish();
                break;
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Handles only BlogPraiseBean results from the task that shareBlog starts. On errno 0 the
     * praise count is raised by one locally (for example, "12" becomes "13"), the blog is marked
     * praised, the icon and count are redrawn, and EVENT_CODE_0020 is posted with the updated
     * blog. On any other errno, the server's text is shown as a toast 100dp off centre, unless the
     * praise came from a double tap.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof BlogPraiseBean) {
            BlogPraiseBean praiseBean = (BlogPraiseBean) bean;
            if (bean.getErrno() == 0) {
                int praiseNumber = StringUtils.parseInt(blog.getPraises());
                praiseNumber++;
                blog.setPraises(praiseNumber + "");
                blog.setIs_praise("1");
                updateCountWithState(praiseView.getTv_share_num(), blog.getPraises(), praiseView.getIv_share(),
                        R.drawable.video_praise_icon_2, R.drawable.video_praise_icon_1, blog.getIs_praise(), R.drawable.video_praise_icon_3);
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blog));
                // A praise message is sent only when the server sets is_send_message to "1" and
                // the context is an Activity.
                if ("1".equals(praiseBean.getIs_send_message()) && getContext() instanceof Activity) {
                    CommonUtil.sendPraiseMessage((Activity) getContext(), blog, "1");
                }
            } else if (!((PLVideoTextureViewActivity) activity).isDoubleClickPraise && !TextUtils.isEmpty(bean.getContent())) {
                ToastUtil.showWithOffset(bean.getContent(), 0, DensityUtil.dip2px(ApplicationBase.appContext, 100.0f));
            }
        }
    }

    /**
     * Schedules the share-button animation after twice the given value in milliseconds, since
     * Handler delays are in milliseconds; for example, 15000 gives a 30000 ms wait. Zero or
     * negative values schedule nothing. Each positive call adds another pending message, and
     * stopAnimation removes them all.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (duration > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MessageHandler.MSG_ANIMATE), duration * 2);
        }
    }

    /**
     * Binds the blog this overlay shows and refreshes everything derived from it. The blog must be
     * non-null here, because its share and praise counts are read straight away.
     */
    public void setUserInfo(BlogEntity blog) {
        this.blog = blog;
        getAccost();
        updateCountView(shareView.getTv_share_num(), this.blog.getShares(), shareView.getIv_share(), R.drawable.video_share_icon_1, R.drawable.video_share_icon_0);
        updateCountWithState(praiseView.getTv_share_num(), this.blog.getPraises(), praiseView.getIv_share(), R.drawable.video_praise_icon_2, R.drawable.video_praise_icon_1, this.blog.getIs_praise(), R.drawable.video_praise_icon_3);
        // Until the tip has been shown the tip view shows, with a listener that calls
        // requestShare.
        if (!AppPrefs.getBoolean("popedLiveShareTip_SVideoRoomView", false)) {
            shareTip.setVisibility(VISIBLE);
            shareTip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestShare();
                }
            });
        }
        // For the viewer's own blog, the two spacer views appear, the praise button loses its left
        // margin and the gift button is hidden. Any other blog shows the gift button.
        if (this.blog != null && this.blog.getUserid().equals(UserManager.getInstance().getUserId())) {
            selfWeightView1.setVisibility(View.VISIBLE);
            selfWeightView2.setVisibility(View.VISIBLE);
            if (praiseView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseView.getLayoutParams();
                layoutParams.leftMargin = 0;
                praiseView.setLayoutParams(layoutParams);
            }
            llGift.setVisibility(GONE);
        } else {
            llGift.setVisibility(VISIBLE);
        }
    }

    public void setmActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * MSG_ANIMATE starts the share animation that setDuration scheduled, and MSG_SAVE_DONE ends a
     * save that showSaveProgress began.
     */
    private class MessageHandler extends Handler {
        private static final int MSG_ANIMATE = 0;
        public static final int MSG_SAVE_DONE = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ANIMATE:
                    playShareAnimation();
                    break;
                // This constant is public so other code can post it. When obj is a file path
                // string, the system media scanner is asked to index that file before the success
                // toast appears.
                case MSG_SAVE_DONE:
                    dismissLoading();
                    Object object = msg.obj;
                    if (object instanceof String) {
                        String path = (String) object;
                        ApplicationBase.appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
                    }
                    ToastUtil.show("视频保存成功");
                    break;
            }
        }
    }

    /**
     * Clears the share count, swaps in the share icon, then shrinks the button from full size to
     * nothing and back over 2000 ms. If neither stopAnimation nor requestShare has run by the end,
     * the pulse loop takes over.
     */
    private void playShareAnimation() {
        animationStopped = false;
        shareView.getTv_share_num().setText("");
        shareView.getIv_share().setImageResource(R.drawable.ms_dynamic_share_pyq);
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f, 0.0f, 0.5f, 1.0f);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                shareView.setScaleX(value);
                shareView.setScaleY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!animationStopped) {
                    pulseShareAnimation();
                }
            }
        });
        animator.start();
    }

    /**
     * Shared by both animations. Setting it true lets the current 2000 ms cycle finish but stops
     * the next cycle from starting.
     */
    private boolean animationStopped;

    /**
     * Pulses the share button between 1.0 and 1.1 twice in each 2000 ms cycle and restarts itself
     * from onAnimationEnd, so it loops until animationStopped is set.
     */
    private void pulseShareAnimation() {
        animationStopped = false;
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f, 1.1f, 1.0f);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                shareView.setScaleX(value);
                shareView.setScaleY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!animationStopped) {
                    pulseShareAnimation();
                }
            }
        });
        animator.start();
    }

    public void dismissLoading() {
        if (null != loadingProgress) {
            loadingProgress.dismiss();
        }
    }

    /**
     * Removes any pending delayed start and raises the flag so a running cycle does not repeat.
     * Both animations end each cycle at scale 1.0, so the button is left at full size.
     */
    public void stopAnimation() {
        animationStopped = true;
        handler.removeMessages(MessageHandler.MSG_ANIMATE);
    }

    /**
     * Sends the praise request for the bound blog's id through BlogPraiseAsyncTask, whose result
     * arrives in doAfterAscTask; it does nothing when no blog is bound.
     */
    public void shareBlog() {
        if (blog == null) {
            return;
        }
        BlogPraiseAsyncTask asyncTask = new BlogPraiseAsyncTask(this);
        asyncTask.executeTask(new String[]{blog.getId()});
    }

    /**
     * Shows a loading dialog with a saving message, which stays up until MSG_SAVE_DONE reaches the
     * handler and calls dismissLoading.
     */
    public void showSaveProgress() {
        loadingProgress = new CustomizecLoadingProgress(context);
        loadingProgress.prepare();
        loadingProgress.showWithText("正在保存", true);
    }

    /**
     * 更多框
     */
    private void showMoreDialog(BlogEntity blog) {
        // Opens only while the context is the video activity and that activity reports onTop.
        if (context == null || !(context instanceof PLVideoTextureViewActivity) || !((PLVideoTextureViewActivity) context).onTop) {
            return;
        }
        CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(getContext());

        List<ListDialogBinder.ListDialogBean> listBeans = new ArrayList<>();
        // Item 1, saving, is always offered. Item 2, reporting, appears only for another user's
        // blog and only when the host activity's fromType is not 1.
        listBeans.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        if (blog != null && !UserManager.getInstance().getUserId().equals(blog.getUserid()) && !(activity instanceof PLVideoTextureViewActivity && 1 == ((PLVideoTextureViewActivity) activity).getFromType())) {
            listBeans.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        }
        customObdarioListDialogs.setItemsSilently(listBeans);
        customObdarioListDialogs.setTitleText("请选择");
        customObdarioListDialogs.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 1:
                        // Without storage permission, the user is sent to the permission screen
                        // and the menu action ends, so saving has to be chosen again afterwards.
                        if (!PermissionUtils.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance()
                                    .build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation();
                            return;
                        }
                        // Hands the save to ShareHelper with the blog's video URL, the author id
                        // as the share URL, and a watermark of the current user's id.
                        ShareHelper shareHelper = new ShareHelper();
                        if (context instanceof Activity) {
                            shareHelper.setActivity((Activity) context);
                        }
                        shareHelper.setSourceName("save_video");
                        shareHelper.setVideoUrl(blog.getVideo_url());
                        shareHelper.setShareUrl(blog.getUserid());
                        shareHelper.addWatermark(ApplicationBase.getUserInfo().getUserid(), "");
                        break;
                    case 2:
                        AnalyticsUtil.recordEventCode(23);
                        // Reports with the video activity as context; reportBlog takes its data
                        // from the stored blog field.
                        reportBlog((PLVideoTextureViewActivity) context, StringUtils.parseLong(blog.getId()));
                        break;
                }
            }

        });
        customObdarioListDialogs.show();
    }

    /**
     * Builds report parameters from the stored blog and the view's own context. The image is the
     * first picture's thumbnail, falling back to its large image, or empty when there are no
     * pictures. Nothing happens without a blog or when the view's context is not an Activity.
     */
    public void reportBlog(Context context, long id) {
        if (blog != null) {
            String imgUrl = "";
            if (CollectionUtils.isNotEmpty(blog.getPictures())) {

                imgUrl = ((BlogImageEntity) blog.getPictures().get(0)).getThumb();
                if (com.obdario.common.util.StringUtils.isEmpty(imgUrl)) {
                    imgUrl = ((BlogImageEntity) blog.getPictures().get(0)).getLarge();
                }
            }
            if (getContext() instanceof Activity) {
                ReportParamsBean data = new ReportParamsBean((Activity) getContext());
                data.setUserid(blog.getUserid());
                data.setReportScene("blog");
                data.setBlogId(StringUtils.parseLong(blog.getId()));
                data.setImageUrl(StringUtils.nullToEmpty(imgUrl));
                CommonUtil.startReport(data);
            }
        }
    }

    /**
     * 分享，喜欢数量
     *
     * @param textView       要设置数据的TextView
     * @param count          数量
     * @param imageView      到时候换的图标
     * @param idIsPraise     用户喜欢后的图标
     * @param idIsNotPraise  用户还没喜欢的图标
     * @param is_praise      是否喜欢
     * @param idIsPraiseNews 如果喜欢是否是喜欢后刚喜欢的图标
     */
    private void updateCountWithState(TextView textView, String count, CircleImageView imageView, int idIsPraise, int idIsNotPraise, String is_praise, int idIsPraiseNews) {
        // The icon is chosen from the count as it appears in the label. Above zero, it is
        // idIsPraiseNews when is_praise is "1" and idIsPraise otherwise. Zero or less blanks the
        // text and shows idIsNotPraise. For example, "0" gives an empty label with idIsNotPraise,
        // and "5" with is_praise "0" gives idIsPraise.
        textView.setText(count);
        if (com.obdario.common.util.StringUtils.parseInt(textView.getText().toString()) > 0) {
            if (TextUtils.equals(is_praise, "1")) {
                imageView.setImageResource(idIsPraiseNews);
            } else {
                imageView.setImageResource(idIsPraise);
            }
        } else {
            textView.setText("");
            imageView.setImageResource(idIsNotPraise);
        }
    }

    /**
     * 分享数量
     * 分享，喜欢数量
     *
     * @param textView      要设置数据的TextView
     * @param count         数量
     * @param imageView     到时候换的图标
     * @param idIsShare     用户是否分享过的图标,这里也需要用这个，因为地方是一样的
     * @param idIsNotPraise 用户还没分享过的图标
     */
    private void updateCountView(TextView textView, String count, CircleImageView imageView, int idIsShare, int idIsNotPraise) {
        // Same rule as updateCountWithState but without the praised state: a positive count keeps
        // its text and shows idIsShare, otherwise the text is blanked and idIsNotPraise is shown.
        textView.setText(count);
        if (com.obdario.common.util.StringUtils.parseInt(textView.getText().toString()) > 0) {
            imageView.setImageResource(idIsShare);
        } else {
            textView.setText("");
            imageView.setImageResource(idIsNotPraise);
        }
    }


    /**
     * Marks the share tip as seen, hides it and stops the share animation loop, then asks the
     * server for the share and stores the count it returns. An empty result leaves every count
     * unchanged.
     */
    public void requestShare() {
        AppPrefs.putBoolean("popedLiveShareTip_SVideoRoomView", true);
        shareTip.setVisibility(GONE);
        animationStopped = true;
        ShareFetchTask task = new ShareFetchTask();
        task.setListener(new CallbackAsyncTask.TaskListener<Void, String>() {
            @Override
            protected void onSuccess(String shares) {
                super.onSuccess(shares);
                if (!com.obdario.common.util.StringUtils.isEmpty(shares)) {
                    blog.setShares(shares);
                    // BlogListAdapter.instance is a static handle to a list adapter. When it holds
                    // the same blog, that copy gets the new count too and the list is redrawn.
                    if (BlogListAdapter.instance != null) {
                        BlogEntity blogEntity = BlogListAdapter.instance.findBlogById(blog.getId());
                        if (blogEntity != null) {
                            blogEntity.setShares(shares);
                            BlogListAdapter.instance.notifyDataSetChanged();
                        }
                    }
                    updateCountView(shareView.getTv_share_num(), shares, shareView.getIv_share(), R.drawable.video_share_icon_1, R.drawable.video_share_icon_0);
                }
            }
        });
        // Sends the blog id, its author id and "2". ShareFetchTask parses the first value with
        // Long.parseLong, so the blog id must be a plain decimal number or the background work
        // throws NumberFormatException.
        task.executeTask(new String[]{"" + blog.getId(), blog.getUserid(), "2"});
    }

    /**
     * Runs the blog share request off the main thread and returns the server's share field. It
     * returns the empty starting value when the request fails, the status is not 200, errno is not
     * 0, or the JSON cannot be parsed.
     */
    private class ShareFetchTask extends CallbackAsyncTask<String, Void, String> {
        private String shareUrl = "";

        @Override
        protected String doInBackground(String... params) {

            HttpNet.NetResponse netResponse = NetApi.requestBlogShare(Long.parseLong(params[0]), params[1], params[2]);
            if (netResponse.success && netResponse.statusCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(netResponse.content);
                    if ((Integer) jsonObject.get("errno") == 0) {
                        shareUrl = (String) jsonObject.get("share");
                    }
                } catch (JSONException e) {
                }
            }
            return shareUrl;
        }
    }

    /**
     * Sends the configured accost gift if the gold balance covers its price, otherwise opens the
     * recharge dialog, which needs the context to be a FragmentActivity. For example, a balance of
     * 9.0 against price "10" opens recharge, while 10.0 sends, since only a strictly lower balance
     * is refused. After sending, the accost is reported for the blog's author and event 105 is
     * recorded.
     */
    public void sendAccostGift(AccostInfo accostInfo) {
        Gift gift = accostInfo.getGift_info();
        giftId = accostInfo.getGift_info().getId();
        msgId = accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getId();
        float balance = CommonUtil.getGoldBalance();
        if (balance < (StringUtils.parseFloat(gift.getPrice()) * 1.0f)) {
            CommonUtil.showRechargeDialog((FragmentActivity) context, "");
        } else {
            String giftAccost = accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getContent();
            sendGiftService(giftAccost, gift);
            if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
                CommonUtil.reportAccost(blog.getUserid(), giftId, msgId, "svideo");
                // The ids are cleared only on this path, so when the blog has no author id they
                // keep the values from this send.
                giftId = "";
                msgId = "";
            }
            AnalyticsUtil.recordEventCode(105);
        }
    }

    /**
     * Writes a text chat message to the blog's author into the local store, then sends it. Nothing
     * happens for empty text or for a blog without a user id. The fourth argument is the current
     * user's id followed by the current time in milliseconds.
     */
    public void sendTextMessage(String giftAccost) {
        String userId = ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis());
        String nickname = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        if (!StringUtils.isEmpty(giftAccost)) {
            if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
                ChatMessage message = ChatMessageFactory.createMessage(ApplicationBase.getUserInfo().getUserid(), blog.getUserid(), nickname, userId,
                        giftAccost, 7, "", 0L, 3, "send");
                chatDao.insertMessage(message);
                MessageSender.send(message);
            }
        }
    }

    /**
     * Starts SendGiftIntentService with one of the given gift for the blog's author, along with
     * the accost text; the blog id extra is fixed at 0. Message tips are added as JSON only when
     * the stored accost info has them and the app config's text accost status is "1".
     */
    public void sendGiftService(String accostText, Gift gift) {
        if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
            Intent intent = new Intent(context, SendGiftIntentService.class);
            intent.putExtra("gift", gift)
                    .putExtra("userId", blog.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", accostText)
                    .putExtra("gift_number", "1");
            if (accostInfo.getMessage_tips() != null && "1".equals(ApplicationBase.getAppConfig().getText_accost_status())) {
                intent.putExtra("message_tips", new JsonParser().toJson(accostInfo.getMessage_tips()));
            }
            context.startService(intent);
        }
    }

}
