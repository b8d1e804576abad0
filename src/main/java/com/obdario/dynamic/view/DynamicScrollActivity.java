/*
 * Shows a full-screen, horizontally paged gallery of blog posts. Each picture of a picture blog
 * becomes its own page, and a blog without a picture list stays one page. parseIntent builds the
 * page list (blogs) from the launching intent before initView wires up the RecyclerView, so the
 * scroll listener can treat currentIndex as an index into blogs. As pages settle, the listener
 * rebinds the overlay through bindBlog, moves the single shared video player with playVideoAt, and
 * asks the presenter for more posts; those come back through onGalleryBlogs to appendBlogs or
 * prependBlogs. Praise, comment and share changes reach every split copy of a blog through
 * EVENT_CODE_0020 messages, and entering and leaving animate between the tapped thumbnail and the
 * page through runImageTransition.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.EditTextUtils;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeHelper;
import com.rensavio.obdario.commonlibrary.utils.NavigationBarUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.EventDispatcher;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ImageTransitionHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.view.TransAnimView;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.PictureBinder;
import com.obdario.dynamic.adapter.VideoBinder;
import com.obdario.dynamic.animation.ClickGestureListener;
import com.obdario.dynamic.animation.ImageViewInfoHelper;
import com.obdario.dynamic.bean.GalleryBlogBean;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.live.utils.ViewAnimator2;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.ResponseCallback;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.widget.PhotoPraiseView;
import com.obdario.nearby.entity.MoreOperationBean;
import com.obdario.nearby.model.bean.ImageViewInfo;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.dialog.MoreOperationDialog;
import com.obdario.share.ShareHelper;
import com.obdario.view.BaseActivity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the presenter's gallery callbacks (onGalleryBlogs, onBlogChanged, refreshGallery,
 * setPresenter), the keyboard listener that sizes the emoji panel, and the emoji callback that
 * edits the comment box; one click handler serves every overlay button by view id.
 */
@EventMarker
public class DynamicScrollActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeHelper.OnKeyboardChangeListener, EmojiFragment.OnEmojiSelectedListener, DynamicContract.GalleryView {
    private static final String TAG = "DynamicScrollActivity";

    /**
     * Filled by setPresenter, which DynamicPresenter's constructor calls during onCreate;
     * null-checked in the scroll listener and onDestroy but used directly in parseIntent and the
     * share click.
     */
    private DynamicContract.DynamicPresenter presenter;
    /**
     * Comment text with any reply mention stripped; sendComment sets it, onCommentPublished reads
     * it and then resets it to empty.
     */
    private String commentContent = "";
    /**
     * Id of the blog last bound by bindBlog; sendComment posts to this id, so a comment targets
     * the page that was bound last.
     */
    private String blogId;
    /**
     * Keyboard height minus the navigation bar height when a bar is present, as stored by
     * onKeyboardChanged.
     */
    private int keyboardHeight = 100;
    /**
     * Navigation bar height, read on the first keyboard event where a bar exists; zero means it
     * has not been read yet.
     */
    private int keyboardBase = 0;
    /**
     * Deep-copies a blog by a JSON round trip, so each picture page of one blog can carry its own
     * positions value.
     */
    private JsonParser jsonParser = new JsonParser();
    /**
     * Fragment currently shown in the tool panel; showFragment detaches it before attaching or
     * adding the next one.
     */
    private Fragment currentFragment;
    private KeyboardChangeHelper keyboardHelper;

    //blogInfo最原先的索引和当前的索引；
    private int initialIndex = 0;
    /**
     * Adapter position of the page in focus, an index into blogs. onScrolled updates it,
     * prependBlogs shifts it, and currentBlog and currentImageInfo read it, so it must stay inside
     * blogs once blogs is non-empty.
     */
    private int currentIndex = 0;
    //进入点的博客；
    private int matchedIndex = 0;
    private String currentUserId;
    private String nickname;
    private String avatar;
    private String avatarVerify;
    private String replyUserId;
    private String replyNickname;
    /**
     * Counts are kept as the server's strings; bindBlog copies them from the bound blog and
     * onCommentPublished increments commentCount.
     */
    private String commentCount;
    private String shareCount;
    private String praiseCount;
    /**
     * Unsplit blogs as received, one entry per post. The scroll listener requests more pages only
     * while this list is non-empty, and appendBlogs and prependBlogs add each server batch to it.
     */
    private List<BlogEntity> loadedBlogs = new ArrayList<>();
    /**
     * True while an up or down page request is pending; onGalleryBlogs and refreshGallery clear
     * it, so the scroll listener sends one request at a time.
     */
    private boolean loadingMore = false;
    /**
     * Set once an 'up' or 'down' request returns no data; after that the scroll listener never
     * requests that direction again.
     */
    private boolean reachedTop = false;
    private boolean reachedBottom = false;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * 140 minus the text length when the input is longer than 140 characters, otherwise zero; the
     * send button posts only when this is not negative.
     */
    private int remainingChars = 0;

    /**
     * Maps each BlogEntity to PictureBinder or VideoBinder through the linker set in initView. Its
     * item list is blogs itself, so changes to blogs need a notify call to appear.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private VideoBinder videoBinder;
    //用以实现列表画廊式滑动，有则全局变量使用；
    private List<BlogEntity> blogs = new ArrayList<>();

    /**
     * Blocks a second sendComment while one request is pending.
     */
    private boolean commenting = false;
    /**
     * Launch values from the 'userid', 'blogId' and 'picture' extras. currentBlog builds a
     * placeholder from them while blogs is empty, and the super-like click prefers targetUserId.
     */
    private String targetUserId = "", targetBlogId = "", targetPicture = "";
    /**
     * Thumbnail geometry from the 'imageViewInfo' extra; the enter and exit transitions use it
     * whenever currentImageInfo yields nothing.
     */
    private ImageViewInfo initialImageInfo;
    private boolean loadBlogOnStart = true;
    /**
     * Page index and blog recorded at the end of the previous settled scroll. While lastIndex is
     * -1, the scroll listener plays the current video directly instead of comparing it with a
     * previous page.
     */
    private int lastIndex = -1;
    /**
     * Overlay holding the launch picture; while it is visible, runImageTransition animates its
     * views instead of the page's views.
     */
    private TransAnimView transAnimView;
    private BlogEntity visibleBlog = null;


    /**
     * Runs parallel to blogs after buildImageList or buildVideoIndex: one picture per picture page
     * and null for a page without pictures, so currentImageInfo can index it with currentIndex.
     */
    private List<BlogImageEntity> pictureList = new ArrayList<>();

    /**
     * URLs already added to listPlayer, so that each URL is added only once.
     */
    private List playedUrls = new ArrayList<>();
    private TextureView textureView;
    /**
     * Surface wrapping the TextureView's texture; it is replaced, and the old one released,
     * whenever a new texture becomes available.
     */
    private Surface surface;
    /**
     * Single player shared by every video page; playVideoAt points it at the current page's URL.
     */
    private AliListPlayer listPlayer;
    private VideoBinder.ViewHolder videoHolder;
    /**
     * Inflated once in initPlayer and moved into whichever video page is playing; stopVideo
     * removes it again.
     */
    private View playerView;

    /**
     * True once the exit transition has started. finish returns early while it is set, and
     * hideTransAnimView skips hiding the overlay that the exit animation may be using.
     */
    boolean finishing = false;

    private ConstraintLayout rootLayout;
    private ImageView bannerColor;
    private RelativeLayout titleLayout;
    private LinearLayout bottomLayout, giftLayout, commentLayout, shareLayout;
    private TextView contentText, timeText, giftText, commentText, shareText, countText;
    private ImageView heartView, loveView, commentIcon, shareIcon;
    private PhotoPraiseView praiseView, commentView;
    /**
     * Fade the banner and title between alpha 1 and 0 over 200 ms; initAnimators creates them, and
     * onDestroy cancels and clears them.
     */
    private ValueAnimator hideAnimator, showAnimator;
    private FrameLayout toolPanel, toolFrame;
    private SVGAImageView superLikeView, accostView;
    private LinearLayout giftButton, superLikeButton;


    /**
     * Pulses the gift button to 95% size and back over 500 ms, running the X and Y scale animators
     * together.
     */
    private void animateGiftButton() {
        // X方向的缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftButton, "scaleX", 1.0f, 0.95f, 1.0f);
        scaleXAnimator.setDuration(500); // 动画持续时间

        // Y方向的缩放动画
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftButton, "scaleY", 1.0f, 0.95f, 1.0f);
        scaleYAnimator.setDuration(500); // 动画持续时间

