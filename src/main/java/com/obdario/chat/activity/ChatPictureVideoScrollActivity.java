/*
 * Shows chat pictures and videos full screen as horizontally snapping pages, one page per message.
 * The message list is taken from the ChatMediaPreviewHolder singleton, and each page is drawn by a
 * picture or video binder chosen from the message's commType. Opening zooms in from the
 * thumbnail's recorded ImageViewInfo, and finish zooms back out. A scroll listener keeps
 * `position` on the visible page and starts ChatPlaybackManager for video pages. In burn mode,
 * read receipts go through a background countdown task; otherwise the message is marked read as
 * soon as it plays. Retract events from RxBus either end the current playback with a dialog or
 * remove that page.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.chat.adapter.binder.ChatPictureBinder;
import com.obdario.chat.adapter.binder.ChatVideoBinder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.utils.ChatMediaPreviewHolder;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.ChatPlaybackManager;
import com.obdario.chat.utils.ChatVideoController;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ImageTransitionHelper;
import com.obdario.common.util.pictureEffect.PictureEffectView;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.dynamic.animation.ImageViewInfoHelper;
import com.obdario.model.net.UrlHelper;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.nearby.model.bean.ImageViewInfo;
import com.obdario.share.ShareHelper;
import com.obdario.view.BaseObdaRioActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 图片视频滚动页面
 */
public class ChatPictureVideoScrollActivity extends BaseObdaRioActivity implements View.OnClickListener {

    public static final int RESULT_CODE_DELETED = 1;
    private PictureEffectView pictureEffectView;
    private RecyclerView pagerRecyclerView;
    /**
     * `position` indexes both `messages` and the adapter. It starts from the intent extra and is
     * then rewritten by the scroll listener. `lastPosition` starts at -1 so the first real page
     * change is not skipped.
     */
    private int position, lastPosition = -1;
    private LinearLayoutManager layoutManager;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private RelativeLayout titleBar;
    private View backgroundView;
    private ImageView backButton;
    private ImageView moreButton;
    private Observable<EventMsg> eventObservable;
    /**
     * Set by showRetractDialog; once true, video completion in burn mode no longer sends a receipt
     * or closes the screen.
     */
    private boolean retracted;
    private ChatVideoController videoController;
    private ChatPlaybackManager playbackManager;
    /**
     * Holds the one receipt countdown that may still be pending; scheduleReadReceipt cancels it
     * before creating a replacement.
     */
    private ReadReceiptTask readTask;
    /**
     * This list is also given to adapter.setItems, so the retract handler removes from it and then
     * calls notifyItemRemoved with the same index.
     */
    private List<ChatMessage> messages;
    private String userId;
    /**
     * Read from the intent. In burn mode long-press menus are disabled, and playback start and end
     * schedule receipt countdowns instead of marking the message read at once.
     */
    private boolean burnMode;
    private RelativeLayout titleContainer;
    private ImageView bannerColorView;

