/*
 * Full-screen activity that pages through the album photos passed in its intent and changes its
 * controls by the integer mode in formIndex. Mode 0 lets the user tick photos, up to nine. Mode 1
 * views a blog's images with a save/report menu and an accost bar. Mode 2 previews one photo with
 * a delete confirmation that returns a result. onCreate reads the extras, binds views, builds the
 * pager, loads accost data, registers the praise receiver and then posts the enter animation. The
 * overridden finish plays an exit animation back to the thumbnail before closing. Praise
 * broadcasts show a floating heart and send a praise request for the blog.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastHelper;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CenterCommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.callback.ResultListener;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.ImageTransitionHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.rensavio.android.sdk.util.StrUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.MultiImagePagerAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.ResponseCallback;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.nearby.model.bean.ImageViewInfo;
import com.obdario.share.ShareHelper;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 查看多图大图
 */
@Route(path = "/app/Multipic_LookBigImage")
public class Multipic_LookBigImage extends BaseActivity
        implements OnClickListener, OnPageChangeListener,ResultListener {

    /**
     * Source tag passed with accost messages and to the share screen.
     */
    private static final String FROM_BLOG = "blog";
    /**
     * Equals the literal 111 handled in onTaskResult for accost data.
     */
    public static final int EVENT_ACCOST_INFO = 111;

    /**
     * Mode chosen by the caller: 0 selection, 1 blog viewing, 2 single-photo preview. Other values
     * take the fallback branches, which show a page counter on the right button.
     */
    private int formIndex = 0;// 查看初进
    /**
     * Count of selected photos, read from the intent and changed by the select toggle, which
     * refuses to go past 9.
     */
    private int chooseSize = 0;// 已选择照片数量
    /**
     * True only when the launch extra chooseSize was 0, meaning nothing was selected before
     * opening.
     */
    private boolean canPublish = false;
    /**
     * Index of the page on screen, kept in step by onPageSelected and read by the menu, delete and
     * title code.
     */
    private int currentPage = 0;// 当前页码
    /**
     * Page the viewer opened on. finish compares it with the current page to shift the thumbnail
     * target, then overwrites it.
     */
    private int initialPage = 0;//第一次传进的页码值
    /**
     * Fixed at launch from the album list size and used in the "n/total" labels.
     */
    private int pageCount = 0;// 总页码
    /**
     * Set by the praise receiver. While true, praiseBlog does not toast the server's error text.
     */
    public boolean isPraiseBroadcast = false;
    private Toast toast2;
    /**
     * Ids kept from the last sendAccost call and cleared once the accost message is sent.
     */
    private String giftId = "";
    private String messageId = "";

    private TextView titleTextView;
    private MyViewPager viewPager;
    private Button rightButton;
    private ImageView rightIcon;
    private LinearLayout rightButtonLayout;
    private RelativeLayout titleLayout;
    private Button moreButton;
    private RelativeLayout bottomLayout;
    private Button totalCountButton;
    private TextView doneTextView;

    private ImageView bannerColorView;
    /**
     * Bottom bar bound to the blog and current photo; shown only when a blog entity exists.
     */
    private AccostView accostView;
    private FrameLayout frameLayout;

    /**
     * Album list behind every page. It is null when no extra was passed, and then no adapter is
     * set.
     */
    private UserPhotos userPhotos = null;// 照片
    private DragUserAlbumInfo currentAlbumInfo;
    /**
     * Adapter whose getViews list is indexed by pager position for the enter and exit animations.
     */
    private MultiImagePagerAdapter imagePagerAdapter;
    //是否显示左上角等ui
    private boolean isChromeVisible;

    private BlogEntity blogEntity;
    /**
     * Accost configuration loaded at create and replaced by task event 111; sendGift and
     * showAccostTips read it.
     */
    AccostInfo accostInfo;

    /**
     * Most recent saving progress dialog; each showSavingProgress call replaces it.
     */
    private CustomizecLoadingProgress loadingProgress2;

    /**
     * 读取启动参数
     */
    public void readIntentExtras() {
        // Extra keys here must match those the launching screen writes, or the defaults of 0 and
        // null are used.
        final Intent intent = getIntent();
        // The same value also seeds initialPage so that finish can measure how far the user paged.
        currentPage = intent.getIntExtra("curretPage", 0);
        initialPage = currentPage;
        formIndex = intent.getIntExtra("formIndex", 0);
        chooseSize = intent.getIntExtra("chooseSize", 0);
        blogEntity = (BlogEntity) intent.getSerializableExtra("blogEntity");
        // Publishing directly from this screen is allowed only when the caller reported no prior
        // selection.
        canPublish = chooseSize == 0;
        userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
        if (userPhotos != null) {
            // The count is taken once; the pager and the labels assume the list does not change
            // size afterwards.
            pageCount = userPhotos.getAlbumInfos().size();
            if (userPhotos != null && pageCount > 0) {
                // Assumes the requested start page is inside the list. The selection toggle and
                // the publish path act on this entry until a page change replaces it.
                currentAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
            }
        }
    }

    /**
     * 初始化图片分页
     */
    public void setupPager() {
        // Without photos no adapter is attached. isValidPosition then keeps finish and the enter
        // animation from indexing into the missing list.
        if (userPhotos != null && pageCount > 0) {
            initPagerAdapter();
        }
    }

    private void initPagerAdapter() {
        // The integer arguments differ per mode: mode 2 passes 0 and 1, mode 1 passes 2 and 3, and
        // all other modes use the shorter constructor with 0.
        if (formIndex == 2) {
            imagePagerAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 0, 1, photoActionListener, blogEntity);
        } else {
            if (formIndex == 1) {
                imagePagerAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 2, 3, photoActionListener, blogEntity);
            } else {
                imagePagerAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 0, photoActionListener, blogEntity);
            }
        }

        viewPager.setAdapter(imagePagerAdapter);
        // The page change listener is added after the start page is set, so onPageSelected does
        // not fire for it. That is why the accost bar is bound directly below.
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(this);
        if (currentPage >=0) {
            updateAccostView(currentPage);
        }
    }


    /**
     * Shows the current photo's flag (1 means selected) on the check button and writes chooseSize
     * into both counters; for example, 3 selected shows "3" and the done string formatted with 3.
     */
    private void updateSelectionUi() {
        if (rightButton != null) {
            rightButton.setBackgroundDrawable(ResourceUtil.getDrawable((currentAlbumInfo != null && currentAlbumInfo.flag == 1) ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_n));
        }

        // chooseSize is never negative through the toggle, so these labels update whenever the
        // views exist.
        if (totalCountButton != null && chooseSize >= 0) {
            totalCountButton.setText(String.valueOf(chooseSize));
        }

        if (doneTextView != null && chooseSize >= 0) {
            doneTextView.setText(ResourceUtil.formatString(R.string.dynampic_done, Integer.valueOf(chooseSize)));
        }
    }

    /**
     * 初始化各种视图控件
     */
    @SuppressLint("NewApi")
    private void initView() {
        bannerColorView = findViewById(R.id.banner_color);
        accostView = findViewById(R.id.accostView);

        frameLayout = findViewById(R.id.frame_layout);
        // Tapping the dark background outside a photo closes through the overridden finish, so the
        // exit animation still plays.
        frameLayout.setPadding(0,0,0,0);
        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTextView = findViewById(R.id.titleTextView);
        rightButtonLayout = findViewById(R.id.layout_rightButton);
        rightButton = findViewById(R.id.rightButton);
        rightIcon = findViewById(com.rensavio.im.R.id.iv_right);
        rightButtonLayout.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);
        titleTextView.setText("预览");
        viewPager = findViewById(R.id.pager);
        titleLayout = findViewById(R.id.layout_title_multi_lookbigphoto);

        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
        // onCreate makes the status bar translucent, so the title bar is pushed down by the status
        // bar height to stay visible.
        titleLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleLayout.setLayoutParams(titleLayoutParams);

        moreButton = findViewById(R.id.look_img_btn_more);

        bottomLayout = findViewById(R.id.layout_id_bottom);
        totalCountButton = findViewById(R.id.id_total_count);
        doneTextView = findViewById(R.id.id_total_done);

        // 查看动态大图
        if (formIndex == 1) {
            titleLayout.setBackgroundResource(0);
            findViewById(R.id.leftButton).setVisibility(View.GONE);
            rightButtonLayout.setVisibility(View.GONE);
            titleTextView.setText((currentPage + 1) + "/" + pageCount);
            titleTextView.setTextColor(ResourceUtil.getColor(R.color.white));
            if (pageCount <= 1) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
            }
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // currentPage is refreshed on every page change, so the menu acts on the photo
                    // on screen.
                    DragUserAlbumInfo dragUserAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
                    if (dragUserAlbumInfo != null) {
                        showImageMenu(dragUserAlbumInfo.m_imageNetWorkUrl);
                    }
                }
            });
        } else {
            // Preview mode swaps the check button for a delete icon; its clicks go to onClick
            // under the icon id.
            if (formIndex == 2) {
                rightButton.setVisibility(View.GONE);
                rightIcon.setVisibility(View.VISIBLE);
                rightIcon.setImageResource(R.drawable.ic_public_del);
            } else {
                if (formIndex == 0) {
                    // Selection mode starts with the bars visible and the counters filled before
                    // the toggle is attached.
                    setChromeVisible(true);
                    updateSelectionUi();
                    OnClickListener OnClickListener = new OnClickListener() {
                        public void onClick(View v) {
                            // Toggles the current photo. Deselecting sends notice code 2 and
                            // decrements. Selecting sends code 1 and increments, but at 9 selected
                            // it shows the limit dialog and returns with nothing changed. For
                            // example, with 9 selected a tenth tap only shows the dialog.
                            if (currentAlbumInfo != null) {
                                if (currentAlbumInfo.flag == 1) {
                                    currentAlbumInfo.flag = 0;
                                    chooseSize--;
                                    MessageSender.sendPhotoSelection(currentAlbumInfo.m_saveName, 2);
                                } else {
                                    if (chooseSize >= 9) {
                                        DialogUtils.showDialog(Multipic_LookBigImage.this, ResourceUtil.getString(R.string.dynampic_pic_max), 1);
                                        return;
                                    }

                                    currentAlbumInfo.flag = 1;
                                    chooseSize++;
                                    MessageSender.sendPhotoSelection(currentAlbumInfo.m_saveName, 1);
                                }
                                updateSelectionUi();
                            }
                        }
                    };

                    // Both the surrounding layout and the button get the same toggle so the larger
                    // touch area works too.
                    rightButtonLayout.setOnClickListener(OnClickListener);
                    rightButton.setOnClickListener(OnClickListener);
                }else {
                    // Any other mode shows the page position on the right button, and
                    // onPageSelected keeps it current.
                    rightButton.setText((currentPage + 1) + "/" + pageCount);
                }
            }
        }
    }

    /**
     * Reached from the more button and from the adapter's long-press callback; it shows nothing
     * outside blog mode.
     */
    private void showImageMenu(final String imagePath) {
        if (formIndex != 1) {
            return;
        }

        CustomObdarioBottomDialog customObdarioBottomDialog = new CustomObdarioBottomDialog(this);

        List<ListDialogBinder.ListDialogBean> itemList = new ArrayList<>();
        itemList.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        // Report (id 3) is offered only when the blog's author is not the signed-in user. Save (id
        // 1) is always offered.
        if (blogEntity != null && !UserManager.getInstance().getUserId().equals(blogEntity.getUserid())){
            itemList.add(new ListDialogBinder.ListDialogBean(3, "举报"));
        }
        customObdarioBottomDialog.setItems(itemList);

        customObdarioBottomDialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                switch (listDialogBean.getMenuId()){
                    case 0:
                        MessageForwarder.forwardText(Multipic_LookBigImage.this, imagePath);
                        break;
                    case 1:
                        // Without storage write permission it opens the permission screen with
                        // request code 9911 and returns without saving.
                        if (!PermissionUtils.isPermissionGranted(Multipic_LookBigImage.this,"android.permission.WRITE_EXTERNAL_STORAGE")){
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION","android.permission.WRITE_EXTERNAL_STORAGE")
                                    .navigation( Multipic_LookBigImage.this, 9911);
                            return;
                        }

                        if (!TextUtils.isEmpty(imagePath)) {
                            ShareHelper shareHelper = new ShareHelper();
                            shareHelper.setActivity(Multipic_LookBigImage.this);
                            // The save goes through the share helper with the current user's id as
                            // share target and watermark text; empty image paths are skipped.
                            shareHelper.setShareUrl(ApplicationBase.getUserInfo().getUserid());
                            shareHelper.setSourceName("save_image");
                            shareHelper.setImageUrl(imagePath);
                            shareHelper.addWatermark(ApplicationBase.getUserInfo().getUserid(),"");
                        }
                        break;
                    case 2:
                        accostView.shareClick(blogEntity,imagePath);
                        break;
                    case 3:
                        AnalyticsUtil.recordEventCode(23);
                        // Records analytics code 23 and reports the image under the blog id parsed
                        // to a long; this needs blogEntity, which the item's own condition
                        // ensures.
                        reportImage(Multipic_LookBigImage.this, StringUtils.parseLong(blogEntity.getId()), imagePath);
                        break;
                }
            }
        });
        customObdarioBottomDialog.show();
    }

    public void loadAccostInfo() {
        accostInfo = CommonUtil.getAccostInfo();
    }

    public void dismissLoading() {
        if (loadingProgress2 != null){
            loadingProgress2.dismiss();
        }
    }

    /**
     * Called once from onCreate; onDestroy unregisters the same receiver, so the two must stay
     * paired.
     */
    public void registerPraiseReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PRAISE_ANIM);
        registerReceiver(praiseReceiver,filter);
    }

    public void showSavingProgress() {
        // Each call builds a new dialog; dismissLoading closes only the latest one.
        loadingProgress2 = new CustomizecLoadingProgress(this);
        loadingProgress2.prepare();
        loadingProgress2.showMessage("正在保存", true);
    }

    /**
     * Plays a shrink-back animation to the thumbnail the photo was opened from. The activity
     * really closes when that animation ends, or at once when no animation can start.
     */
    @Override
    public void finish() {
        boolean finishActions = false;
        int position = viewPager.getCurrentItem();
        if (isValidPosition(position)){
            DragUserAlbumInfo dragUserAlbumInfo = userPhotos.getAlbumInfos().get(position);
            // Page views are looked up by position in the adapter's list; a missing view leaves
            // every target null and the helper decides whether it can still animate.
            View itemView = imagePagerAdapter.getViews().get(position);

            View frameView = null;
            ImageView photoItemView = null;
            ImageView scaleItemView = null;
            TextView bottomView = null;

            if (itemView != null) {
                frameView = itemView.findViewById(R.id.fl_image);
                photoItemView = itemView.findViewById(R.id.image);
                scaleItemView = itemView.findViewById(R.id.image_scale);
                bottomView = itemView.findViewById(R.id.tv_bottom_bg);
            }

            ImageViewInfo imageViewInfo = dragUserAlbumInfo.getImageViewInfo();

            // When the user paged away from the start photo, the thumbnail origin is moved across
            // the grid. With 3 columns, start 1 and current 5: columns 1 to 2 and rows 0 to 1. x
            // grows by one width plus one horizontal gap and y by one height plus one vertical
            // gap.
            if (initialPage != position && imageViewInfo!=null && imageViewInfo.getColNum()>0){
                int colCurrent = initialPage % imageViewInfo.getColNum();
                int colFinal =  position%imageViewInfo.getColNum();

                int rowCurrent = initialPage/imageViewInfo.getColNum();
                int rowFinal =  position/imageViewInfo.getColNum();
                int deltaRow = rowFinal - rowCurrent;
                int deltaCol = colFinal - colCurrent;

                // The array from getPos is changed in place, so the helper animates toward the
                // shifted thumbnail.
                int[] pos = imageViewInfo.getPos();
                pos[0] += deltaCol*imageViewInfo.getWidth() + deltaCol* imageViewInfo.getHorizontalWidth();
                pos[1] += deltaRow*imageViewInfo.getHeight() + deltaRow* imageViewInfo.getVerticalWidth();
                // Moving the start page to the current one makes this branch false on a repeat
                // call, so the offset is applied only once.
                initialPage = position;
            }

            TextView finalBottomView = bottomView;
            // A true result means the animation started and closing is left to its end callback. A
            // false result falls through to the plain close below.
            finishActions = ImageTransitionHelper.getInstance().startExitAnimation(imageViewInfo,
                    frameView, frameView, photoItemView, scaleItemView, false, false,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Calls the superclass directly, because calling finish here would
                            // re-enter this override and start another animation.
                            Multipic_LookBigImage.super.finish();
                            // Window transitions are turned off because the view animation already
                            // showed the exit.
                            overridePendingTransition(0,0);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // Clears the dark background and hides the bars as the image starts
                            // shrinking, so only the image travels.
                            frameLayout.setBackgroundResource(0);
                            titleLayout.setVisibility(View.GONE);
                            if (finalBottomView != null) {
                                finalBottomView.setVisibility(View.GONE);
                            }
                            bannerColorView.setVisibility(View.GONE);
                        }
                    });
        }

        if(!finishActions){
            super.finish();
            overridePendingTransition(0,0);
        }
    }
        /**
         * 点击事件处理
         */
        @Override
        public void onClick (View view){
            // Routes clicks from the done controls, the back buttons and the delete icon; the
            // check button has its own listener.
            switch (view.getId()) {
                case R.id.id_total_done:
                case R.id.layout_total_count:
                    // In selection or preview mode, publishing happens only when nothing was
                    // chosen before opening. Then the album list becomes a single selected entry
                    // for the current photo, provided it has a save name; otherwise the whole list
                    // goes to the publish screen.
                    if (formIndex == 0 || formIndex == 2) {
                        if (canPublish) {
                            if (userPhotos == null) {
                                userPhotos = new UserPhotos();
                            }

                            ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                            if (currentAlbumInfo != null && !StringUtils.isEmpty(currentAlbumInfo.m_saveName)) {
                                DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                albumInfo.m_saveName = currentAlbumInfo.m_saveName;
                                albumInfo.flag = 1;
                                albumInfos.add(albumInfo);

                                userPhotos.setAlbumInfos(albumInfos);
                            }

                            final Intent publicintent = new Intent(Multipic_LookBigImage.this, Dynamic_PublicActivity.class);
                            publicintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            publicintent.putExtra("userPhotos", userPhotos);
                            startActivity(publicintent);
                        }
                        // Preview mode broadcasts the current photo's path with event tag 1 only
                        // if it is flagged; selection mode broadcasts the list-choice action
                        // without data.
                        if (formIndex == 2 && currentAlbumInfo != null && currentAlbumInfo.flag == 1) {
                            Intent intent_choosePic = new Intent(BroadcastActions.ACTION_CHOOSE_PIC);
                            intent_choosePic.putExtra("pic_path", currentAlbumInfo.m_saveName);
                            intent_choosePic.putExtra("event_tag", 1);
                            ApplicationBase.appContext.sendBroadcast(intent_choosePic);
                        } else if (formIndex == 0) {
                            Intent intent_choosePicList = new Intent(BroadcastActions.ACTION_CHOOSE_PIC_LIST);
                            ApplicationBase.appContext.sendBroadcast(intent_choosePicList);
                        }
                    }
                    // Every path through the done controls closes the viewer, including the case
                    // where nothing was published.
                    finish();
                    break;
                case R.id.leftButton:
                case R.id.rl_leftButton:
                    finish();
                    break;
                case com.rensavio.im.R.id.iv_right:
                    // Only preview mode deletes: confirming returns RESULT_OK with the current
                    // page index as current_num and closes.
                    if (formIndex == 2) {
                        CenterCommonDialog dialog = new CenterCommonDialog(Multipic_LookBigImage.this);
                        dialog.setTitle("提示");
                        dialog.setMessage("确定删除这张照片吗？");
                        dialog.setCancelable(true);
                        dialog.setCancelText("取消");
                        dialog.setOkButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("current_num", currentPage);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        dialog.show();
                    }
                    break;
            }
        }

        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lookbigphoto);

            // Layout is drawn behind the status bar; initView offsets the title to compensate.
            setRootViewFitsSystemWindows(false);
            StatusBarUtils.setTranslucent(this);
            // Order matters: the extras set the mode and page that initView reads, and the pager
            // view must be bound before setupPager attaches the adapter.
            readIntentExtras();
            initView();
            setupPager();
            loadAccostInfo();
            registerPraiseReceiver();

            // Posted so the pager has laid out its page views before the enter animation looks up
            // the target.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    int position = viewPager.getCurrentItem();
                    if (isValidPosition(position)){
                        DragUserAlbumInfo dragUserAlbumInfo = userPhotos.getAlbumInfos().get(position);
                        // Falls back to the pager itself when the page view or its image frame is
                        // missing, so the animation always has a target.
                        View currentViewTarget = getItemImageView(position);

                        ImageTransitionHelper.getInstance().startEnterAnimation(dragUserAlbumInfo.getImageViewInfo(),
                                currentViewTarget,true,false, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }
                        });
                    }
                }
            });
        }

        @Override
        protected void onDestroy () {
            super.onDestroy();
            // Pairs with the registration made in onCreate.
            unregisterReceiver(praiseReceiver);
        }

        @Override
        public void onPageScrollStateChanged ( int state){
        }

        @Override
        public void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels){
        }

        @Override
        public void onPageSelected ( int position){
            // Keeps the page index and selected album entry in step with the swipe before updating
            // mode-specific labels.
            currentPage = position;
            currentAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
            if (formIndex == 0) {
                // Selection mode shows the new photo's flag on the check button; the counters are
                // unchanged because only taps change the count.
                rightButton.setBackgroundDrawable(ResourceUtil.getDrawable((currentAlbumInfo != null && currentAlbumInfo.flag == 1) ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_n));
            } else if (formIndex == 1) {
                // Blog mode title shows one-based position, for example "1/4" on the first of
                // four.
                titleTextView.setText((currentPage + 1) + "/" + pageCount);
            } else {
                rightButton.setText((currentPage + 1) + "/" + pageCount);
            }
            // The accost bar is rebound to the new photo on each page change.
            updateAccostView(position);
        }

        protected void onResume () {
            super.onResume();
        }

    @Override
    public void onTaskStart(int event, Map<String, Object> data) {
    }

    @Override
    public void onTaskProgress(int event, Map<String, Object> data) {
    }

    @Override
    public void onTaskCancel(int event, Map<String, Object> data) {
    }

        @Override
        public void onTaskResult(int event, Map<String, Object> data) {
            // Event 111 replaces the accost configuration with the object stored under
            // "accostInfo"; other events are ignored.
            switch (event) {
                case 111:// 打招呼
                    accostInfo = (AccostInfo) data.get("accostInfo");
                    break;
                default:
                    break;
            }

        }

    /**
     *  点赞动态
     * @param blogid 动态id
     */
    public void praiseBlog(final String blogid){
        // Posts the blog id with the common request parameters. Success is judged by errno 0 in
        // the JSON reply.
        RequestParams params = new RequestParams("https://blognew." + NetApi.getDomain() + "/blog_praises.php");
        NetResult.addCommonParams(params);
        params.addBodyParameter("blog_id",blogid);
        x.http().post(params, new ResponseCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                NetResult.handleError(throwable);
            }

            @Override
            public void onSuccess2(String result) {
                if (StringUtils.isNotEmpty(result)){
                    JSONObject json = JsonUtils.parseObject(result, false);
                    if (json != null){
                        if (json.optInt("errno") == 0){
                            // The praise count is kept as a string, so it is parsed, incremented
                            // and written back; for example "12" becomes "13". Then the blog is
                            // marked praised, the bar refreshed and an update event posted.
                            blogEntity.setPraises(""+(StringUtils.parseInt(blogEntity.getPraises())+1));
                            blogEntity.setIs_praise("1");
                            updateAccostView(currentPage);
                            EventPoster.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0020",blogEntity));

                            CommonUtil.onPraiseSuccess(Multipic_LookBigImage.this,json,blogEntity,"1");
                        }else {
                            // A failed praise shows the server's content text, except when a
                            // praise broadcast has set the flag.
                            if (!isPraiseBroadcast){
                                ToastUtil.show(json.optString("content"),0, DensityUtil.dpToPx(ApplicationBase.appContext,100));
                            }
                        }

                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Adds a heart whose bottom centre sits at the touch point. With a 150 px icon at (500, 800)
     * the margins are left 425 and top 650. It is tilted by a random angle from -36 to 36 degrees.
     */
    public void showHeartAnimation(int x, int y){
        final ImageView heart = new ImageView(this);
        heart.setImageResource(R.drawable.heart_icon);
        int iconSize = DensityUtil.dpToPx(ApplicationBase.appContext,50);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize,iconSize);
        layoutParams.leftMargin = x - iconSize/2;
        layoutParams.topMargin = y - iconSize;
        final int angle = randomInRange(-36,36);
        AnimationSet animationSet0 = new AnimationSet(true);
        // A 10 ms rotation with fill-after holds the tilt, pivoting on the heart's bottom centre
        // like the scales.
        RotateAnimation rotateAnimation0 = new RotateAnimation(angle,angle, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1f);
        rotateAnimation0.setDuration(10);
        rotateAnimation0.setFillAfter(true);
        animationSet0.addAnimation(rotateAnimation0);
        // First phase: over 300 ms the heart shrinks from 2.3 to 1.7 times its size, giving a pop
        // effect.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.3f,1.7f,2.3f,1.7f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        animationSet0.addAnimation(scaleAnimation);
        animationSet0.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Second phase waits 300 ms, then over 400 ms fades out, grows back to 2.3 and
                // rises two heart heights.
                AnimationSet animationSet1 = new AnimationSet(true);
                animationSet1.setStartOffset(300);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                alphaAnimation.setDuration(400);
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.7f,2.3f,1.7f,2.3f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1f);
                scaleAnimation1.setDuration(400);
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-2f);
                translateAnimation.setDuration(400);

                // The tilt is added again because the new set replaces the first set's held
                // transformation.
                RotateAnimation rotateAnimation1 = new RotateAnimation(angle,angle, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1f);
                rotateAnimation1.setDuration(10);
                rotateAnimation1.setFillAfter(true);
                animationSet1.addAnimation(rotateAnimation1);
                
                animationSet1.addAnimation(alphaAnimation);
                animationSet1.addAnimation(scaleAnimation1);
                animationSet1.addAnimation(translateAnimation);

                animationSet1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        heart.setVisibility(View.GONE);
                        // Removal is posted so the view leaves its parent after this animation
                        // callback has returned.
                        frameLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                frameLayout.removeView(heart);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                heart.startAnimation(animationSet1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        frameLayout.addView(heart,layoutParams);

        heart.startAnimation(animationSet0);
    }

    public void sendAccost(AccostInfo accostInfo){
        // The gift id is required; the message id and text fall back to empty when no message info
        // exists.
        giftId = accostInfo.getGift_info().getId();
        messageId = accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getId();

        float gift_balance = CommonUtil.getBalance();

        // Compares the balance with the gift price parsed to a float; a lower balance opens
        // recharge and nothing is sent.
        if (gift_balance < StringUtils.parseFloat(accostInfo.getGift_info().getPrice()) * 1.0f) {// 余额不足
            CommonUtil.showRecharge(this,"");
        } else {
            sendGift(accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getContent(),accostInfo.getGift_info());

            // The gift is always sent, but the accost message goes only to a blog author other
            // than the current user. The ids are cleared only in that case.
            if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid())
                    && !blogEntity.getUserid().equals(ApplicationBase.getUserInfo().getUserid())){//打招呼
                CommonUtil.sendAccostMessage(blogEntity.getUserid(),giftId,messageId, FROM_BLOG);

                giftId = "";
                messageId = "";
            }

            ToastHelper.show("打招呼已发出");
        }
    }

    public void shareBlog(BlogEntity blogEntity, String imageurl) {
        if (blogEntity != null && blogEntity.getShare() != null) {
            ShareEntity shareEntity = blogEntity.getShare();
            if (shareEntity != null) {
                shareEntity.setBlog_id(blogEntity.getId());
            }
            // The share helper is placed on the static field before the share screen starts, then
            // the share entity with the blog id goes in the intent.
            BlogShareView.shareManager = new ShareHelper();
            BlogShareView.shareManager.setShareUrl(blogEntity.getUserid());
            BlogShareView.shareManager.setSourceName(Multipic_LookBigImage.class.getName());
            BlogShareView.shareManager.setImageUrl(imageurl);

            Intent intent = new Intent(this, BlogShareView.class);
            intent.putExtra("fromView", FROM_BLOG);
            intent.putExtra("blogEntity", shareEntity);
            startActivity(intent);
        }
    }

    public void showAccostTips(final LinearLayout container){
        // Requires a blog with an author id and loaded accost data; otherwise nothing happens.
        if (!StrUtil.isEmpty(blogEntity.getUserid()) && getSupportFragmentManager().beginTransaction() != null && accostInfo != null){
            // The tip dialog appears only once per user, tracked by a preference key built from
            // the user id. Confirming stores the flag and sends, and later calls send directly.
            if (!AppPrefs.getUserBoolean("popedAccostTips"+ UserManager.getInstance().getUserId(),false)){
                final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                dialog.setCancelOnTouch(false);
                dialog.setImageResource(R.drawable.video_prompt);
                dialog.setContent(accostInfo == null ? "":accostInfo.getDialog().getContent());
                dialog.setCallback(new ChatTipsFragmentDialog.TipsCallback() {
                    @Override
                    public void onConfirm(String content) {
                        dialog.dismiss();
                        // Both buttons hide the navigation bar again after the dialog closes.
                        container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        AppPrefs.putUserBoolean("popedAccostTips"+ UserManager.getInstance().getUserId(),true);
                        sendAccost(accostInfo);
                    }

                    @Override
                    public void cancel() {
                        container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                });
                dialog.show(getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            }else {
                sendAccost(accostInfo);
            }
        }
    }

    public void sendGift(String accostText, Gift gift) {
        AppLogs.info("wangwu", "启动时间00:" + System.currentTimeMillis());

        // The gift is sent by a background service to the blog author with blog id 0 and quantity
        // "1".
        Intent intent = new Intent(this, SendGiftIntentService.class);

        intent.putExtra("gift", gift)
                .putExtra("userId", blogEntity.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", accostText)
                .putExtra("gift_number", "1");

        // Uses the accostInfo field rather than a parameter. Message tips are added as JSON only
        // when present and the app config's text accost status is "1".
        if (accostInfo.getMessage_tips() != null && "1".equals(ApplicationBase.getAppConfig().getText_accost_status())){
            intent.putExtra("message_tips",new JsonParser().toJson(accostInfo.getMessage_tips()));//对象转Json
        }
        this.startService(intent);
    }

    public void reportImage(Context context, long blogId, String imageUrl) {
        // The report names the blog author, the blog id and scene "image", with the URL passed
        // through formatUrl.
        ReportParamsBean reportParamsBean = new ReportParamsBean(Multipic_LookBigImage.this);
        reportParamsBean.setUserid(blogEntity.getUserid());
        reportParamsBean.setBlogId(blogId);
        reportParamsBean.setReportScene("image");
        reportParamsBean.setImageUrl(StringUtils.formatUrl(imageUrl));
        CommonUtil.sendReport(reportParamsBean);
    }



    private BroadcastReceiver praiseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.debug("action = " + intent.getAction());
            // Touch coordinates arrive as floats and are truncated to pixels. A praise broadcast
            // both animates and sends the praise request when a blog is loaded.
            if (intent.getAction().equals(BroadcastActions.ACTION_PRAISE_ANIM)){ //点赞动画
                final int x = (int)(intent.getFloatExtra("x",0));
                final int y = (int)(intent.getFloatExtra("y",0));
                isPraiseBroadcast = true;
                showHeartAnimation(x,y);
                if (blogEntity != null){
                    praiseBlog(blogEntity.getId());
                }
            }
        }
    };

    /**
     * Returns a value from min to max inclusive; for -36 and 36 the modulus is 73, giving 0..72,
     * then shifted to -36..36.
     */
    public static int randomInRange(int min,int max){
        Random random = new Random();
        return Math.abs(random.nextInt())%(max - min + 1) + min;
    }

    /**
     * Receives adapter callbacks: 3 closes, 4 toggles the bars, and 12 opens the image menu with
     * the URL stored as the PhotoView's tag.
     */
    private FastCallBack photoActionListener = new FastCallBack() {
        @Override
        public void onCallback(int methodId, Object arg) {
            if (methodId == 3) {
                finish();
            } else if (methodId == 4) {
                setChromeVisible(!isChromeVisible);
            } else if (methodId == 12) { // 弹出图片菜单
                String url = (String) ((PhotoView)arg).getTag();
                showImageMenu(url);
            }
        }

        @Override
        public void onCallback(int methodId, Object arg1, Object arg2, Object arg3) {

        }
    };

    private boolean isValidPosition(int position){
        // True only when photos exist and the index lies inside the list; finish and the enter
        // animation check this before indexing.
        return userPhotos != null && CollectionUtils.isNotEmpty(userPhotos.getAlbumInfos()) && position >= 0 && userPhotos.getAlbumInfos().size() > position;
    }
    /**
     * Looks up the page view by position and returns its image frame, or the pager when either is
     * missing.
     */
    private View getItemImageView(int position){
        View itemView = imagePagerAdapter.getViews().get(position);

        View itemFrameLayout = null;

        if (itemView != null) {
            itemFrameLayout = itemView.findViewById(R.id.fl_image);
        }

        if (itemFrameLayout == null){
            itemFrameLayout = viewPager;
        }

        return itemFrameLayout;
    }
    /**
     * Sets the flag and both bars together so the tap toggle in the photo callback stays
     * consistent with what is shown.
     */
    private void setChromeVisible(boolean visible){
        if (!visible){
            isChromeVisible = false;
            if (titleLayout != null){
                titleLayout.setVisibility(View.GONE);
            }
            if (bottomLayout != null){
                bottomLayout.setVisibility(View.GONE);
            }
        }else {
            isChromeVisible = true;
            if (titleLayout != null){
                titleLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout != null){
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateAccostView(final int position) {
        // Hidden first, then shown only for a blog entity and an index inside the list. Selection
        // mode, which has no blog, always keeps it hidden.
        accostView.setVisibility(View.GONE);
        if (userPhotos != null && ListUtils.isNotEmpty(userPhotos.getAlbumInfos())
                && userPhotos.getAlbumInfos().size() > position && blogEntity != null){
            accostView.setVisibility(View.VISIBLE);
            accostView.bindItem(userPhotos.getAlbumInfos(),userPhotos.getAlbumInfos().get(position),blogEntity,position);
        }
    }
}