        // 将X和Y方向的动画同时播放
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


            }
        });
    }

    private EditText commentInput;


    private LinearLayout inputLayout;
    private CheckBox expressCheckBox;
    private TextView sendText;
    /**
     * Set on every change of the emoji check box. onKeyboardChanged reads it to tell a keyboard
     * hidden for the emoji panel from one closed by the user, then resets it.
     */
    private boolean expressOpened;


    /**
     * Validates the input, strips a reply mention and posts the comment. Every early return after
     * the commenting flag is set clears it again, and the request callbacks clear it when the post
     * ends.
     */
    private void sendComment() {

        String content = commentInput.getText().toString();
        if (!StringHelper.isNotEmpty(content)) {
            return;
        }
        // A pending request wins; the tap is dropped, not queued.
        if (commenting) return;
        content = RensaVioEmojiManager.getInstance().parseEmoji(content);
        commenting = true;
        String reply_name1 = null;
        String reply_name2 = null;
        // Both forms of the reply prefix are built so that an input made only of '@name:' or
        // '@name' counts as empty.
        if (StringHelper.isNotEmpty(replyNickname)) {
            reply_name1 = "@" + replyNickname + ":";
            reply_name2 = "@" + replyNickname;
        }
        if ((!StringHelper.isEmpty(reply_name1) && reply_name1.equals(content)) || (!StringHelper.isEmpty(reply_name2) && reply_name2.equals(content))) {
            ToastUtil.show("请填写评论内容");
            commenting = false;
            return;
        }

        // Removes the mention, checking the colon form first: with replyNickname 'Ann', '@Ann:hi'
        // becomes 'hi' and '@Ann hi' becomes ' hi'. replace removes every occurrence, not only the
        // leading one.
        if (StringHelper.isNotEmpty(replyNickname) && content.indexOf("@" + replyNickname + ":") > -1) {
            commentContent = content.replace("@" + replyNickname + ":", "");
        } else if (StringHelper.isNotEmpty(replyNickname) && content.indexOf("@" + replyNickname) > -1) {
            commentContent = content.replace("@" + replyNickname, "");
        } else {
            commentContent = content;
        }

        if (StringHelper.isEmpty(commentContent)) {
            ToastUtil.show("请填写评论内容");
            commenting = false;
            return;
        }
        // Form POST to the comment endpoint on the current API host; replyto_userid carries
        // replyUserId, which onCommentPublished resets to empty after each published comment.
        String qurl = "https://blognew." + NetApi.getHost() + "/comment_publish.php";
        RequestParams params = new RequestParams(qurl);
        NetResult.addCommonParams(params);
        params.addBodyParameter("blog_id", blogId);
        params.addBodyParameter("content", commentContent);
        params.addBodyParameter("replyto_userid", replyUserId);
        x.http().post(params, new ResponseCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                commenting = false;
            }

            // Shows a failure toast; the commenting flag is left for onFinished to clear.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NetResult.handleError(ex);
                ToastUtil.show("发送失败");
            }

            @Override
            public void onFinished() {
                commenting = false;
            }

            @Override
            public void onSuccess2(String result) {
                commenting = false;
                if (!StringHelper.isNotEmpty(result))
                    return;

                JSONObject jsonObject = JsonUtils.parse(result, false);
                int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                String content = JsonUtils.getString(jsonObject, "content");

                // errno 0 means the comment was published: counters and input are updated, the
                // matching blog copy gets the new count, the panel closes and the server's message
                // is shown. Other codes show that message, or a generic failure when it is empty.
                if (errno == 0) {
                    String comment_id = JsonUtils.getString(jsonObject, "comment_id");
                    String dateline = JsonUtils.getString(jsonObject, "dateline");
                    onCommentPublished(comment_id, dateline);
                    CommonUtil.handleActionResult(DynamicScrollActivity.this, jsonObject, currentBlog(), "2");
                    // findBlogById returns only the first split copy; the other copies of the blog
                    // get the count from the EVENT_CODE_0020 message that onCommentPublished
                    // posts.
                    BlogEntity entity = findBlogById(blogId);
                    if (entity != null) {
                        entity.setComments(commentCount);
                    }
                    hideInputPanel();
                    ToastUtils.showMessage(content);
                } else {
                    if (StringHelper.isNotEmpty(content))
                        ToastUtil.show(content);
                    else
                        ToastUtil.show("发送失败");
                }
            }
        });

    }

    /**
     * Rebinds the overlay to currentBlog(), which is a placeholder built from the launch extras
     * while blogs is empty.
     */
    private void bindCurrentBlog() {
        BlogEntity blog = currentBlog();
        bindBlog(blog);
    }

    /**
     * Refreshes the overlay texts, counters and icons for one page. View updates are posted to run
     * on a later UI pass, but the count strings and blogId are stored at once, so sendComment and
     * onCommentPublished see the new blog immediately.
     */
    private void bindBlog(BlogEntity blog) {
        // 1. 显示/隐藏
        contentText.post(new Runnable() {
            @Override
            public void run() {
                if (contentText == null) {
                    return;
                }
                // A description shows both the text and the divider line; without one, both are
                // gone.
                if (!StringUtils.isEmpty(blog.getDescription())) {
                    contentText.setText(blog.getDescription());
                    contentText.setVisibility(View.VISIBLE);
                    findViewById(R.id.line).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.line).setVisibility(View.GONE);
                    contentText.setVisibility(View.GONE);
                }
            }
        });//文字描述

        //默认，如果在底部发现自己的礼物消隐；
        giftButton.post(new Runnable() {
            @Override
            public void run() {
                // Chooses between the gift and super-like buttons by comparing the blog's author
                // with the signed-in user.
                updateGiftVisibility(blog.getUserid());
            }
        });


        // 图片计数
        countText.post(new Runnable() {
            @Override
            public void run() {
                if (countText == null) {
                    return;
                }
                // The counter uses the page's position within its blog: position 1 of 3 pictures
                // shows '2/3'. Video blogs, single-picture blogs and blogs without a picture list
                // hide it.
                if (!StringUtils.isEmpty(blog.getVideo_url())) {
                    countText.setVisibility(View.GONE);
                } else if (blog.getPictures() != null && blog.getPictures().size() == 1) {
                    countText.setVisibility(View.GONE);
                } else if (blog.getPictures() != null) {
                    countText.setText((blog.getPositions() + 1) + "/" + blog.getPictures().size());
                    countText.setVisibility(View.VISIBLE);
                } else {
                    countText.setVisibility(View.GONE);
                }
            }
        });

        // 时间
        timeText.post(new Runnable() {
            @Override
            public void run() {
                if (timeText != null) {
                    timeText.setText(blog.getFormat_dateline());
                }
            }
        });


        // 回复
        if (contentText.getTag() != null) {
            // contentText's tag holds the id of the blog bound last. The comment draft is cleared
            // only when this page belongs to a different blog or either id is empty, so swiping
            // between pictures of one blog keeps the draft.
            String flag = (String) contentText.getTag();
            if (commentInput != null) {
                commentInput.post(new Runnable() {
                    @Override
                    public void run() {
                        if (commentInput == null) {
                            return;
                        }
                        if (!(StringUtils.isEmpty(flag) || StringUtils.isEmpty(blog.getId()) || !flag.equals(blog.getId()))) {
                            return;
                        }
                        commentInput.setText("");
                        commentInput.setHint("请输入评论");
                    }
                });
            }
        }
        // Stored synchronously, unlike the posted view updates around it.
        commentCount = blog.getComments();
        shareCount = blog.getShares();
        praiseCount = blog.getPraises();
        blogId = blog.getId();

        giftText.post(new Runnable() {
            @Override
            public void run() {
                // An empty or zero count shows a label instead of a number.
                if (StringHelper.isNotEmpty(blog.getPraises()) && !"0".equals(blog.getPraises()))
                    giftText.setText(blog.getPraises());
                else
                    giftText.setText("赞");
                // Praise icon states: icon_3 when the count is positive and the user has praised,
                // icon_2 for a positive count not praised by the user, icon_1 with no number for
                // zero.
                if (StringHelper.parseInt(blog.getPraises()) > 0) {
                    praiseView.getTv_praise_num().setText(blog.getPraises());
                    praiseView.getTv_praise_num().setVisibility(View.VISIBLE);
                    if ("1".equals(blog.getIs_praise()))
                        praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_3);
                    else
                        praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_2);
                } else {
                    praiseView.getTv_praise_num().setVisibility(View.GONE);
                    praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_1);
                }
            }
        });
        commentText.post(new Runnable() {
            @Override
            public void run() {
                // Comments follow the same rule: a count other than empty or '0' shows the number
                // with the filled comment icon, otherwise the label and the empty icon.
                if (StringHelper.isNotEmpty(blog.getComments()) && !"0".equals(blog.getComments()))
                    commentText.setText(blog.getComments());
                else
                    commentText.setText("评论");
                if (StringHelper.isNotEmpty(blog.getComments()) && !"0".equals(blog.getComments())) {
                    commentView.getTv_praise_num().setText(blog.getComments());
                    commentView.getTv_praise_num().setVisibility(View.VISIBLE);
                    commentView.getIv_praise().setImageResource(R.drawable.kxq_icon_dynamic_scroll_comment_2);
                } else {
                    commentView.getTv_praise_num().setVisibility(View.GONE);
                    commentView.getIv_praise().setImageResource(R.drawable.kxq_icon_dynamic_scroll_comment_1);
                }
            }
        });
        shareText.post(new Runnable() {
            @Override
            public void run() {
                // Share count, or the share label when the count is empty or zero.
                if (StringHelper.isNotEmpty(blog.getShares()) && !"0".equals(blog.getShares()))
                    shareText.setText(blog.getShares());
                else
                    shareText.setText("转发");
            }
        });
        // 标签记录，为后面比对做准备
        contentText.setTag(blog.getId());
        titleLayout.requestLayout();
    }

    /**
     * Fades the title bar out when it is visible and in otherwise, doing nothing while either fade
     * is running, so the two animators never overlap.
     */
    private void toggleTitleAnimation() {
        // Only toggle when both animators exist and neither is running
        if (hideAnimator != null && showAnimator != null && !hideAnimator.isRunning() && !showAnimator.isRunning()) {
            // Check visibility and run appropriate animation
            if (titleLayout != null && titleLayout.getVisibility() == View.VISIBLE) {
                // If visible, then hide with animation
                hideAnimator.start();
            } else {
                // If hidden, then show with animation
                showAnimator.start();
            }
        }
    }

    /**
     * Starts the looping super-like animation. The asset is decoded only when the view does not
     * already hold an SVGADrawable; the static drawable set first stays on screen while decoding
     * runs, and a decode error leaves it there.
     */
    private void playSuperLikeAnimation() {
        if (superLikeView != null) {
            if (superLikeView.getDrawable() instanceof SVGADrawable) {
                superLikeView.startAnimation();
            } else {
                superLikeView.setImageResource(R.drawable.kxq_shouye_boom_light);
                superLikeView.setLoops(-1);
                SVGAParser.Companion.shareParser().init(this);
                SVGAParser.Companion.shareParser().decodeFromAssets("boom_light/boom_light.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        if (superLikeView != null) {
                            superLikeView.setImageDrawable(drawable);
                            superLikeView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }


    /**
     * Detaches the shared player view from its page's frame, then stops the player and clears its
     * surface; playVideoAt adds the view to the next video page.
     */
    private void stopVideo() {
        if (playerView == null) {
            return;
        }
        ViewParent viewParent = playerView.getParent();
        if (viewParent != null && viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(playerView);
        }
        if (listPlayer != null) {
            listPlayer.stop();
            listPlayer.setSurface(null);
        }
    }

    private void initView() {
        // The player is created first so the scroll listener and binders set up below can use
        // listPlayer.
        initPlayer();
        rootLayout = (ConstraintLayout) this.findViewById(R.id.cl_dymic_root);
        superLikeView = (SVGAImageView) this.findViewById(R.id.iv_super_like);
        superLikeButton = (LinearLayout) this.findViewById(R.id.btn_super_like);
        superLikeButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(com.xinmei.android.R.id.recycler_view);
        accostView = (SVGAImageView) this.findViewById(R.id.iv_accost);
        // 使用 LinearLayoutManager 并设置水平方向
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal list with PagerSnapHelper, so each swipe settles on one page.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);

        layoutManager.setInitialPrefetchItemCount(5);
        recyclerView.setLayoutManager(layoutManager);

        // Does all page-change work. The listener fires on every scroll step, but the body runs
        // only while some item is completely visible, which happens when a page has settled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position becomes the page index.
                currentIndex = layoutManager.findFirstVisibleItemPosition();
                Logger.debug(TAG, currentIndex + "   " + layoutManager.findFirstCompletelyVisibleItemPosition());
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != -1) {
                    // With a previous page recorded, handleScrollPlay decides whether to stop and
                    // start video; on the first settled scroll only the current page's video is
                    // started.
                    if (visibleBlog != null && lastIndex != -1) {
                        handleScrollPlay(recyclerView, currentIndex, visibleBlog, lastIndex);
                    } else {
                        if (!StringUtils.isEmpty(currentBlog().getVideo_url())) {
                            if (recyclerView.findViewHolderForAdapterPosition(currentIndex) instanceof VideoBinder.ViewHolder) {
                                playVideoAt((VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex), currentIndex);
                            }
                        }
                    }

                    // Paging needs loadedBlogs, so it runs only for lists opened with a blog list
                    // or filled by the 'init' load. On the last page it requests 'down' with the
                    // last blog's id and author, and on the first page 'up' with the first blog's;
                    // the result arrives in onGalleryBlogs.
                    if (!loadingMore && loadedBlogs != null && loadedBlogs.size() > 0 && blogs.size() > 0) {
                        if (blogs.size() - 1 <= currentIndex && !reachedBottom) {
                            if (presenter != null) {
                                loadingMore = true;
                                BlogEntity last = blogs.get(blogs.size() - 1);
                                presenter.addComment(last.getId(), last.getUserid(), "down");
                            }
                        } else if (currentIndex <= 0 && !reachedTop) {
                            if (presenter != null) {
                                loadingMore = true;
                                BlogEntity first = blogs.get(0);
                                presenter.addComment(first.getId(), first.getUserid(), "up");
                            }
                        }
                    }
                    // Records this page for the next comparison, then rebinds the overlay and
                    // closes any open comment input.
                    lastIndex = layoutManager.findFirstVisibleItemPosition();
                    visibleBlog = blogs.get(layoutManager.findFirstVisibleItemPosition());
                    bindCurrentBlog();
                    hideInputPanel();
                }

            }
        });
        helper.findSnapView(layoutManager);
        // Children are recycled when the layout manager detaches from the list.
        layoutManager.setRecycleChildrenOnDetach(true);
        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        toolPanel = (FrameLayout) findViewById(R.id.toolPanel);
        toolFrame = (FrameLayout) findViewById(R.id.tool_fl);

        bannerColor = findViewById(R.id.banner_color);
        titleLayout = findViewById(R.id.title_ll);
        bottomLayout = findViewById(R.id.buttom_ll);
        contentText = findViewById(R.id.content_tv);
        timeText = findViewById(R.id.time_title);
        countText = findViewById(R.id.count_tv);
        heartView = findViewById(R.id.iv_heart);
        giftLayout = findViewById(R.id.layout_blog_send_gift);
        loveView = findViewById(R.id.tv_blog_love);
        giftText = findViewById(R.id.tv_blog_gift);
        praiseView = findViewById(R.id.photo_praise);
        commentLayout = findViewById(R.id.layout_blog_comment);
        commentIcon = findViewById(R.id.tv_comments0);
        commentText = findViewById(R.id.tv_comments);
        commentView = findViewById(R.id.photo_comment);
        commentView.getIv_praise().setImageResource(R.drawable.kxq_icon_dynamic_scroll_comment_1);
        shareLayout = findViewById(R.id.layout_blog_share);
        shareIcon = findViewById(R.id.tv_share0);
        shareText = findViewById(R.id.tv_shares);


        // Keyboard show and hide events reach onKeyboardChanged.
        keyboardHelper = new KeyboardChangeHelper(this);
        keyboardHelper.setOnKeyboardChangeListener(this);

        // 为适配器添加点击和长按监听器
        BaseBinder pictureBinder = new PictureBinder(this);
        // Tapping a picture closes the screen through finish, which runs the exit transition; a
        // long press opens the image menu for the picture at the current blog's positions.
        pictureBinder.setOnItemClickListener((view, item) -> {
            finish();
        });
        pictureBinder.setOnLongItemClickListener((view, item) -> {
            showImageMoreDialog(currentBlog().getPictures().get(currentBlog().getPositions()).getLarge());
        });
        videoBinder = new VideoBinder(this);
        videoBinder.setOnLongItemClickListener(new BaseBinder.OnLongItemClickListener() {
            @Override
            public void OnLongItemClick(View view, Object item) {
                showVideoMoreDialog(currentBlog());
            }
        });
        // On a video page, a double tap praises the current blog and a single tap closes the
        // screen as a picture tap does.
        videoBinder.setGestureCallback(new ClickGestureListener.GestureCallback() {
            @Override
            public void doubleClick(MotionEvent e) {
                praiseBlog(currentBlog().getId());
            }

            @Override
            public void longClick(MotionEvent e) {

            }

            @Override
            public void oneClick(MotionEvent e) {
                finish();
            }
        });
        // 设置适配器和数据
        adapter.register(BlogEntity.class)
                .to(pictureBinder, videoBinder)
                .withLinker(new Linker<BlogEntity>() {
                    // Binder index 1 (VideoBinder) for any blog with a video URL, index 0
                    // (PictureBinder) otherwise, matching the order passed to to().
                    @Override
                    public int index(int position, @NonNull BlogEntity blogEntity) {
                        if (!StringUtils.isEmpty(blogEntity.getVideo_url())) {
                            return 1;
                        }
                        return 0;
                    }
                });
        // The adapter shares the blogs list, so later changes to blogs show after
        // notifyDataSetChanged.
        adapter.setItems(blogs);
        recyclerView.setAdapter(adapter);

        // These steps need the overlay views found above. animateImageTransition runs last because
        // it hides the list and reads the currentIndex set by parseIntent.
        initAnimators();
        bindClickListeners();
        initInputViews();

        // Jumps straight to the launch page; with an empty list, appendBlogs scrolls later when
        // the 'init' batch arrives.
        if (blogs.size() > 0) {
            recyclerView.scrollToPosition(initialIndex);
        }
        animateImageTransition();
    }


    /**
     * Wobble for a liked view: it scales to 106%, 96% and back around pivot (0, 60) while rotating
     * through -10° and 10°. play() with no relation starts the rotation together with the scales.
     */
    private void setLikeAnimation(View view) {
        view.setPivotX(0);
        view.setPivotY(60);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.06f, 0.96f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.06f, 0.96f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.setDuration(225);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.3f, -10f), Keyframe.ofFloat(0.7f, 10f), Keyframe.ofFloat(1f, 0f)));
        rotationAnimator.setDuration(300);
        animatorSet.play(rotationAnimator);
        animatorSet.start();
    }

    /**
     * Order matters here: the presenter must exist before parseIntent may request the 'init' load,
     * transAnimView and giftButton must be found before parseIntent uses them, and parseIntent
     * must fill blogs and initialIndex before initView builds the list.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_scroll);
        StatusBarHelper.setBarHeight(findViewById(com.xinmei.android.R.id.statusBarTintView));
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setTranslucentStatus(this);
        // 构造时通过 setPresenter 回传 presenter
        new DynamicPresenter(this);
        // Relies on setPresenter having run inside the constructor call above.
        presenter.start();
        transAnimView = (TransAnimView) this.findViewById(R.id.transAnimView);
        giftButton = (LinearLayout) this.findViewById(R.id.ll_gift);
        // Accost gift and message settings, read later by sendAccostGift and sendGiftIntent.
        accostInfo = CommonUtil.getAccostInfo();
        parseIntent();
        initView();
        // Black navigation bar on API 21 and above; finish switches it to translucent when the
        // exit animation starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setNavigationBarColor(getResources().getColor(R.color.black));
            }
        }
    }

    //退出时执行图片过渡动画；
    @Override
    public void finish() {
        // A second call during the exit animation is ignored.
        if (finishing) {
            return;
        }
        // While the overlay is showing, the list is hidden so only the overlay's image animates
        // out.
        if (transAnimView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
        // runImageTransition returns whether the animation started; only then does the real finish
        // wait for onAnimationEnd, which also turns off the system exit animation.
        finishing = runImageTransition(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DynamicScrollActivity.super.finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At animation start, the background and all chrome are cleared so only the moving
                // image remains.
                rootLayout.setBackgroundResource(0);
                setBottomVisibility(View.GONE);

                titleLayout.setVisibility(View.GONE);
                bannerColor.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    if (window != null) {
                        window.setNavigationBarColor(getResources().getColor(R.color.translucent_background));
                    }
                }

            }
        });

        // No transition could start, for example when there is no view holder for currentIndex, so
        // the screen closes at once.
        if (!finishing) {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the comment input or emoji panel first; only when both are gone does the
        // screen close, through finish and its transition.
        if (inputLayout.getVisibility() == View.GONE && toolPanel.getVisibility() == View.GONE) {
            super.onBackPressed();    // let's leave
        } else {
            hideInputPanel();
        }
    }


    /**
     * Dispatches every overlay click by view id. The empty-blogs checks keep the actions off the
     * placeholder blog that currentBlog builds; the super-like button has no such check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageRightMore) {
            if (null == blogs || blogs.size() == 0) {
                return;
            }
            // Picture pages open the image menu for the picture at the blog's positions; video
            // pages open the video menu.
            if (StringUtils.isEmpty(currentBlog().getVideo_url())) {
                //图片
                showImageMoreDialog(currentBlog().getPictures().get(currentBlog().getPositions()).getLarge());
            } else {
                //视频
                showVideoMoreDialog(currentBlog());
            }
        } else if (v.getId() == R.id.imageLeftReturn) {
            finish();
        } else if (v.getId() == R.id.photo_praise) {
            if (null == blogs || blogs.size() == 0) {
                return;
            }
            praiseBlog(currentBlog().getId());
        } else if (v.getId() == R.id.layout_blog_comment) {
            if (null == blogs || blogs.size() == 0) {
                return;
            }
            // The comment area opens the detail screen for the current blog; the comment icon
            // below does the same with auto_focus set.
            Intent intent = new Intent(this, Dynamic_Details_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("entity", currentBlog());
            startActivity(intent);
        } else if (v.getId() == R.id.layout_blog_share) {
            if (null == blogs || blogs.size() == 0) {
                return;
            }
            // Shares the current picture or the video, then asks the presenter to refresh the
            // blog; its answer comes back through onBlogChanged with the new share count.
            if (StringUtils.isEmpty(currentBlog().getVideo_url())) {
                shareImage(currentBlog(), currentBlog().getPictures().get(currentBlog().getPositions()).getLarge());
            } else {
                shareVideo(currentBlog());
            }
            presenter.updateBlogItem(currentBlog(), currentIndex);
        } else if (v.getId() == R.id.ll_gift) {
            if (null == blogs || blogs.size() == 0) {
                return;
            }
            // Ignored while the button is hidden, which updateGiftVisibility does for the user's
            // own blogs and when super-like is enabled.
            if (giftButton.getVisibility() != View.VISIBLE) {
                return;
            }
            if (StringUtils.isEmpty(currentBlog().getVideo_url())) {
                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_BLOG_IMAGE_GIFT);
            } else {
                AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_BLOG_VIDEO_GIFT);
            }
            sendGift();

        } else if (v.getId() == R.id.photo_comment) {
            if (null == blogs || blogs.size() == 0) {
                return;
            }
            Intent intent = new Intent(this, Dynamic_Details_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("entity", currentBlog());
            intent.putExtra("auto_focus", true);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_super_like) {
            // Target user is the launch extra when present, else the current blog's author.
            String userId = !StringUtils.isEmpty(targetUserId) ? targetUserId : (currentBlog() != null ? currentBlog().getUserid() : targetUserId);
            if (!StringUtils.isEmpty(userId)) {
                // Sends an accost request with the 'blog' scene; on success a non-empty
                // boom_light_tag is opened as a link, and errors are ignored.
                new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {
                    @Override
                    public void onSuccess(AccostInfoBean s) {
                        if (!StringUtils.isNotEmpty(s.getBoom_light_tag())) {
                            return;
                        }
                        LinkOpener.open(s.getBoom_light_tag(), DynamicScrollActivity.this);
                    }

                    @Override
                    public void dobeforeAscTask() {
                    }

                    @Override
                    public void onError(ErrorItem errorItem) {
                    }
                }, userId, "", "", "blog", null).executeTask(new String[0]);
            }
        }

    }


    /**
     * EVENT_CODE_0020 carries a BlogEntity with fresh counts; praiseBlog, onCommentPublished and
     * onBlogChanged post this code. Every split copy of that blog gets the counts, and the overlay
     * is rebound.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        if ("EVENT_CODE_0020".equals(message.getCode())) {
            BlogEntity blogEntity = (BlogEntity) message.getData();
            updateBlogStats(blogEntity.getId(), blogEntity);
            bindCurrentBlog();
        }
    }

    /**
     * Pauses the shared player when the current page is a video; onResume restarts it under the
     * same condition.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!StringUtils.isEmpty(currentBlog().getVideo_url())) {
            if (recyclerView.findViewHolderForAdapterPosition(currentIndex) instanceof VideoBinder.ViewHolder) {
                VideoBinder.ViewHolder holder = (VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
            }
            if (listPlayer != null) {
                listPlayer.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentBlog() != null && !StringUtils.isEmpty(currentBlog().getVideo_url())) {
            if (listPlayer != null) {
                listPlayer.start();
            }
        }

    }

    /**
     * Cancels and drops both fade animators, releases the player and the presenter, and stops the
     * accost animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        // Also remove hideAnimator
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        releasePlayer();

        if (presenter != null) {
            presenter.release();
        }
        if (accostView != null) {
            accostView.clearAnimation();
        }
    }

    /**
     * Detaches the surface before releasing the player, and drops the playing holder reference.
     */
    private void releasePlayer() {
        if (listPlayer != null) {
            listPlayer.setSurface(null);
            listPlayer.release();
        }
        videoHolder = null;
    }

    /**
     * Returns the page at currentIndex. While blogs is empty, it returns a fresh placeholder on
     * each call, built from the launch extras with one picture at position 0, so callers reading
     * getPictures().get(getPositions()) still get the launch picture. Changes made to a
     * placeholder are not kept.
     */
    private BlogEntity currentBlog() {
        if (blogs.size() == 0) {
            BlogEntity blogEntity = new BlogEntity();
            blogEntity.setId(targetBlogId);
            blogEntity.setUserid(targetUserId);
            ArrayList<BlogImageEntity> pictures = new ArrayList<>();
            BlogImageEntity picture = new BlogImageEntity();
            picture.setLarge(targetPicture);
            picture.setThumb(targetPicture);
            pictures.add(picture);
            blogEntity.setPositions(0);
            blogEntity.setPictures(pictures);
            return blogEntity;
        }
        return blogs.get(currentIndex);
    }

    private ImageViewInfo currentImageInfo() {
        // Null when currentIndex is outside pictureList, when the page has no picture (a null
        // entry from buildVideoIndex), or when the picture carries no ImageViewInfo.
        if (currentIndex < 0 || currentIndex >= pictureList.size()) return null;

        BlogImageEntity entity = pictureList.get(currentIndex);
        if (entity == null) return null;

        ImageViewInfo info = entity.getImageViewInfo();
        if (info == null) return null;

        // The picture's thumb URL is copied onto the info so animateImageTransition can load it.
        info.setThumb(entity.getThumb());
        return info;
    }


    //检查网络后发送打招呼礼物
    private void sendGift() {
        // Records the accost event and stops with a tip when offline. Otherwise it notifies the
        // nearby list and another screen by event, bounces the heart icon, then sends the accost
        // gift to the current blog's author.
        AnalyticsUtil.onEvent(AnalyticsUtil.EVENT_ACCOST_GIFT);
        if (!NetState.checkNetConnection()) {
            DialogUtils.showTip(this, "网络异常，请检查网络", 1);
            return;
        }

        EventDispatcher.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
        EventPoster.getInstance().sendEvent(new EventMessage("me_EVENT_CODE_007", null));
        // The heart scales 1 → 1.3 → 1 over 1000 ms with a bounce.
        heartView.setTag(0);
        ViewAnimator2.scaleAnimation(heartView, 1000, 0, false, new BounceInterpolator(), 1f, 1.3f, 1f);

        sendAccostGift(currentBlog());
    }

    // 动画设置
    private void animateImageTransition() {
        // Enter transition from the tapped thumbnail. It prefers the current picture's info and
        // falls back to the launch extra; without a position nothing is animated, and the list
        // keeps its normal visibility.
        ImageViewInfo info = currentImageInfo();
        if (info == null) {
            info = initialImageInfo;
        }
        if (info != null && info.getPos() != null) {
            // INVISIBLE rather than GONE keeps the list laid out, so runImageTransition can still
            // find the view holder for currentIndex.
            recyclerView.setVisibility(View.INVISIBLE);
            rootLayout.setBackgroundResource(R.color.black);
            setBottomVisibility(View.GONE);
            ImageViewInfo finalInfo = info;
            // The thumbnail is loaded only to store its bitmap size on the info; the transition
            // starts whether the load succeeds or fails.
            ImageLoader2.getInstance().loadBitmap(StringHelper.nullToEmpty(finalInfo.getThumb()), new ImageLoadingListener2<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    startTransition();
                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull @NotNull Bitmap loadedImage, View view) {
                    finalInfo.setBitmapWidth(loadedImage.getWidth());
                    finalInfo.setBitmapHeight(loadedImage.getHeight());
                    startTransition();
                }

                private void startTransition() {
                    // Posted to the list so it runs on a later UI pass, after the list has had a
                    // chance to lay out the page.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // If no transition starts, the list, black background and bottom bar
                            // are shown at once; otherwise they appear when the animation ends.
                            if (!runImageTransition(true, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    rootLayout.setBackgroundResource(R.color.black);
                                    setBottomVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    // While the launch overlay is visible, it carries the
                                    // animation and the list stays gone until the end.
                                    if (transAnimView.getVisibility() == View.VISIBLE) {
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                }
                            })) {
                                recyclerView.setVisibility(View.VISIBLE);
                                rootLayout.setBackgroundResource(R.color.black);
                                setBottomVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Closes the comment input and emoji panel. Unchecking the emoji box first may fire its
     * listener, which shows the keyboard and the tool frame; the keyboard is then hidden and both
     * tool views are forced GONE, so those lines must stay last.
     */
    private void hideInputPanel() {
        expressCheckBox.setChecked(false);
        hideInputMethod(this, commentInput);
        // The input row is hidden on the next UI pass.
        inputLayout.post(new Runnable() {
            @Override
            public void run() {
                inputLayout.setVisibility(View.GONE);
            }
        });
        toolPanel.setVisibility(View.GONE);
        toolFrame.setVisibility(View.GONE);
    }

    /**
     * Builds each fade animator once; repeated calls keep the existing ones.
     */
    private void initAnimators() {
        // Hide animation
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(1f, 0f);
            hideAnimator.setDuration(200);  // Animation duration
            hideAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                bannerColor.setAlpha(alpha);
                titleLayout.setAlpha(alpha);
            });
            // After fading out, the bottom bar, banner and title are taken out of layout; the show
            // animator puts them back when it starts.
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    // Hide views at the end of the animation
                    setBottomVisibility(View.GONE);
                    bannerColor.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                }
            });
        }

        // Show animation
        if (showAnimator == null) {
            // The show animator makes the views visible at its start so the fade-in can be seen.
            showAnimator = ValueAnimator.ofFloat(0f, 1f);
            showAnimator.setDuration(200);  // Animation duration
            showAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                bannerColor.setAlpha(alpha);
                titleLayout.setAlpha(alpha);
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    // Make views visible at the start of the animation
                    bannerColor.setVisibility(View.VISIBLE);
                    setBottomVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    /**
     * Sets up the comment box. The emoji check box swaps between the emoji panel and the keyboard,
     * the text watcher converts image emoji and tracks the 140-character limit, and the send
     * button posts or warns.
     */
    private void initInputViews() {
        // 初始化 inputLayout 和相关视图
        inputLayout = findViewById(R.id.layout_input);
        expressCheckBox = findViewById(R.id.expressCheckBox);
        sendText = (TextView) findViewById(R.id.textSend);
        expressCheckBox.setChecked(false);
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Set on every change, so the keyboard hiding for the emoji panel does not close
                // the input in onKeyboardChanged.
                expressOpened = true;
                if (b) {//开
                    // The panel and emoji fragment are shown on a zero-delay post, which runs
                    // after the keyboard hide request below has been issued.
                    expressCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toolPanel.setVisibility(View.VISIBLE);
                            toolFrame.setVisibility(View.VISIBLE);
                            showFragment(EmojiFragment.class);
                            //EVENT_CODE_0078表情
                            EventPoster.getInstance().sendEvent(new EventMessage("EVENT_CODE_0078"));
                        }
                    }, 0);
                    KeyboardUtils.hideKeyboard(DynamicScrollActivity.this, commentInput);
                } else {
                    Logger.debug(TAG, "otherClicked==" + expressOpened);
                    // Unchecked: the panel goes, but the frame stays visible as room for the
                    // keyboard shown next.
                    toolPanel.setVisibility(View.GONE);
                    toolFrame.setVisibility(View.VISIBLE);
                    KeyboardUtils.showKeyboard(DynamicScrollActivity.this, commentInput);
                }
            }
        });
        commentInput = findViewById(R.id.et_input_text);
        commentInput.setHintTextColor(ResourceUtil.getColor(R.color.edit_hite_text_color));
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if (StringUtils.isEmpty(input)) {
                    sendText.setVisibility(View.GONE);
                    return;
                }
                // Text that is an image emoji code is replaced by its emoji form; setText calls
                // this watcher again with the converted text.
                if (RensaVioEmojiManager.getInstance().isImageEmoji(input)) {
                    input = RensaVioEmojiManager.getInstance().convertToEmoji(input);
                    commentInput.setText(input);
                    commentInput.setSelection(input.length());
                    return;
                }
                EditTextUtils.refresh(commentInput, 0f);
                if (StringUtils.isEmpty(s.toString().trim())) {
                    sendText.setVisibility(View.GONE);
                } else {
                    // Length is counted on the untrimmed text: 150 characters give remainingChars
                    // -10, and 140 or fewer give 0.
                    int len = s.length();
                    if (len > 140) {
                        remainingChars = 140 - len;
                    } else {
                        remainingChars = 0;
                    }
                    sendText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative remainder closes the input and shows the limit dialog instead of
                // sending.
                if (remainingChars >= 0) {
                    sendComment();
                } else {
                    hideInputPanel();
                    showTextLimitDialog();//显示提示文字超出限制的提示框
                }
            }
        });
    }

    /**
     * Reads the launch extras and builds blogs. A 'picture' extra shows the launch overlay with
     * that image; a 'blogEntity' extra splits that one blog, otherwise the 'blogList' extra is
     * split. It ends by making initialIndex the current page.
     */
    private void parseIntent() {
        //用以获取点击图片监听的信息和viewInfo
        initialImageInfo = (ImageViewInfo) getIntent().getSerializableExtra("imageViewInfo");

        if (getIntent().hasExtra("picture")) {
            targetPicture = getIntent().getStringExtra("picture");
            targetUserId = getIntent().getStringExtra("userid");
            targetBlogId = getIntent().getStringExtra("blogId");
            transAnimView.setVisibility(View.VISIBLE);
            // The picture is shown in the overlay's photo view, and once it is loaded its bitmap
            // also goes to the overlay's scale image.
            ImageLoader2.getInstance().displayImage(transAnimView.getPhotoView().getContext(), StringUtils.nullToEmpty(targetPicture), transAnimView.getPhotoView(), 0, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    transAnimView.getImage_scale().setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // Here blogs stays empty until onGalleryBlogs passes the 'init' batch to appendBlogs,
            // which finds the launch picture among the thumbnails.
            if (getIntent().hasExtra("from") && "UserInfoDetailActivity".equals(getIntent().getStringExtra("from"))) {
                loadBlogOnStart = false;
                presenter.addComment(targetBlogId, targetUserId, "init");
            }

            // Posted so the button state is set on a later pass, using the launch user while no
            // blog is bound yet.
            giftButton.post(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(targetUserId)) {
                        updateGiftVisibility(targetUserId);
                    }
                }
            });
        }

        BlogEntity blogEntity = (BlogEntity) getIntent().getSerializableExtra("blogEntity");
        ArrayList<BlogEntity> extra = (ArrayList<BlogEntity>) getIntent().getSerializableExtra("blogList");
        loadedBlogs.clear();
        if (null != extra) {
            for (BlogEntity item : extra) {
                // Blogs with neither a video URL nor pictures are dropped, since they would
                // produce no page.
                if (StringUtils.isEmpty(item.getVideo_url()) && (item.getPictures() == null || item.getPictures().size() <= 0)) {
                    continue;
                }
                loadedBlogs.add(item);
            }
        }
        // 'positions' picks the blog in the list and 'curretPage' the picture inside it; for a
        // single 'blogEntity' only the picture index is used.
        int blogpositions = getIntent().getIntExtra("positions", 0);
        int i = getIntent().getIntExtra("curretPage", 0);
        if (blogEntity != null) {
            buildImageList(blogEntity, i);
        } else {
            // With neither extra, blogs stays empty and only the placeholder from currentBlog is
            // available.
            if (loadedBlogs != null && loadedBlogs.size() != 0) {
                buildVideoIndex(i, blogpositions);
            }
        }
        // currentIndex starts on the launch page, so currentBlog and the enter transition match
        // the scroll made in initView.
        currentIndex = initialIndex;
    }

    /**
     * Routes the overlay buttons to onClick; the super-like button is wired in initView.
     */
    private void bindClickListeners() {
        giftButton.setOnClickListener(DynamicScrollActivity.this);
        praiseView.setOnClickListener(DynamicScrollActivity.this);
        giftLayout.setOnClickListener(DynamicScrollActivity.this);
        commentLayout.setOnClickListener(DynamicScrollActivity.this);
        shareLayout.setOnClickListener(DynamicScrollActivity.this);
        findViewById(R.id.imageRightMore).setOnClickListener(DynamicScrollActivity.this);
        findViewById(R.id.imageLeftReturn).setOnClickListener(DynamicScrollActivity.this);
        commentView.setOnClickListener(DynamicScrollActivity.this);
    }

    /**
     * Creates the TextureView host and the one list player. The surface listener keeps the player
     * attached to whatever texture the moved player view currently has; the player loops, plays as
     * soon as it is prepared, and caches to the app cache directory.
     */
    private void initPlayer() {
        playerView = View.inflate(this, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new texture arrives when the player view is attached to a page; the old
                // Surface is released before the new one is wrapped, and redraw shows the current
                // frame on it.
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                if (listPlayer != null) {
                    listPlayer.setSurface(surface);
                    listPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (listPlayer != null) {
                    listPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached first; returning true tells the TextureView that the
                // SurfaceTexture may be released.
                if (listPlayer != null) {
                    listPlayer.setSurface((Surface) null);
                }

                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        //1. 创建列表播放器
        listPlayer = AliPlayerFactory.createAliListPlayer(this);
        // Clearing the last frame on stop means the shared view does not keep the old video's
        // frame after stopVideo.
        PlayerConfig config = listPlayer.getConfig();
        //播放器停止时清空最后一帧
        config.mClearFrameWhenStop = true;
        listPlayer.setConfig(config);

        //设置是否循环播放
        listPlayer.setLoop(true);
        //加载完成后自动播放
        listPlayer.setAutoPlay(true);
        listPlayer.setVolume(1);

        // Cache settings: single files up to 1000 seconds long, at most 2048 MB in total, stored
        // under the app cache directory.
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长，单位秒
        cacheConfig.mMaxDurationS = 1000;
        //缓存目录的位置
        cacheConfig.mDir = AppPaths.getInstance().getCacheDir();
        //缓存目录的最大大小
        cacheConfig.mMaxSizeMB = 1024 * 2;
        //设置缓存config给到player
        listPlayer.setCacheConfig(cacheConfig);

        listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Scale mode comes from the first track whose definition matches
                // VideoQuality.PLAY: a width/height ratio below 0.6 fills the view (720×1280 gives
                // 0.5625), otherwise the video fits (1280×720 gives 1.78). With no matching track,
                // the previous mode stays.
                List<TrackInfo> list = listPlayer.getMediaInfo().getTrackInfos();
                int count = list.size();
                for (TrackInfo track : list) {
                    if (!track.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        continue;
                    }
                    if ((float) track.getVideoWidth() / (float) track.getVideoHeight() < 0.6F) {
                        listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    } else {
                        listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }
                    break;
                }
                // Started explicitly here as well as by auto-play.
                listPlayer.start();
                Logger.debug("DynamicScrollActivity", "阿里播放器", "播放 mListPlayer.start()");
            }
        });

        listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {//数据渲染完成
                // Once the first frame renders, the current page's cover image and play icon are
                // hidden, and the launch overlay is removed after its delay.
                if (!StringUtils.isEmpty(currentBlog().getVideo_url())
                        && recyclerView.findViewHolderForAdapterPosition(currentIndex) instanceof VideoBinder.ViewHolder) {
                    VideoBinder.ViewHolder holder = (VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
                    if (holder != null) {
                        if (holder.imageLayout.getImage_scale() != null) {
                            holder.imageLayout.getImage_scale().setVisibility(View.GONE);
                        }
                        if (holder.playIcon != null) {
                            holder.playIcon.setVisibility(View.GONE);
                        }
                        hideTransAnimView();
                        Logger.debug(TAG, "阿里", "封面隐藏");
                    }
                }

            }
        });
        listPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {

            }

            @Override
            public void onLoadingEnd() {

            }
        });
        listPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
        listPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                //获取网络播放缓存成功
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger.debug(TAG, "阿里播放器", "缓存成功");

                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger.debug(TAG, "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                    // A cache error is logged, with an extra error line when the message says the
                    // cache was stopped by stop.
                    if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                        Logger.error(TAG, "阿里播放器,缓存失败");
                    }
                }
            }
        });
        listPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {

            }
        });
    }


    /**
     * True when the current page, or the placeholder, has a video URL; runImageTransition passes
     * it on to the transition helper.
     */
    private boolean hasVideo() {
        return currentBlog() != null && StringUtils.isNotEmpty(currentBlog().getVideo_url());
    }


    /**
     * Appends pages for a server batch. When targetPicture matches a thumb, that page becomes both
     * matchedIndex and currentIndex. The list is then refreshed.
     */
    private void appendBlogs(List<BlogEntity> extra) {
        // Only the launch picture's file name is compared: 'a/b/c.jpg' gives 'c.jpg', which
        // matches any thumb ending with it.
        String fileName = this.targetPicture;
        if (!StringUtils.isEmpty(fileName) && this.targetPicture.contains("/")) {
            fileName = this.targetPicture.substring(this.targetPicture.lastIndexOf("/") + 1, this.targetPicture.length());
        }
        // index counts the pages created from this batch, starting at 0 for the first; a match
        // sets both matchedIndex and currentIndex to it.
        int index = -1;
        for (int i = 0; i < extra.size(); i++) {
            BlogEntity blogEntity = extra.get(i);
            if (blogEntity != null && blogEntity.getPictures() != null) {
                for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                    index++;
                    // Each picture gets its own deep copy, since setPositions on a shared object
                    // would overwrite the other pages.
                    BlogEntity newEntity = jsonParser.fromJson(jsonParser.toJson(blogEntity), BlogEntity.class);
                    // 通过序列化和反序列化实现的深拷贝
                    if (!StringUtils.isEmpty(targetPicture) && newEntity.getPictures().get(j).getThumb().endsWith(fileName)) {
                        matchedIndex = currentIndex = index;
                    }
                    // 设置每个 BlogEntity 的新位置
                    newEntity.setPositions(j);
                    // 添加到 blogs 列表

                    blogs.add(newEntity);
                }
            } else {
                // A null blog, or one without a picture list, becomes a single page as it is.
                index++;
                blogs.add(blogEntity);
            }

        }
        loadedBlogs.addAll(extra);
        // Scrolls to currentIndex, which moves only when a match was found.
        recyclerView.scrollToPosition(currentIndex);
        adapter.notifyDataSetChanged();
    }

    private void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Inserts a server batch before the current pages and keeps the visible page in place by
     * shifting currentIndex and lastIndex by the number of pages inserted. For example, a batch of
     * two blogs with 3 and 1 pictures inserts 4 pages, so currentIndex 0 becomes 4.
     */
    private void prependBlogs(List<BlogEntity> extra) {
        // The batch is reversed in place, and each blog's pictures are inserted last to first at
        // position 0, so the pages end up in the batch's original order; loadedBlogs receives the
        // reversed list.
        Collections.reverse(extra);
        int index = 0;
        for (int i = 0; i < extra.size(); i++) {
            BlogEntity blogEntity = extra.get(i);
            if (blogEntity != null && blogEntity.getPictures() != null) {
                for (int j = blogEntity.getPictures().size() - 1; j >= 0; j--) {
                    index++;
                    BlogEntity newEntity = jsonParser.fromJson(jsonParser.toJson(blogEntity), BlogEntity.class);
                    // 通过序列化和反序列化实现的深拷贝
                    // 设置每个 BlogEntity 的新位置
                    newEntity.setPositions(j);
                    // 添加到 blogs 列表
                    blogs.add(0, newEntity);
                }
            } else {
                index++;
                blogs.add(0, blogEntity);
            }
        }
        adapter.notifyDataSetChanged();
        if (index >= 0) {
            currentIndex += index;
            lastIndex += index;
        }
        recyclerView.scrollToPosition(currentIndex);
        loadedBlogs.addAll(0, extra);
    }

    /**
     * Returns the first page whose blog id matches. Picture pages of one blog share an id, so only
     * that first copy is returned; pages with an empty id are skipped, and no match gives null.
     */
    private BlogEntity findBlogById(String blogId) {
        for (BlogEntity blog : blogs) {
            if (StringUtils.isEmpty(blog.getId())) continue;
            if (blog.getId().equals(blogId)) {
                return blog;
            }
        }
        return null;
    }

    /**
     * The user's own blog hides both buttons. Otherwise the app config's light switch picks one:
     * '0' shows the gift button, and any other value shows the animated super-like button.
     */
    private void updateGiftVisibility(String userId) {
        if (userId.equals(ApplicationBase.userInfo.getUserid())) {
            giftButton.setVisibility(View.GONE);
            superLikeButton.setVisibility(View.GONE);
        } else {
            if ("0".equals(ApplicationBase.getAppConfig().getLight_switch())) {
                superLikeButton.setVisibility(View.GONE);
                giftButton.setVisibility(View.VISIBLE);
            } else {
                superLikeButton.setVisibility(View.VISIBLE);
                playSuperLikeAnimation();
                giftButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Menu for a picture page: 'report' only for other users' blogs, 'download' always. Download
     * first asks for the storage permission through the permission screen (request code 9911) and
     * stops there; with permission it saves the picture through ShareHelper with the user's
     * watermark.
     */
    private void showImageMoreDialog(String picture) {
        MoreOperationDialog dialog = new MoreOperationDialog(this);
        dialog.setDialogTitle("更多");

        List<MoreOperationBean> list = new ArrayList<>();
        if (currentBlog() != null && !UserManager.getInstance().getUserId().equals(currentBlog().getUserid())) {
            list.add(new MoreOperationBean("举报", R.drawable.xm_operation_report, "report"));
        }

        list.add(new MoreOperationBean("下载", R.drawable.ic_download, "download"));

        dialog.setOperations(list);

        dialog.setResultCallback(new ResultCallback() {

            @Override
            public void onResult(int requestCode, Map resultData) {

                if (resultData.get("key_user_info_operation_type") instanceof MoreOperationBean) {
                    MoreOperationBean bean = (MoreOperationBean) resultData.get("key_user_info_operation_type");
                    if (bean == null)
                        return;
                    switch (bean.getType()) {
                        case "report":
                            AnalyticsUtil.recordEventCode(23);
                            reportImage(DynamicScrollActivity.this,
                                    StringHelper.parseLong(currentBlog().getId()), picture);
                            break;
                        case "download":
                            if (!PermissionUtils.isPermissionGranted(DynamicScrollActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                ARouter.getInstance().build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                                        .navigation(DynamicScrollActivity.this, 9911);
                                return;
                            }
                            if (!TextUtils.isEmpty(picture)) {
                                ShareHelper shareHelper = new ShareHelper();
                                shareHelper.setActivity(DynamicScrollActivity.this);
                                shareHelper.setShareUrl(ApplicationBase.getUserInfo().getUserid());
                                shareHelper.setSourceName("save_image");
                                shareHelper.setImageUrl(picture);
                                shareHelper.addWatermark(ApplicationBase.getUserInfo().getUserid(), "");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        dialog.show();
    }

    //延迟隐藏过渡视图
    public void hideTransAnimView() {
        // Hides the launch overlay 300 ms later, unless the exit transition has begun by then,
        // since finish may be animating that overlay.
        if (transAnimView.getVisibility() == View.GONE) {
            return;
        }
        transAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finishing) {
                    return;
                }
                if (transAnimView != null) {
                    transAnimView.setVisibility(View.GONE);
                }
            }
        }, 300);
    }


    /**
     * 描述：超过140字的提示框
     */
    protected void showTextLimitDialog() {
        // OK-only dialog; its listener takes no action.
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        dialogs.setCancelable(true);
        dialogs.setButtonTexts(getString(R.string.dialog_ok), null, null);
        dialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs alertDialog, Object item1, Object item2) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                }
            }
        });
        dialogs.show();
    }


    /**
     * Clears the pending flag so the scroll listener may request another page.
     */
    @Override
    public void refreshGallery() {
        loadingMore = false;
    }

    //点赞实现；
    public void praiseBlog(String blogId) {
        // Posts a praise for blogId. On errno 0, the first matching page gets count + 1 ('12'
        // becomes '13') and is_praise '1', and the change is broadcast as EVENT_CODE_0020 so
        // onMessageEvent copies it to the other pages. Other errno values toast the server's
        // content with a 100 dp offset.
        String url = "https://blognew." + NetApi.getHost() + "/blog_praises.php";

        RequestParams params = new RequestParams(url);
        NetResult.addCommonParams(params);
        params.addBodyParameter("blog_id", blogId);
        x.http().post(params, new ResponseCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NetResult.handleError(ex);
            }

            @Override
            public void onSuccess2(String result) {
                if (!StringHelper.isNotEmpty(result))
                    return;
                JSONObject jsonObject = JsonUtils.parse(result, false);
                if (jsonObject == null)
                    return;

                int errno = jsonObject.optInt("errno");
                if (errno == 0) {
                    BlogEntity entity = findBlogById(blogId);
                    if (entity != null) {
                        entity.setPraises("" + (StringHelper.parseInt(entity.getPraises()) + 1));
                        entity.setIs_praise("1");
                        CommonUtil.handleActionResult(DynamicScrollActivity.this, jsonObject, entity, "1");
                        //更新缓存的数据结构
                        EventPoster.getInstance().sendEvent(new EventMessage("EVENT_CODE_0020", entity));
                    }
                } else {
                    String content = jsonObject.optString("content");
                    ToastUtil.show(content, 0, DensityUtil.dip2px(ApplicationBase.appContext, 100.0F));
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Updates the screen after a successful comment. It resets the input, raises commentCount by
     * one (empty becomes '1', '4' becomes '5'), shows it on both comment views, stores it on
     * currentBlog and broadcasts it, then clears the reply state and hides the keyboard 100 ms
     * later.
     */
    private void onCommentPublished(String commentId, String dateline) {
        CommentsInfo temp = new CommentsInfo();
        temp.id = commentId;
        temp.content = commentContent;
        temp.userid = currentUserId;
        temp.nickname = nickname;
        temp.avatar = avatar;
        temp.avatar_verify = avatarVerify;
        temp.replyto_userid = replyUserId;
        temp.replyto_nickname = replyNickname;
        temp.dateline = dateline;
        temp.blog_id = blogId;
        temp.setType(0);//第一层评论；

        if (commentInput != null) {
            commentInput.setHint("写评论");
            commentInput.setText("");
        }

        if (StringHelper.isNotEmpty(commentCount)) {
            commentCount = String.valueOf(StringHelper.parseInt(commentCount) + 1);
            commentText.setText(commentCount);
        } else {
            commentCount = "1";
            commentText.setText(commentCount);
        }
        commentView.getTv_praise_num().setVisibility(View.VISIBLE);
        commentView.getTv_praise_num().setText(commentCount);
        commentView.getIv_praise().setImageResource(R.drawable.kxq_icon_dynamic_scroll_comment_2);
        if (currentBlog() != null) {
            currentBlog().setComments(commentCount);

            EventMessage eventMessage = new EventMessage("EVENT_CODE_0020", currentBlog());
            EventPoster.getInstance().sendEvent(eventMessage);
        }
        replyNickname = "";
        replyUserId = "";
        commentContent = "";
        commentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(DynamicScrollActivity.this, commentInput);//延迟收起键盘
            }
        }, 100);
    }

    /**
     * Menu for a video page: 'download' always, 'report' only for other users' blogs. Download
     * needs the storage permission, which is requested without a result code; with it, the video
     * URL is saved through ShareHelper with the user's watermark.
     */
    private void showVideoMoreDialog(BlogEntity entity) {
        MoreOperationDialog dialog = new MoreOperationDialog(this);
        dialog.setDialogTitle("更多");

        List<MoreOperationBean> list = new ArrayList<>();
        list.add(new MoreOperationBean("下载", R.drawable.ic_download, "download"));
        if (entity != null && !UserManager.getInstance().getUserId().equals(entity.getUserid())) {
            list.add(new MoreOperationBean("举报", R.drawable.xm_operation_report, "report"));
        }

        dialog.setOperations(list);

        dialog.setResultCallback(new ResultCallback() {

            @Override
            public void onResult(int requestCode, Map resultData) {
                if (resultData.get("key_user_info_operation_type") instanceof MoreOperationBean) {
                    MoreOperationBean bean = (MoreOperationBean) resultData.get("key_user_info_operation_type");
                    if (bean == null)
                        return;
                    switch (bean.getType()) {
                        case "report":
                            AnalyticsUtil.recordEventCode(23);

                            reportBlog(DynamicScrollActivity.this,
                                    StringHelper.parseLong(entity.getId()));
                            break;
                        case "download":
                            if (!PermissionUtils.isPermissionGranted(DynamicScrollActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                ARouter.getInstance().build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                                        .navigation();
                                return;
                            }
                            ShareHelper shareHelper = new ShareHelper();
                            shareHelper.setActivity(DynamicScrollActivity.this);
                            shareHelper.setSourceName("save_video");
                            shareHelper.setVideoUrl(entity.getVideo_url());
                            shareHelper.setShareUrl(entity.getUserid());
                            shareHelper.addWatermark(ApplicationBase.getUserInfo().getUserid(), "");
                        default:

                            break;

                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Splits loadedBlogs into pages and fills pictureList in step with them. The page for blog j
     * == positions and picture k == i becomes initialIndex; a blog without pictures is one page,
     * chosen only when i is 0. Example: [X with 2 pictures, V video, Y with 3], positions 2, i 1
     * gives pages X0 X1 V Y0 Y1 and initialIndex 4.
     */
    private void buildVideoIndex(int i, int positions) {
        pictureList.clear();

        int index = -1;
        for (int j = 0; j < loadedBlogs.size(); j++) {
            BlogEntity blogEntity = loadedBlogs.get(j);
            if (blogEntity != null && blogEntity.getPictures() != null) {
                for (int k = 0; k < blogEntity.getPictures().size(); k++) {
                    index++;
                    if (i == k && positions == j) {
                        initialIndex = index;
                    }
                    BlogEntity newEntity = jsonParser.fromJson(jsonParser.toJson(blogEntity), BlogEntity.class);
                    // 通过序列化和反序列化实现的深拷贝
                    // 设置每个 BlogEntity 的新位置
                    newEntity.setPositions(k);
                    // 添加到 blogs 列表
                    blogs.add(newEntity);
                }
                pictureList.addAll(blogEntity.getPictures());
            } else {
                index++;
                if (i == 0 && positions == j) {
                    initialIndex = index;
                }
                // A null slot keeps pictureList aligned with blogs for currentImageInfo.
                pictureList.add(null);
                blogs.add(blogEntity);
            }
        }
    }

    //按图片拆分博客
    public void buildImageList(BlogEntity blogEntity, int blogPositions) {
        // Splits one blog into one page per picture; the page whose picture index equals
        // blogPositions becomes initialIndex, so 4 pictures with blogPositions 2 give initialIndex
        // 2. pictureList then holds the blog's pictures in the same order. An index outside the
        // pictures leaves initialIndex at its previous value.
        pictureList.clear();
        if (blogEntity != null && blogEntity.getPictures() != null) {
            int index = -1;
            for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                index++;
                if (blogPositions == j) {
                    initialIndex = index;
                }
                BlogEntity newEntity = jsonParser.fromJson(jsonParser.toJson(blogEntity), BlogEntity.class);
                // 通过序列化和反序列化实现的深拷贝
                // 设置每个 BlogEntity 的新位置
                newEntity.setPositions(j);
                // 添加到 blogs 列表
                blogs.add(newEntity);
            }
            pictureList.addAll(blogEntity.getPictures());
        } else {
            // Without pictures, the blog becomes one page and pictureList stays empty.
            blogs.add(blogEntity);
        }
    }


    /**
     * Starts the enter (show true) or exit image transition and returns whether it started. It
     * animates the launch overlay's views when the overlay is visible, otherwise the current
     * page's view holder, and returns false if that holder cannot be found.
     */
    private boolean runImageTransition(boolean show, AnimatorListenerAdapter listener) {
        final FrameLayout frameLayout;
        final PhotoView photoView;
        final ImageView imageView;
        if (transAnimView.getVisibility() != View.VISIBLE) {
            if (recyclerView.getAdapter() == null) {
                return false;
            }
            if (recyclerView.getAdapter().getItemCount() <= currentIndex) {
                return false;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentIndex);
            if (viewHolder == null) {
                return false;
            }
            frameLayout = viewHolder.itemView.findViewById(R.id.fl_image);
            photoView = (PhotoView) viewHolder.itemView.findViewById(R.id.image);
            imageView = (ImageView) viewHolder.itemView.findViewById(R.id.image_scale);
        } else {
            frameLayout = transAnimView.getFl_image();
            photoView = transAnimView.getPhotoView();
            imageView = transAnimView.getImage_scale();
        }

        // Thumbnail geometry comes from the current picture first and the launch extra second.
        ImageViewInfo imageViewInfo = currentImageInfo();
        if (imageViewInfo == null) {
            imageViewInfo = initialImageInfo;
        }
        // A negative first-visible position counts as the matched page, which skips the offset
        // below.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position < 0) {
            position = matchedIndex;
        }
        // The geometry describes the thumbnail of matchedIndex in a grid of getColNum columns, and
        // another page is shifted by whole cells. Example: 3 columns, matchedIndex 1 and position
        // 5 give a column diff of 1 and a row diff of 1, so x grows by width plus the horizontal
        // gap and y by height plus the vertical gap.
        if (!(matchedIndex == position || imageViewInfo == null || imageViewInfo.getColNum() <= 0)) {
            int matchCol = matchedIndex % imageViewInfo.getColNum();
            int col = position % imageViewInfo.getColNum();

            int matchRow = matchedIndex / imageViewInfo.getColNum();
            int row = position / imageViewInfo.getColNum();

            int colDiff = col - matchCol;
            int rowDiff = row - matchRow;

            int[] pos = imageViewInfo.getPos();
            pos[0] += (imageViewInfo.getWidth() * colDiff) + colDiff * imageViewInfo.getHorizontalWidth();
            pos[1] += imageViewInfo.getHeight() * rowDiff + rowDiff * imageViewInfo.getVerticalWidth();
        }
        if (imageViewInfo != null) {
            int[] pos = imageViewInfo.getPos();

            // An x position left of 0 or beyond the screen width means the target cell is off
            // screen, so the view_space geometry is used instead; the same happens when there is
            // no geometry at all.
            if (pos[0] > ApplicationBase.screenWidth || pos[0] < 0) {
                // 图片位置超出屏幕，改用占位视图
                imageViewInfo = ImageViewInfoHelper.buildImageViewInfo(findViewById(R.id.view_space));
            }

        } else {
            // 没有图片位置信息，改用占位视图
            imageViewInfo = ImageViewInfoHelper.buildImageViewInfo(findViewById(R.id.view_space));
        }
        // finish and animateImageTransition use this return value to decide whether to wait for
        // onAnimationEnd.
        return ImageTransitionHelper.getInstance().startTransition(imageViewInfo, recyclerView, frameLayout, photoView, imageView, show, hasVideo(), listener);
    }


    /**
     * Opens the share screen for a picture page. A blog without share data is not shared;
     * otherwise the blog id is written into the share data, and a new ShareHelper carrying the
     * image URL is put in BlogShareView's static field before the screen starts.
     */
    public void shareImage(BlogEntity entity, String imagePath) {
        if (null == entity || null == entity.getShare()) {
            return;
        }
        ShareEntity shareEntity = entity.getShare();
        if (shareEntity != null) {
            shareEntity.setBlog_id(entity.getId());
        }
        BlogShareView.shareManager = new ShareHelper();
        BlogShareView.shareManager.setShareUrl(entity.getUserid());
        BlogShareView.shareManager.setSourceName(Multipic_LookBigImage.class.getName());
        BlogShareView.shareManager.setImageUrl(imagePath);
        Intent intent = new Intent(this, BlogShareView.class);
        intent.putExtra("fromView", "blog");
        intent.putExtra("blogEntity", shareEntity);
        startActivity(intent);
    }

    /**
     * Works like shareImage, except that the static ShareHelper carries the video URL.
     */
    public void shareVideo(BlogEntity entity) {
        if (null == entity || null == entity.getShare()) {
            return;
        }
        BlogShareView.shareManager = new ShareHelper();
        if (entity != null) {
            BlogShareView.shareManager.setSourceName(PLVideoTextureViewActivity.class.getName());
            BlogShareView.shareManager.setVideoUrl(entity.getVideo_url());
            BlogShareView.shareManager.setShareUrl(entity.getUserid());
        }
        if (entity.getShare() != null) {
            ShareEntity shareEntity = entity.getShare();
            if (shareEntity != null) {
                shareEntity.setBlog_id(entity.getId());
            }
            Intent intent = new Intent(this, BlogShareView.class);
            intent.putExtra("fromView", "blog");
            intent.putExtra("blogEntity", shareEntity);
            startActivity(intent);
        }
    }


    /**
     * Reports the picture with scene 'image', the current blog's author, and the given blog id and
     * URL.
     */
    public void reportImage(Context context, long blogId, String picturePath) {
        ReportParamsBean bean = new ReportParamsBean(this);
        bean.setUserid(currentBlog().getUserid());
        bean.setBlogId(blogId);
        bean.setReportScene("image");
        bean.setImageUrl(StringHelper.nullToEmpty(picturePath));
        CommonUtil.report(bean);
    }

    /**
     * Pops a 50 dp heart into the content view with its bottom center on (x, y): if 50 dp is 150
     * px, x 300 and y 800 give a left margin of 225 and a top margin of 650.
     */
    public void showLikeHeart(int x, int y) {
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.heart_icon);
        int w = DensityUtil.dip2px(ApplicationBase.appContext, 50.0F);
        int h = DensityUtil.dip2px(ApplicationBase.appContext, 50.0F);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(w, h);
        imgLp.leftMargin = x - w / 2;
        imgLp.topMargin = y - h;
        // A random tilt between -36 and 36 degrees is held by a 10 ms rotation with fillAfter,
        // while the heart shrinks from 2.3× to 1.7× over 300 ms around its bottom center.
        int randomAngle = Multipic_LookBigImage.randomInRange(-36, 36);
        AnimationSet set = new AnimationSet(true);

        ViewGroup v;
        v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);


        RotateAnimation rotate = new RotateAnimation(randomAngle, randomAngle, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1.0f);
        rotate.setDuration(10);
        rotate.setFillAfter(true);
        set.addAnimation(rotate);

        ScaleAnimation scale = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scale.setDuration(300);
        scale.setFillAfter(true);
        set.addAnimation(scale);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The heart is removed through a post instead of directly inside the animation
            // callback, which runs during drawing.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后移除爱心
                v.post(() -> v.removeView(image));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.addView(image, imgLp);
        image.startAnimation(set);
    }

    //点赞，评论时回传数据的处理
    public void updateBlogStats(String blogId, BlogEntity blogEntity) {
        // Copies praises, is_praise, comments and shares onto every page with blogId, so all
        // picture pages of one blog agree; pages with an empty id are skipped.
        for (BlogEntity blog : blogs) {
            if (StringUtils.isEmpty(blog.getId())) continue;
            if (blog.getId().equals(blogId)) {
                blog.setPraises(blogEntity.getPraises());
                blog.setIs_praise(blogEntity.getIs_praise());
                blog.setComments(blogEntity.getComments());
                blog.setShares(blogEntity.getShares());
            }
        }
    }


    /**
     * Decides playback after a page settles. Moving to a different blog while the previous one was
     * a video stops it; if the new page is a video, it is prepared in the current view holder,
     * whether it is the same blog again or a new one.
     */
    private void handleScrollPlay(RecyclerView recyclerView, int currentIndex, BlogEntity visibleBlog, int lastIndex) {
        BlogEntity blogEntity = blogs.get(currentIndex);
        if (blogEntity == null) return;
        //1.切换到其他博客时停止上一个视频
        if (!StringUtils.isEmpty(visibleBlog.getVideo_url()) && !blogEntity.getId().equals(visibleBlog.getId())) {
            stopVideo();
        }
        //2.根据不同的场景处理不同的视频事件
        if (!StringUtils.isEmpty(blogEntity.getVideo_url())) {
            // For the same video blog, playVideoAt prepares the URL again for the holder now at
            // currentIndex.
            if (!StringUtils.isEmpty(visibleBlog.getVideo_url()) && blogEntity.getId().equals(visibleBlog.getId())) {
                if (recyclerView.findViewHolderForAdapterPosition(currentIndex) instanceof VideoBinder.ViewHolder) {
                    playVideoAt((VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex), currentIndex);
                }
            } else {
                // prependBlogs shifts lastIndex together with currentIndex, so this lookup stays
                // on the same page.
                if (!StringUtils.isEmpty(blogs.get(lastIndex).getVideo_url())) {
                    stopVideo();
                }
                if (recyclerView.findViewHolderForAdapterPosition(currentIndex) instanceof VideoBinder.ViewHolder) {
                    playVideoAt((VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex), currentIndex);
                }
            }
        }
    }

    /**
     * Plays a page's video in the shared player. Each URL is added to the list player once, the
     * player view is moved into the holder's image frame as its bottom child with the cover views
     * hidden, and the URL is set as the source and prepared; auto-play then starts it. Nothing
     * happens when CommonUtil.canPlayVideo is false or the page has no video URL.
     */
    private void playVideoAt(VideoBinder.ViewHolder holder, int position) {
        if (!CommonUtil.canPlayVideo()) {
            return;
        }
        BlogEntity entity = blogs.get(position);
        if (StringUtils.isEmpty(entity.getVideo_url())) {
            return;
        }
        String playUrl = entity.getVideo_url();
        Logger.debug(TAG, "阿里播放器", "position：" + currentIndex + "，videoUrl:" + playUrl);
        if (!playedUrls.contains(playUrl)) {
            playedUrls.add(playUrl);
            listPlayer.addUrl(playUrl, playUrl);
        }
        // videoHolder is updated even when holder is null.
        videoHolder = holder;
        if (holder == null) {
            Logger.debug(TAG, "holder null:");
            return;
        }
        if (holder.playIcon != null) {

            holder.playIcon.setVisibility(View.GONE);
        }
        // A view can have only one parent, so the player view must leave its previous page first,
        // or addView throws.
        ViewParent viewParent = playerView.getParent();
        if (viewParent != null && viewParent instanceof FrameLayout) {
            ((ViewGroup) viewParent).removeView(playerView);
        }
        if (holder != null) {
            holder.imageLayout.getFl_image().addView(playerView, 0);
            holder.imageLayout.getPhotoView().setVisibility(View.GONE);
            holder.imageLayout.getImage_scale().setVisibility(View.GONE);
        }


        // The URL source replaces whatever the player was playing; prepare leads to onPrepared
        // and, after the first frame, to onRenderingStart.
        UrlSource playUrlSource = new UrlSource();
        playUrlSource.setUri(playUrl);
        listPlayer.setDataSource(playUrlSource);
        listPlayer.prepare();
    }

    /**
     * Emoji panel callback: delete removes a character at the cursor; otherwise the emoji's
     * formatted text is inserted at the selection start. A null emoji is ignored.
     */
    @Override
    public void onEmojiSelected(boolean isDel, RensaVioEmojiData emoji) {//选择表情回调

        if (isDel) {
            InputMethodUtils.deleteChar(commentInput);
        } else {
            if (emoji == null) {
                return;
            }
            CharSequence ss = StringHelper.nullToEmpty(emoji.getFormatContent());
            commentInput.getText().insert(commentInput.getSelectionStart(), ss);
        }
    }

    /**
     * Shows a fragment in the tool panel, reusing one found by its class-name tag. The previous
     * fragment is detached, not removed, so it can be attached again later; EmojiFragment gets
     * KEY_OPEN_EXPRESS false. executePendingTransactions makes the change take effect before the
     * method returns.
     */
    private void showFragment(Class<? extends Fragment> fragmentClass) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction(); // 开启一个事务
        //隐藏当前Fragment
        Fragment currentFragment = this.currentFragment;
        if (currentFragment != null) {
            transaction.detach(currentFragment);
        }
        Fragment destFragment = manager.findFragmentByTag(fragmentClass.getName());
        if (destFragment == null) {
            destFragment = Fragment.instantiate(this, fragmentClass.getName());
            transaction.add(R.id.toolPanel, destFragment, fragmentClass.getName());
        } else {
            //显示fragment
            transaction.attach(destFragment);
        }
        if (EmojiFragment.class == fragmentClass) {
            Bundle arg = new Bundle();
            arg.putBoolean("KEY_OPEN_EXPRESS", false);
            destFragment.setArguments(arg);
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        this.currentFragment = destFragment;
    }

    @Override
    public void onKeyboardChanged(boolean isShowing, int keyboardHeight) {
        // With a navigation bar, its height is read once and subtracted: a 900 px keyboard and a
        // 126 px bar store 774. The panel heights below use the raw parameter, not this stored
        // value.
        if (keyboardHeight > 0 && NavigationBarUtils.hasNavigationBar(this)) {
            if (keyboardBase == 0) {
                keyboardBase = NavigationBarUtils.getNavigationBarHeight();
            }
            this.keyboardHeight = keyboardHeight - keyboardBase;
            Logger.debug(TAG, "onKeyboardChange 显示");
        } else {
            Logger.debug(TAG, "onKeyboardChange 隐藏");
            this.keyboardHeight = keyboardHeight;
        }
        // Keyboard shown: the tool panel and frame take the keyboard height, the emoji box is
        // unchecked, the panel goes INVISIBLE to keep its space, and expressOpened is reset.
        if (isShowing) {//弹起
            toolPanel.getLayoutParams().height = keyboardHeight;
            toolFrame.getLayoutParams().height = keyboardHeight;
            if (expressCheckBox != null && expressCheckBox.isChecked()) {
                expressCheckBox.setChecked(false);
            }
            toolPanel.setVisibility(View.INVISIBLE);
            toolFrame.setVisibility(View.VISIBLE);
            expressOpened = false;
            Logger.debug(TAG, "onKeyboardChange==" + expressOpened);
        } else {//关闭
            // Keyboard hidden: unless it hid because the emoji panel opened, the whole input
            // closes. A blank input gets its hint back.
            if (!expressOpened) {//键盘收起关闭视图
                hideInputPanel();
            }
            expressOpened = false;
            if (commentInput != null) {
                KeyboardUtils.hideKeyboard(this, commentInput);
                if (StringUtils.isEmpty(commentInput.getText().toString().trim())) {
                    commentInput.setHint("请输入评论");
                    commentInput.setText("");
                }
            }
        }
    }


    /**
     * Reports the current blog with scene 'image', using its first picture's thumb, or the large
     * URL when the thumb is empty, and an empty URL for a blog without pictures.
     */
    public void reportBlog(Context context, long blogId) {
        if (null != currentBlog()) {
            String flag = "";
            if (CollectionUtils.isNotEmpty(currentBlog().getPictures())) {
                flag = currentBlog().getPictures().get(0).getThumb();
                if (StringUtils.isEmpty(flag)) {
                    flag = currentBlog().getPictures().get(0).getLarge();
                }
            }
            ReportParamsBean bean = new ReportParamsBean(this);
            bean.setUserid(currentBlog().getUserid());
            bean.setReportScene("image");
            bean.setBlogId(StringHelper.parseLong(currentBlog().getId()));
            bean.setImageUrl(StringHelper.nullToEmpty(flag));
            CommonUtil.report(bean);// 举报操作
        }

    }

    /**
     * Result of an 'up', 'down' or 'init' request. The pending flag is always cleared, an empty
     * batch marks that direction as exhausted, 'up' data is prepended, and any other list type is
     * appended.
     */
    @Override
    public void onGalleryBlogs(GalleryBlogBean body, String listOpt) {
        loadingMore = false;
        if (body == null) return;
        if (body.getData() == null || body.getData().size() == 0) {
            if ("up".equals(listOpt)) {
                reachedTop = true;
            } else if ("down".equals(listOpt)) {
                reachedBottom = true;
            }
            return;
        }
        if ("up".equals(listOpt)) {
            prependBlogs(body.getData());
        } else {
            appendBlogs(body.getData());
        }
    }

    /**
     * Presenter result after a share: the new share count goes onto the first matching page and is
     * broadcast as EVENT_CODE_0020 for the other pages.
     */
    @Override
    public void onBlogChanged(String shares, BlogEntity body, int index) {
        if (body == null) {
            return;
        }
        BlogEntity entity = findBlogById(body.getId());
        if (entity == null) {
            return;
        }
        entity.setShares(shares);
        EventMessage eventMessage = new EventMessage("EVENT_CODE_0020", entity);
        EventPoster.getInstance().sendEvent(eventMessage);
    }

    /**
     * Presenter errors are not shown to the user.
     */
    @Override
    public void showError(ErrorItem errorItem) {

    }

    /**
     * Called from DynamicPresenter's constructor in onCreate.
     */
    @Override
    public void setPresenter(DynamicContract.DynamicPresenter presenter) {
        this.presenter = presenter;
    }

    //发送打招呼礼物
    public void sendAccostGift(BlogEntity blogEntity) {
        // Needs accost settings with both gift and message. A balance below the gift price, such
        // as balance 5 against price '10', opens the recharge dialog instead. Otherwise the gift
        // is sent through the service, the accost is recorded when the author is not the user, and
        // a toast confirms it.
        if (accostInfo == null
                || accostInfo.getGift_info() == null
                || accostInfo.getMsg_info() == null) return;

        if (CommonUtil.getBalance() < StringHelper.parseFloat(accostInfo.getGift_info().getPrice()) * 1.0F) {
            CommonUtil.showRechargeDialog(DynamicScrollActivity.this, "");
            return;
        }
        String giftId = accostInfo.getGift_info().getId();
        String accostMsgId = accostInfo.getMsg_info().getId();

        sendGiftIntent(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), blogEntity);

        if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid())
                && !blogEntity.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
            CommonUtil.recordAccost(blogEntity.getUserid(), giftId, accostMsgId, "blog");
        }
        ToastUtils.show("打招呼已发出");
    }

    /**
     * Starts SendGiftIntentService with one gift to the blog's author; mBlog_id is always 0.
     */
    public void sendGiftIntent(String accost, Gift gift, BlogEntity entity) {
        Intent intent = new Intent(this, SendGiftIntentService.class);
        intent.putExtra("gift", gift).putExtra("userId", entity.getUserid()).putExtra("mBlog_id", 0).putExtra("accostText", accost).putExtra("gift_number", "1");
        // message_tips is sent as JSON only when it is present and the config's text_accost_status
        // is '1'.
        if (accostInfo.getMessage_tips() != null && "1".equals(ApplicationBase.getAppConfig().getText_accost_status()))
            intent.putExtra("message_tips", new JsonParser().toJson(accostInfo.getMessage_tips()));
        startService(intent);
    }

    /**
     * Loaded in onCreate from CommonUtil.getAccostInfo; when it is null, sendAccostGift does
     * nothing.
     */
    public AccostInfo accostInfo;
}