    /**
     * Works out the current message's thumbnail URL, stores it in its ImageViewInfo, loads the
     * bitmap to record its size, then runs the enter zoom. The pager stays hidden until that
     * animation starts so the full page does not flash before the transition.
     */
    private void loadCurrentThumbnail() {
        // Guards against an intent position outside the list; in that case no thumbnail work or
        // zoom happens.
        ChatMessage chatMessage = messages.size() > position && position >= 0 ? messages.get(position) : null;
        if (chatMessage == null) {
            return;
        }

        String thumbUrl = "";
        // For commType 1, a remote URL with size argument "1" is used when there is no local file;
        // otherwise a local URL is built from the local file name and the body.
        if (chatMessage.getCommType() == 1) {
            if (StringUtils.isEmpty(chatMessage.getLocalFileName())) {
                thumbUrl = UrlHelper.getImageUrl(chatMessage.getBody(), "1");
            } else {
                thumbUrl = CommonUtil.buildLocalImageUrl("file:/" + chatMessage.getLocalFileName(), chatMessage.getBody(), "1");
            }
        } else if (chatMessage.getCommType() == 10) {
            String string = "";
            if (!com.obdario.common.util.StringUtils.isBlank(chatMessage.getLocalFileName())) {
                // For a video with a local file, a cached cover named after the message id is
                // preferred; for msgID "m42" the path ends in "/m42localSmallVideo.bmp". It is
                // used only if that file exists.
                String uriString = Uri.parse(AppPaths.VIDEO_CACHE_DIR + "/" + chatMessage.getMsgID() + "localSmallVideo.bmp").toString();
                if (new File(uriString).exists()) {
                    string = uriString;
                }
            }
            // Falls back to the server cover URL whenever no local cover was found.
            if (StringUtils.isEmpty(string)) {
                string = UrlHelper.getVideoCoverUrl(chatMessage.getBody());
            }
            thumbUrl = string;
        }

        // The info is looked up by message id in the shared map. Without it, or without its pos,
        // the method returns before hiding the pager, so the page simply shows with no zoom.
        final ImageViewInfo info = ChatMediaPreviewHolder.getInstance().getImageViewInfoMap().get(chatMessage.getMsgID());
        if (info == null || info.getPos() == null) {
            return;
        }

        pagerRecyclerView.setVisibility(View.INVISIBLE);
        info.setThumb(thumbUrl);
        // Both failure and success lead to showWithAnimation; a failed load only skips recording
        // the bitmap size.
        ImageLoader2.getInstance().loadImage(com.obdario.common.util.StringUtils.toLoadableUrl(info.getThumb()), new ImageLoadingListener2<Bitmap>() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {
                showWithAnimation();
            }

            @Override
            public void onLoadingComplete(String imageUri, @NonNull @NotNull Bitmap resource, View view) {
                // The bitmap size is stored on the same info object that startZoomAnimation later
                // reads from the holder map and passes to ImageTransitionHelper.
                info.setBitmapWidth(resource.getWidth());
                info.setBitmapHeight(resource.getHeight());

                showWithAnimation();
            }

            private void showWithAnimation() {
                // Posted so it runs after pending layout, because startZoomAnimation returns false
                // when the page's view holder does not exist yet.
                pagerRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean animStarted = startZoomAnimation(true, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Makes the pager visible only when the animation actually begins.
                                pagerRecyclerView.setVisibility(View.VISIBLE);
                            }
                        });

                        // If the transition could not start, the pager is shown directly; without
                        // this it would stay INVISIBLE.
                        if (!animStarted) {
                            pagerRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

        });
    }

    /**
     * Takes the list out of the holder and clears the holder's copy right away. Returns false for
     * a null or empty list so onCreate can finish at once. The position defaults to 0 and burn
     * mode defaults to off.
     */
    private boolean readIntentExtras() {
        messages = ChatMediaPreviewHolder.getInstance().getMessages();
        ChatMediaPreviewHolder.getInstance().clearMessages();
        if (messages == null || messages.size() == 0) {
            return false;
        }

        position = getIntent().getIntExtra("KEY_CHAT_MESSAGE_POSITION", 0);
        userId = getIntent().getStringExtra("KEY_USERID");
        burnMode = getIntent().getBooleanExtra("KEY_CHAT_MESSAGE_BURN", false);
        return true;
    }

    /**
     * Connects a new ChatPlaybackManager to the controller view and sets the callbacks that drive
     * read state and burn-mode closing. The scroll listener and onPause treat a null manager as
     * "no playback".
     */
    private void initController() {
        videoController = findViewById(R.id.chatVideoController);

        playbackManager = new ChatPlaybackManager();
        playbackManager.setVideoController(videoController);
        playbackManager.setPlaybackListener(new ChatPlaybackManager.PlaybackListener() {
            @Override
            public void onPlaybackPrepared(int adapterPosition, ChatMessage message) {
                if (message != null) {
                    // Example: a 15-second countdown starts on prepare. If an 8-second video then
                    // completes, the 0-second task scheduled on completion cancels it, so the
                    // receipt goes out at the end rather than after 15 seconds.
                    if (burnMode) {
                        // 1. 播放开始尝试阅后即焚
                        scheduleReadReceipt(message, 15);
                    } else {
                        markAsRead(message);
                    }
                }
            }

            @Override
            public void onPlaybackCompleted(int adapterPosition, ChatMessage message) {
                // 1. 播放结束后尝试阅后即焚
                if (burnMode && !retracted && message != null) {
                    // A delay of 0 cancels any earlier countdown and sends the receipt at once if
                    // the task's checks pass.
                    scheduleReadReceipt(message, 0);
                    // 1.1 阅后即焚模式，看过后就销毁该页面
                    if (!StringUtils.nullToEmpty(message.getFromUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                        // 1.1.1 不是我发送出去的视频
                        finish();
                    }
                }
            }
        });

        playbackManager.createView(this);
    }

    /**
     * True when the current page is a video (commType 10). It indexes `messages` directly, so
     * callers rely on `position` being in range. startZoomAnimation checks this before calling it,
     * and finish only calls it from an animation that passed that check.
     */
    private boolean isCurrentVideo() {
        ChatMessage chatMessage = messages.get(position);
        return chatMessage != null && chatMessage.getCommType() == 10;
    }

    /**
     * Registers on RxBus under this class's name. Only events of type 1 carrying a String message
     * id are handled.
     */
    private void subscribeRetractEvents() {
        eventObservable = RxBus.getInstance().register(ChatPictureVideoScrollActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg msg) {
                if (msg.getType() != 1) {
                    return;
                }

                if (msg.getMsg() instanceof String) {
                    String msgId = (String) msg.getMsg();
                    // When nothing is playing, only the removal of the message below applies.
                    ChatMessage current = playbackManager == null ? null : playbackManager.getCurrentMessage();
                    // If the retracted message is the one playing, the dialog is shown and
                    // playback stops. The dialog's OK then closes the screen.
                    if (current != null && msgId.equals(current.getMsgID())) {
                        showRetractDialog("消息已撤回");
                        playbackManager.stop();
                    } else {
                        // 撤回的不是当前播放的消息，从列表中移除
                        for (int i = 0; i < messages.size(); ++i) {
                            ChatMessage listMessage = messages.get(i);
                            if (msgId.equals(listMessage.getMsgID())) {
                                messages.remove(listMessage);
                                adapter.notifyItemRemoved(i);

                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Nulls the field after release so later callbacks such as onPause and the scroll listener
     * skip playback calls.
     */
    private void releaseController() {
        if (playbackManager != null) {
            playbackManager.release();
            playbackManager = null;
        }
    }

    /**
     * Builds a bottom-sheet menu for the current page. "Download/save" is always listed. "Report"
     * is listed only when the sender is not the user from UserManager. Menu ids 0 and 2 take no
     * action when picked.
     */
    private void showMessageMenu() {
        final CustomObdarioBottomDialog customObdarioBottomDialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>();
        new ListDialogBinder.ListDialogBean(0, "发送给星河好友");
        listDialogBeans.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        new ListDialogBinder.ListDialogBean(2, "分享");
        ChatMessage chatMessage = null;
        // With a null list or an out-of-range position, chatMessage stays null. This hides the
        // report item and turns save into a no-op.
        if(null != messages && position < messages.size()) {
            chatMessage = messages.get(position);
        }

        if (chatMessage != null && !UserManager.getInstance().getUserId().equals(chatMessage.getFromUserid())) {
            listDialogBeans.add(new ListDialogBinder.ListDialogBean(3, "举报"));
        }
        customObdarioBottomDialog.setData(listDialogBeans);

        // Captured once, so a pick acts on the page that was current when the menu opened, even if
        // the user has since swiped.
        final ChatMessage clickedMessage = chatMessage;
        customObdarioBottomDialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        // Without storage permission, this routes to the permission screen with
                        // request code 9911 and saves nothing on this pick.
                        if (!PermissionUtils.hasPermission(ChatPictureVideoScrollActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(ChatPictureVideoScrollActivity.this, 9911);
                        } else {
                            // An empty body gives no media reference to build a URL from, so
                            // nothing is saved.
                            if (clickedMessage == null || !StringUtils.isNotEmpty(clickedMessage.getBody())) {
                                return;
                            }
                            // 保存图片或视频
                            if (clickedMessage.getCommType() == 10) { //Video
                                String imageUrl = "";
                                // The video URL is built from the body and handed to ShareHelper
                                // with the "save_video" action under the current user's id.
                                imageUrl = UrlHelper.getVideoUrl(clickedMessage.getBody());

                                ShareHelper shareHelper = new ShareHelper();
                                shareHelper.setActivity(ChatPictureVideoScrollActivity.this);
                                shareHelper.setAction("save_video");
                                shareHelper.setVideoUrl(imageUrl);
                                shareHelper.setUserId(ApplicationBase.getCurrentUser().getUserid());
                                shareHelper.start(ApplicationBase.getCurrentUser().getUserid(), "");
                            } else if (clickedMessage.getCommType() == 1) { //Image
                                String imageUrl = "";
                                // Images are saved with size argument "0", unlike the "1" used for
                                // the thumbnail.
                                imageUrl = UrlHelper.getImageUrl(clickedMessage.getBody(), "0");

                                ShareHelper shareHelper = new ShareHelper();
                                shareHelper.setActivity(ChatPictureVideoScrollActivity.this);
                                shareHelper.setAction("save_image");
                                shareHelper.setImageUrl(imageUrl);
                                shareHelper.setUserId(ApplicationBase.getCurrentUser().getUserid());
                                shareHelper.start(ApplicationBase.getCurrentUser().getUserid(), "");
                            }
                        }
                        break;
                    }
                    case 2: {
                        break;
                    }
                    case 3: {
                        // The analytics event is recorded before the null check, so it is counted
                        // even when there is no message to report.
                        AnalyticsUtil.recordEventCode(23);
                        if (clickedMessage == null) {
                            return;
                        }

                        // The message body is reported as the mid, and commType 10 selects the
                        // video scene.
                        reportMessage(clickedMessage.getBody(),clickedMessage.getFromUserid(), clickedMessage.getCommType() == 10);
                        break;
                    }
                }

            }
        });
        customObdarioBottomDialog.show();
    }

    /**
     * Unregisters the same observable under the same key used in subscribeRetractEvents.
     */
    private void unsubscribeRetractEvents() {
        if (eventObservable != null) {
            RxBus.getInstance().unregister(ChatPictureVideoScrollActivity.class.getName(), eventObservable);
        }
    }

    /**
     * Finds the views, wires drag-to-dismiss, the pager, the two binders and the type linker, then
     * fills the adapter. It needs `messages` and `userId`, so it must run after readIntentExtras.
     */
    private void initView() {
        bannerColorView = findViewById(R.id.banner_color);

        titleBar = findViewById(R.id.title_ll);
        backButton = findViewById(R.id.imageLeftReturn);
        moreButton = findViewById(R.id.imageRightMore);
        // This uses the same id as titleBar, so the visibility changes made through titleContainer
        // and titleBar act on the same view.
        titleContainer = findViewById(R.id.title_ll);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        backgroundView = findViewById(com.xinmei.android.R.id.view_bg);
        pagerRecyclerView = findViewById(com.xinmei.android.R.id.recycler_view);
        pictureEffectView = findViewById(R.id.pictureEffectView);
        // Drag callbacks: dismissing finishes through the zoom-out, a drag start hides the
        // controller and title bar, progress fades the background, and a restore puts back what
        // was hidden.
        pictureEffectView.setPictureEffectListenerAdapter(new PictureEffectView.PictureEffectListenerAdapter() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                finish();
            }

            @Override
            public void onRestore() {
                super.onRestore();

                backgroundView.setAlpha(1);
                // The saved visibility sits in the view's own tag keyed by its id. It is restored
                // only when onDragStart stored an Integer there.
                Object controllerVisibility = videoController.getTag(R.id.chatVideoController);
                if (controllerVisibility != null && controllerVisibility instanceof Integer) {
                    videoController.setVisibility((int) controllerVisibility);
                }

                Object titleBarVisibility = titleBar.getTag(R.id.title_ll);
                if (titleBarVisibility != null && titleBarVisibility instanceof Integer) {
                    titleBar.setVisibility((int) titleBarVisibility);
                }
            }

            @Override
            public void onDragStart() {
                super.onDragStart();
                if (videoController.getVisibility() == View.VISIBLE) {
                    // The visibility is stored only when the view was visible. A null tag makes
                    // onRestore leave an already hidden view hidden.
                    videoController.setTag(R.id.chatVideoController, videoController.getVisibility());
                    videoController.setVisibility(View.GONE);
                } else {
                    videoController.setTag(R.id.chatVideoController, null);
                }

                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.setTag(R.id.title_ll, titleBar.getVisibility());
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setTag(R.id.title_ll, null);
                }
            }

            @Override
            public void onDragProgress(float progress) {
                super.onDragProgress(progress);
                // Background alpha follows drag progress, so the black backdrop fades as the page
                // is pulled away.
                backgroundView.setAlpha(progress);
            }
        });

        // A horizontal layout with PagerSnapHelper makes each swipe settle on exactly one page.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(pagerRecyclerView);
        layoutManager.setInitialPrefetchItemCount(5);
        layoutManager.setRecycleChildrenOnDetach(true);
        pagerRecyclerView.setLayoutManager(layoutManager);
        pagerSnapHelper.findSnapView(layoutManager);
        pagerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Acts only when the first visible page changes and some page is fully visible.
                // Callbacks in mid-swipe, where the fully visible position is -1, return before
                // lastPosition is updated, so the change is handled on a later callback.
                position = layoutManager.findFirstVisibleItemPosition();
                if (position == lastPosition) {
                    return;
                }

                int firstCompletelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstCompletelyPosition == -1) {
                    return;
                }

                if (messages != null && position < messages.size()) {
                    ChatMessage chatMessage = messages.get(position);
                    // A new page with a non-empty body shows the title bar again and stops
                    // whatever was playing. A video page then starts playback with the controller
                    // shown, while a picture page hides the controller.
                    if (chatMessage != null && StringUtils.isNotEmpty(chatMessage.getBody()) && playbackManager != null) {
                        titleContainer.setVisibility(View.VISIBLE);
                        playbackManager.stop();
                        if (chatMessage.getCommType() == 10) {
                            playbackManager.play(recyclerView, position, chatMessage);
                            videoController.setVisibility(View.VISIBLE);
                        } else {
                            videoController.setVisibility(View.GONE);
                        }
                    }
                }

                // Recorded only after the page change has been handled, so repeated scroll
                // callbacks on the same page return early above.
                lastPosition = layoutManager.findFirstVisibleItemPosition();
            }
        });


        BaseBinder<ChatMessage, ChatPictureBinder.ViewHolder> chatPictureBinder = new ChatPictureBinder(userId);
        chatPictureBinder.setOnLongItemClickListener(new BaseBinder.LongItemClickListener() {
            @Override
            public void OnLongItemClick(View view, Object data) {
                // Long-press does nothing in burn mode or for messages whose state is 4, 0 or 1;
                // any other case opens the menu.
                if (burnMode) {
                    return;
                }

                if (data instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) data;
                    if (chatMessage.getState() == 4 || chatMessage.getState() == 0 || chatMessage.getState() == 1) {
                        return;
                    }
                }

                showMessageMenu();
            }
        });
        BaseBinder<ChatMessage, ChatVideoBinder.ViewHolder> chatVideoBinder = new ChatVideoBinder();
        chatVideoBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                // A tap on the pause icon toggles playback. Any other tap on a video page shows or
                // hides the title bar and controller together.
                if (view.getId() == R.id.pause_iv) {
                    if (playbackManager != null) {
                        playbackManager.togglePause();
                    }
                } else {
                    if (titleContainer.getVisibility() == View.VISIBLE) {
                        titleContainer.setVisibility(View.GONE);
                        videoController.setVisibility(View.GONE);
                    } else {
                        titleContainer.setVisibility(View.VISIBLE);
                        videoController.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        chatVideoBinder.setOnLongItemClickListener(new BaseBinder.LongItemClickListener() {
            @Override
            public void OnLongItemClick(View view, Object data) {
                if (burnMode) {
                    return;
                }

                if (data instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) data;
                    if (chatMessage.getState() == 4 || chatMessage.getState() == 0 || chatMessage.getState() == 1) {
                        return;
                    }
                }

                showMessageMenu();
            }
        });

        // The linker returns 1 (chatVideoBinder) only for commType 10. Every other type, including
        // unknown ones, is drawn by the picture binder at index 0.
        adapter.register(ChatMessage.class)
                .to(chatPictureBinder, chatVideoBinder)
                .withLinker(new Linker<ChatMessage>() {
                    @Override
                    public int index(int position, @NonNull @NotNull ChatMessage chatMessage) {
                        if (chatMessage.getCommType() == 10) {
                            // Video type
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
        adapter.setItems(messages);
        pagerRecyclerView.setAdapter(adapter);
        // Jumps to the page from the intent when it is in range; otherwise the pager starts at the
        // first page.
        if (messages.size() > 0 && position < messages.size()) {
            pagerRecyclerView.scrollToPosition(position);
        }


    }

    /**
     * Shows a non-cancelable dialog with a single OK button, and picking OK closes the screen. It
     * also writes false to the "retract_first" user preference and sets `retracted`.
     */
    private void showRetractDialog(String title) {
        CustomObdarioDialogs retractedDialog = new CustomObdarioDialogs(this);
        retractedDialog.setTitle("撤回提示");
        retractedDialog.setMessage(title);
        retractedDialog.setCanceledOnTouchOutside(false);
        retractedDialog.setCancelable(false);
        retractedDialog.setButtonTexts("确定", null, null);
        retractedDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object onClickData, Object data) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    finish();
                }
            }
        });
        retractedDialog.show();
        AppPrefs.putUserBoolean("retract_first", false);
        retracted = true;
    }

    /**
     * Runs the exit zoom and does the real finish in onAnimationEnd with no window transition.
     * When the zoom cannot start, for example when onCreate finishes with no messages, the
     * activity finishes at once.
     */
    @Override
    public void finish() {
        boolean animStarted = startZoomAnimation(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ChatPictureVideoScrollActivity.super.finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At the start of the zoom-out, pictures lose the page background, and the title
                // bar and banner are hidden for both pictures and videos.
                if (!isCurrentVideo()) {
                    backgroundView.setBackgroundResource(0);
                }
                titleBar.setVisibility(View.GONE);
                bannerColorView.setVisibility(View.GONE);
            }
        });

        if (!animStarted) {
            super.finish();
            overridePendingTransition(0, 0);
        }

        // The shared info map is cleared in both paths, right after the transition has been handed
        // its info.
        ChatMediaPreviewHolder.getInstance().getImageViewInfoMap().clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageLeftReturn: {
                finish();
                break;
            }
            case R.id.imageRightMore: {
                showMessageMenu();
                break;
            }
        }
    }
    /**
     * The order matters: extras first, because initView needs `messages` and `userId`. Then views,
     * the controller and the retract subscription, and the thumbnail zoom last, once the adapter
     * is set.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_picture_video_scroll);
        // The status bar tint view is sized to the status bar height and the status bar is made
        // transparent, so content draws beneath it.
        StatusBarHelper.setBarHeight(findViewById(com.xinmei.android.R.id.statusBarTintView));
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setTransparentStatusBar(this);

        if (!readIntentExtras()) {
            finish();
            return;
        }


        initView();
        initController();
        subscribeRetractEvents();

        // The navigation bar is set to black only on API 21 and above, where
        // Window.setNavigationBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setNavigationBarColor(getResources().getColor(R.color.black));
            }
        }
        loadCurrentThumbnail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback and drops the RxBus subscription when the activity is destroyed.
        releaseController();
        unsubscribeRetractEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playbackManager != null) {
            // Pauses playback when the screen leaves the foreground.
            playbackManager.pause();
        }
    }

    /**
     * 将对方发送的消息标记为已读，并发送广播通知
     */
    private void markAsRead(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        // 1.只对对方发送的消息设为已读
        if (StringUtils.nullToEmpty(chatMessage.getFromUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
            return;
        }

        // 2.你是否已经将消息设为已读
        if (chatMessage.getState() == 6) {
            return;
        }

        // 3.带 serverId 的发送类消息不处理
        if (StringUtils.isNotEmpty(chatMessage.getServerId()) && "send".equals(chatMessage.getMsgSendType())) {
            return;
        }

        // 4. 更新消息状态为已读
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateState(chatMessage.getMsgID(), 6);
        Intent intent = new Intent(BroadcastActions.MESSAGE_READ);
        intent.putExtra("msgId", chatMessage.getMsgID());
        MessageSender.sendBroadcast(intent);
    }

    /**
     * Hands the current page's views and ImageViewInfo to ImageTransitionHelper. The caller passes
     * true when opening and false when finishing. It returns false when the position is outside
     * the list or adapter, or when the page has no laid-out view holder; callers then show or
     * finish without animation.
     */
    private boolean startZoomAnimation(boolean startFrom, AnimatorListenerAdapter listener) {
        if (messages == null || position < 0 || messages.size() <= position) {
            return false;
        }

        ChatMessage chatMessage = messages.get(position);
        if (pagerRecyclerView.getAdapter() == null || pagerRecyclerView.getAdapter().getItemCount() <= position) {
            return false;
        }

        RecyclerView.ViewHolder viewHolder = pagerRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return false;
        }

        FrameLayout player = viewHolder.itemView.findViewById(R.id.fl_image);
        PhotoView photoView = viewHolder.itemView.findViewById(R.id.image);
        ImageView imageView = viewHolder.itemView.findViewById(R.id.image_scale);
        ImageViewInfo info = ChatMediaPreviewHolder.getInstance().getImageViewInfoMap().get(chatMessage.getMsgID());
        if (info == null) {
            // Without a recorded info, one is built from the view_space view, so pages not opened
            // from the chat list can still animate.
            info = ImageViewInfoHelper.buildImageViewInfo(findViewById(R.id.view_space));
        }

        return ImageTransitionHelper.getInstance().startTransition(info, pagerRecyclerView, player, photoView, imageView, startFrom, isCurrentVideo(), listener);
    }

    /**
     * @param title   被举报消息的 body，作为 mid 上报
     * @param userId  被举报的用户 id
     * @param isVideo 是否为视频消息
     * @desc 作用 发起对聊天图片或视频的举报
     */
    public void reportMessage(String title,String userId,boolean isVideo) {
        // The report scene is "chat_video" for videos and "chat_picture" otherwise.
        String scene = isVideo ? "chat_video":"chat_picture";
        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        reportParamsBean.setReportScene(scene);
        reportParamsBean.setUserid(userId);
        reportParamsBean.setMid(title);
        CommonUtil.startReport(reportParamsBean);
    }

    /**
     * Only messages from the other side are handled. Any earlier countdown is cancelled so that at
     * most one receipt task is pending, and a new task starts only while
     * NewChatBaseActivity.activeChatActivity is set.
     */
    private void scheduleReadReceipt(ChatMessage chatMessage, int delaySeconds) {
        if (chatMessage == null) {
            return;
        }

        // 只处理对方发送的消息
        if (StringUtils.nullToEmpty(chatMessage.getFromUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
            return;
        }

        if (readTask != null) {
            readTask.setCancelled(true);
        }

        if (NewChatBaseActivity.activeChatActivity != null) {
            // The task is given the activity's userId, which later becomes the target of the read
            // command. AsyncTask.execute runs tasks one after another, so a new task waits until a
            // cancelled one leaves its loop, which takes at most about a second.
            readTask = new ReadReceiptTask(userId, chatMessage, delaySeconds);
            readTask.execute();
        }
    }

    /**
     * 用于阅后即焚的任务调度。
     */
    private static class ReadReceiptTask extends AsyncTask<Void, Void, Void> {

        private final String userId;
        private final ChatMessage message;
        private final int delaySeconds;
        /**
         * Volatile because it is set on the main thread and read by the background loop.
         */
        private volatile boolean cancelled;

        public ReadReceiptTask(String userId, ChatMessage chatMessage, int delaySeconds) {
            this.userId = userId;
            this.message = chatMessage;
            this.delaySeconds = delaySeconds;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (message == null) {
                return null;
            }

            int seconds = delaySeconds;
            try {
                while (seconds > 0 && !cancelled) {
                    Thread.sleep(1000);
                    --seconds;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (cancelled) {
                return null;
            }

            ChatMessageDao dao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            // The message is read again from the DAO to get its current state and server fields;
            // the captured message is still used for the type and burn checks.
            ChatMessage msg = dao.getMessage(message.getMsgID());

            if (msg == null) {
                return null;
            }

            if (StringUtils.isNotEmpty(msg.getServerId()) && "send".equals(msg.getMsgSendType())) {
                return null;
            }

            // 1. 判断是否需要进行阅后即焚
            if ((message.getCommType() != 10 || ChatMessageUtils.isExcludedVideo(message))
                    && !ChatMessageUtils.isBurnAfterRead(message)) {
                return null;
            }

            // 2. 已经是已读状态则不再处理
            if (msg.getState() == 6) {
                return null;
            }

            // State 6 is stored before the command is sent, so a second task for the same message
            // stops at the state check above.
            dao.updateState(message.getMsgID(), 6);

            // 3. 发送阅后即焚已读消息
            ChatMessageFactory.sendCommand("ReadMsg", ChatMessageFactory.buildReadContent(message, ApplicationBase.getCurrentUser().getUserid()), userId);

            // 4. 通知阅后即焚事件
            try {
                // The event payload is a JSON string holding the user id and message id. Any
                // failure building or posting it is printed and ignored.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("KEY_USERID", userId);
                jsonObject.put("KEY_CHAT_MESSAGE_ID", message.getMsgID());
                EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_044", jsonObject.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
