/*
 * Binds feed posts, held as BlogEntity items, to list rows of several layouts. convert picks a
 * binder from each item's type, and the binder draws text, counters, the avatar, images or a video
 * cover, the first comment and the action buttons. Partial refreshes arrive in convertPayloads as
 * string payload keys and redraw only the audio state, description folding, counters or guide
 * animation of a row. Image, accost and follow taps go to the FastCallBack given at construction
 * with numeric codes, and other child taps are registered through addOnClickListener. The setShow*
 * flags are read on every bind, and stopPlayback2, showPlayIcons and recycle walk the mViewHolders
 * list.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiTextConverter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.AccostAnimView;
import com.obdario.common.view.expend.ExpandableTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.animation.BlogUtils;
import com.obdario.dynamic.animation.ImageViewInfoHelper;
import com.obdario.dynamic.animation.PicSizeUtil;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.util.TextLayoutUtil;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.obdario.nearby.view.XMUserInfoDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jetbrains.annotations.NotNull;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * 动态信息列表的View
 *
 */
public class BlogListNewAdapter extends BaseMultiItemQuickAdapter<BlogEntity, BlogListNewAdapter.BlogViewHolder> implements View.OnClickListener, AccostAnimView.AccostClickListener {
    /**
     * Corner radius for the rounded avatar in the legacy binder. It is 8 dp converted to pixels
     * once, when the class loads, using the application context.
     */
    private static final int                     AVATAR_RADIUS              = DensityUtil.dp2px(ApplicationBase.appContext, 8.0f);
///////////////////////////////////////////////////////////////////////////
// 刷新类型
///////////////////////////////////////////////////////////////////////////
    /**打招呼引导动画**/
    public static final String GUIDE_ANIM = "GUIDE_ANIM";
    /**刷新音频播放**/
    public static final String REFRESH_AUDIO_PLAY = "REFRESH_AUDIO_PLAY";
    /**刷新评论，分享，喜欢，打招呼**/
    public static final String REFRESH_COMMENT_SHARE_LIKE_ACCOST = "REFRESH_COMMENT_SHARE_LIKE_ACCOST";
    /**刷新打招呼状态**/
    public static final String REFRESH_ACCOST = "REFRESH_ACCOST";
    /**动态内容是否展开**/
    public static final String REFRESH_DESC_EXPAND = "REFRESH_DESC_EXPAND";

    /**
     * Item type that convert routes to bindMiniProgramItem. The other types (1, 3 and 1001) appear
     * as bare literals in the constructor's addItemType calls and in convert's switch, so a change
     * to one must be made in both places.
     */
    private static final int    ITEM_TYPE_MINI_PROGRAM  = 2;

    /**
     * Display options with one placeholder drawable used for an empty URI, while loading and on
     * failure; they are built once in the constructor.
     */
    private       DisplayImageOptions       mImageOptions;

    public int mMaxWidth = 1280;
    /**
     * The constructor overwrites this default with 50 dp in pixels minus the status bar height.
     * For example, at density 3 with a 72 px status bar that gives about 150 − 72 = 78 px.
     */
    private int mTopOffset = 150;

    public int mPageOffset = 0;
    public boolean mIsFirstLoad = false;

    /**
     * New-user badge settings, read once in the constructor. The legacy binder checks their
     * blog_list flag and register_day count against each post's register time.
     */
    private NewPeopleConfBean mNewPeopleConf;

    /**
     * Set in the constructor to 5 dp converted to pixels through the SDK context.
     */
    private int   mPreloadCount;
    /**
     * 保存各个ViewHolder的引用
     */
    private       List<BlogViewHolder> mViewHolders;
    private int mLastPosition = 0;
    /**
     * Receives row events as numeric codes with the entity. 108 is sent for an image tap, 109 for
     * a tap on a video post's media, 110 for an accost tap and 200 for a follow tap. A null
     * listener silently drops image and accost taps.
     */
    FastCallBack mEventListener;

    /**
     * 打招呼类型
     */
    private String  mAccostType;

    /**
     * Cleared to null by stopPlayback2, so it holds no holder after playback is stopped.
     */
    private BlogViewHolder mPlayingHolder = null;

    /**
     * 已解码的缩略图地址，避免重复解码
     */
    private final Set<String> mDecodedThumbs = new HashSet<>();

    /**
     * Screen mode from the constructor. In the legacy binder, 2 skips the accost and follow
     * controls and is the only mode that offers delete on the user's own posts.
     */
    private int mViewType;

    /**
     * Visibility toggles for the bottom action buttons. bindBlogItem reads them on every bind, so
     * a change shows only on rows bound afterwards; rows already on screen need a fresh notify to
     * pick it up.
     */
    private boolean mShowGift = true;
    private boolean mShowComment = true;
    private boolean mShowMore = true;
    private boolean mShowCollect = true;

    /**
     * Each item type is registered with its layout before anything binds, because the base
     * multi-item adapter inflates rows by BlogEntity.getItemType. Type 1001 has a layout but no
     * case in convert, so those rows show the layout exactly as inflated.
     */
    public BlogListNewAdapter(@Nullable List<BlogEntity> data, FastCallBack eventListener, int viewType) {
        super(data);
        //动态
        addItemType(1, R.layout.layout_dynamic_list_item);
        //小程序
        addItemType(ITEM_TYPE_MINI_PROGRAM, R.layout.layout_item_dynamic_mini_program);
        //邀请
        addItemType(3, R.layout.layout_item_dynamic_invite);
        //空界面
        addItemType(1001, R.layout.layout_item_dynamic_empty);

        // Read only here and not reassigned anywhere in this class, so one adapter instance keeps
        // the config it was built with.
        mNewPeopleConf = CommonUtil.getNewPeopleConf();

        this.mEventListener = eventListener;
        this.mViewType = viewType;
        // 5 dp converted to pixels; at density 3 this is about 15 px.
        mPreloadCount = DensityUtils.dp2px(com.rensavio.android.sdk.core.app.SdkContext.appContext, 5);
        this.mViewHolders = new ArrayList<>();
        // Derived from screen metrics at construction and not updated afterwards, so it keeps the
        // status bar height measured at that moment.
        mTopOffset = DensityUtil.dp2px(ApplicationBase.appContext, 50.0f) - DensityUtil.getStatusBarHeight();

        // All three placeholder states share one drawable, so an empty URI, a load in progress and
        // a failed load look the same.
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_def_image_default)
                .showImageOnLoading(R.drawable.common_def_image_default)
                .showImageOnFail(R.drawable.common_def_image_default).build();
    }

    /**
     * Full bind called by the base adapter; it dispatches on the item type the base adapter
     * already used to choose the layout. A type with no case, such as 1001, is left unbound.
     */
    @Override
    protected void convert(@NotNull final BlogViewHolder holder, final BlogEntity blog) {
        int liveType = blog.getItemType();
        switch (liveType) {
            case 1:
                bindBlogItem(holder, blog);
                break;
            case ITEM_TYPE_MINI_PROGRAM:
                bindMiniProgramItem(holder, blog);
                break;
            case 3:
                bindInviteItem(holder, blog);
                break;
            default:
                break;
        }
    }

    /**
     * Partial bind for notifyItemChanged(position, key). Each payload is read as a String key, so
     * a payload of any other type fails with ClassCastException in the loop. Unknown keys and
     * REFRESH_ACCOST change nothing. Several keys in one list are applied in order.
     */
    @Override
    protected void convertPayloads(@NonNull BlogViewHolder holder, BlogEntity blog, @NonNull List<Object> payloads) {
        super.convertPayloads(holder, blog, payloads);
        Logger.debug(BaseQuickAdapter.TAG, "列表刷新调试", "局部更新 convertPayloads");
        Logger.debug(BaseQuickAdapter.TAG, "阿里播放器", "局部更新 convertPayloads");
        for (final String payload : (List<String>) (List) payloads) {
            Logger.debug(BaseQuickAdapter.TAG, "列表刷新调试", "局部更新 key:" + payload);
            switch (payload) {
                case GUIDE_ANIM://打招呼引导动画
                    AccostAnimView accostAnimView_type2 = holder.getView(R.id.accostAnimView_type2);
                    // The guide animation plays only when the accost style is "2". The view lookup
                    // is null-checked because getView returns null when the row's layout lacks the
                    // id.
                    if (accostAnimView_type2 != null && "2".equals(mAccostType)) {
                        accostAnimView_type2.playGuideAnimation();
                    }
                    break;
                case REFRESH_AUDIO_PLAY://刷新音频播放
                    final ImageView signSoundIconView = holder.getView(R.id.iv_user_signsound);//音频播放按钮
                    final ImageView signSoundAnimView = holder.getView(R.id.iv_user_signsound_anim);//音频播放动画
                    Logger.debug(BaseQuickAdapter.TAG, "列表刷新调试", "是否播放:" + blog.isAudioPlay() + "，position:");
                    //音频播放
                    if (blog.isAudioPlay()) {
                        signSoundIconView.setVisibility(View.GONE);
                        signSoundAnimView.setVisibility(View.VISIBLE);
                        // A fresh AnimationDrawable is loaded on each refresh and set to loop
                        // before start, so its frames repeat until an off refresh clears the
                        // background.
                        AnimationDrawable ad = (AnimationDrawable) ApplicationBase.appContext.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
                        ad.setOneShot(false);
                        signSoundAnimView.setBackgroundDrawable(ad);
                        ad.start();
                    } else {
                        signSoundIconView.setVisibility(View.VISIBLE);
                        // Clearing the background drops the running animation before the view is
                        // hidden, so no frames keep running on a recycled row.
                        signSoundAnimView.setBackgroundDrawable(null);
                        signSoundAnimView.setVisibility(View.GONE);
                    }
                    break;
                case REFRESH_DESC_EXPAND:
                    final ImageView imageDown1 = holder.getView(R.id.imageDown);
                    final ImageView imageMore1 = holder.getView(R.id.imageDescMore);
                    final TextView tv_description = holder.getView(R.id.tv_dynamic_des);
                    // An empty description hides the text together with the fold arrow and more
                    // icon. Otherwise the text is set before measuring so that the line count
                    // comes from this post.
                    if (!com.obdario.common.util.StringUtils.isEmpty(blog.getDescription())) {
                        tv_description.setText(blog.getDescription());//展开文本
                        tv_description.setVisibility(View.VISIBLE);

                        final String description = blog.getDescription();
                        final boolean expand = blog.isDescTextExpand();
                        // The line count is known only after layout, so the check is posted to run
                        // later. The text comparison inside skips the update when the recycled
                        // view already shows another post's text.
                        tv_description.post(new Runnable() {
                            public void run() {
                                //方法调用后测量maxLine属性
                                if (tv_description.getText().toString().equals(description)) {
                                    int lineCount = tv_description.getLineCount();
                                    Logger.debug(BaseQuickAdapter.TAG, "LINElineCount :" + lineCount);
                                    // A 7-line description that is not expanded is clipped to 5
                                    // lines with the arrow and more icon shown. The same text
                                    // marked expanded shows in full with both icons hidden. A text
                                    // of 5 lines or fewer is never folded. 1000 max lines acts as
                                    // no limit.
                                    if (lineCount > 5) {
                                        if (!expand) {
                                            imageDown1.setVisibility(View.VISIBLE);
                                            imageMore1.setVisibility(View.VISIBLE);
                                            tv_description.setMaxLines(5); //变成折叠状态
                                        } else {
                                            imageDown1.setVisibility(View.GONE);
                                            imageMore1.setVisibility(View.GONE);
                                            tv_description.setMaxLines(1000); //变成展开状态
                                        }
                                    } else {
                                        imageDown1.setVisibility(View.GONE);
                                        imageMore1.setVisibility(View.GONE);
                                        tv_description.setMaxLines(1000); //变成展开状态
                                    }
                                }
                            }
                        });
                    } else {
                        tv_description.setVisibility(View.GONE);
                        imageDown1.setVisibility(View.GONE);
                        imageMore1.setVisibility(View.GONE);
                    }

                    break;
                case REFRESH_COMMENT_SHARE_LIKE_ACCOST://刷新评论，喜欢，分享，打招呼
                    // Each group of views is null-checked before use, because getView returns null
                    // when the bound layout lacks the id.
                    final TextView commentsView2 = holder.getView(R.id.tv_comments);//评论数量
                    final TextView giftView2 = holder.getView(R.id.tv_blog_gift);//点赞数量
                    final ImageView loveIcon2 = holder.getView(R.id.tv_blog_love);//喜欢图片
                    final TextView sharesView2 = holder.getView(R.id.tv_shares);//分享数量

                    final ImageView iv_blog_collect = holder.getView(R.id.iv_blog_collect);//收藏按钮
                    TextView tv_blog_collect = holder.getView(R.id.tv_blog_collect);//收藏数量

                    if (commentsView2 != null) {
                        // Counter rule: a non-empty count other than "0" is shown as it is.
                        // Failing that, the server's comment_icon_text is shown, colored by
                        // comment_text_color. Otherwise the fixed label is shown. The same rule
                        // appears in bindBlogItem, so both must change together.
                        if (StringUtils.isNotEmpty(blog.getComments()) && !"0".equals(blog.getComments())) {
                            commentsView2.setText(blog.getComments());
                            commentsView2.setTextColor(commentsView2.getResources().getColor(R.color.common_c_969ba7));
                        } else if (StringUtils.isNotEmpty(blog.getComment_icon_text())) {
                            commentsView2.setText(blog.getComment_icon_text());
                            //评论文案颜色 1 绿色 2 灰色
                            if ("2".equals(blog.getComment_text_color())) {
                                commentsView2.setTextColor(commentsView2.getResources().getColor(R.color.common_c_969ba7));
                            } else {
                                commentsView2.setTextColor(commentsView2.getResources().getColor(R.color.common_c_009b80));
                            }
                        } else {
                            commentsView2.setText("评论");
                            commentsView2.setTextColor(commentsView2.getResources().getColor(R.color.common_c_969ba7));
                        }
                    }
                    if (giftView2 != null && loveIcon2 != null) {
                        // An empty or "0" praise count shows the label instead of a number. The
                        // heart icon follows is_praise == "1" on its own, independent of the
                        // count.
                        if (com.obdario.common.util.StringUtils.isEmpty(blog.getPraises()) || "0".equals(blog.getPraises())) {
                            giftView2.setText("点赞");//点赞数为空或0时显示文字“点赞”
                        } else {
                            giftView2.setText(blog.getPraises());
                        }
                        if ("1".equals(blog.getIs_praise())) {
                            loveIcon2.setImageResource(R.drawable.dynamic_praised_icon);
                        } else {
                            loveIcon2.setImageResource(R.drawable.dynamic_no_praise_icon);
                        }
                    }
                    if (sharesView2 != null) {
                        // An empty or "0" share count falls back to the fixed share label.
                        if (com.obdario.common.util.StringUtils.isEmpty(blog.getShares()) || "0".equals(blog.getShares())) {
                            sharesView2.setText("转发");
                        } else {
                            sharesView2.setText(blog.getShares());
                        }
                    }
                    if (iv_blog_collect != null && tv_blog_collect != null) {
                        // An empty or "0" collect count shows the label. The icon below is set
                        // here whatever mShowCollect is, while bindBlogItem sets it only when the
                        // collect button is shown.
                        if (com.obdario.common.util.StringUtils.isEmpty(blog.getCollects()) || "0".equals(blog.getCollects())) {
                            tv_blog_collect.setText("收藏");
                        } else {
                            tv_blog_collect.setText(blog.getCollects());
                        }
                        holder.setImageResource(R.id.iv_blog_collect, "1".equals(blog.getIs_collect()) ? R.drawable.icon_collect_select : R.drawable.icon_collect);
                    }
                    break;
                case REFRESH_ACCOST://刷新打招呼
                default:
                    break;
            }
        }
    }

    /**
     * Fills the invite placeholder row. The icon comes from the entity's resource id, or a default
     * when that id is 0. Both texts are null-safe, and each text shows only when its own flag is
     * "1". Taps on the invite text and the icon reach the base adapter's child click listener.
     */
    private void bindInviteItem(BlogViewHolder viewHolder, BlogEntity blog) {
        // The holder keeps the entity and its layout position so that click handlers, such as
        // onAccostClick, can read them back later.
        viewHolder.blog = blog;
        viewHolder.position = viewHolder.getLayoutPosition();
        ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
        TextView tv_no_blog = viewHolder.getView(R.id.tv_no_blog);
        TextView tv_blog_invite = viewHolder.getView(R.id.tv_blog_invite);
        if (blog.getResId() != 0) {
            iv_icon.setImageResource(blog.getResId());
        } else {
            iv_icon.setImageResource(R.drawable.personal_img);
        }
        tv_no_blog.setText(StringUtils.nullToEmpty(blog.getNoBlogDesc()));
        tv_blog_invite.setText(StringUtils.nullToEmpty(blog.getNoBlogDesc2()));
        if ("1".equals(blog.getIs_show_invite_after())) {
            tv_blog_invite.setVisibility(View.VISIBLE);
        } else {
            tv_blog_invite.setVisibility(View.GONE);
        }
        if ("1".equals(blog.getIs_show_invite_before())) {
            tv_no_blog.setVisibility(View.VISIBLE);
        } else {
            tv_no_blog.setVisibility(View.GONE);
        }
        viewHolder.addOnClickListener(R.id.tv_blog_invite);
        viewHolder.addOnClickListener(R.id.iv_icon);
    }

    private void bindMiniProgramItem(BlogViewHolder viewHolder, BlogEntity blog) {
    }

    /**
     * 绑定到新的视图
     */
    private void bindBlogItem(BlogViewHolder viewHolder, BlogEntity blog) {
        // Fills the main post layout. Some steps depend on earlier ones: iv_best's visibility is
        // decided before the identity icon and remark constraints read it, and every button
        // visibility is set before the bottom spacer height is computed from them.
        viewHolder.blog = blog;
        viewHolder.position = viewHolder.getLayoutPosition();

        Context context = viewHolder.itemView.getContext();
        ImageView iv_avatar = viewHolder.getView(R.id.iv_avatar);
        TextView tv_user_name = viewHolder.getView(R.id.tv_user_name);
        ImageView tv_user_identity = viewHolder.getView(R.id.tv_user_identity);
        ImageView iv_more = viewHolder.getView(R.id.iv_more);
        ImageView iv_best = viewHolder.getView(R.id.iv_best);
        TextView tv_remark = viewHolder.getView(R.id.tv_remark);
        FrameLayout ll_video_picture = viewHolder.getView(R.id.ll_video_picture);
        FrameLayout fl_video = viewHolder.getView(R.id.fl_video);
        ImageView iv_video_dynamic_cover = viewHolder.getView(R.id.iv_video_dynamic_cover);//视频缩略图
        ImageView iv_dynamic_video_aliyun = viewHolder.getView(R.id.iv_dynamic_video_aliyun);//播放按钮
        MultiImageView dynamic_multiImagView = viewHolder.getView(R.id.dynamic_multiImagView);
        ExpandableTextView tv_content = viewHolder.getView(R.id.tv_content);
        viewHolder.addOnClickListener(R.id.tv_content);
        LinearLayout ll_content_cover = viewHolder.getView(R.id.ll_content_cover);//查看全文布局
        TextView tv_content_cover = viewHolder.getView(R.id.tv_content_cover);

        ConstraintLayout ll_comment_list = viewHolder.getView(R.id.ll_comment_list);//评论列表
        TextView tv_comment_list = viewHolder.getView(R.id.tv_comment_list);//评论第一条
        TextView tv_comment_praise = viewHolder.getView(R.id.tv_comment_praise);//评论点赞

        ConstraintLayout layout_blog_comment = viewHolder.getView(R.id.layout_blog_comment);//评论按钮
        ImageView tv_comments0_img_view = viewHolder.getView(R.id.tv_comments0);//评论按钮图标
        TextView tv_comments_text_view = viewHolder.getView(R.id.tv_comments);//评论按钮文字

        ConstraintLayout layout_blog_send_gift = viewHolder.getView(R.id.layout_blog_send_gift);

        ConstraintLayout layout_blog_collect = viewHolder.getView(R.id.layout_blog_collect);//收藏按钮
        TextView tv_blog_collect = viewHolder.getView(R.id.tv_blog_collect);//收藏数量

        FrameLayout fl_topic = viewHolder.getView(R.id.fl_topic);
        TextView tv_topic = viewHolder.getView(R.id.tv_topic);

        ImageView tv_blog_love_image_view = viewHolder.getView(R.id.tv_blog_love);
        TextView tv_blog_gift = viewHolder.getView(R.id.tv_blog_gift);
        ConstraintLayout layout_blog_share = viewHolder.getView(R.id.layout_blog_share);

        ImageView tv_share0_img_view = viewHolder.getView(R.id.tv_share0);//转发按钮图标
        TextView tvShares = viewHolder.getView(R.id.tv_shares);//转发按钮文字
        View bottomView = viewHolder.getView(R.id.bottom_view);

        View viewLine = viewHolder.getView(R.id.line_view);//full line

        TextView tv_ended = viewHolder.getView(R.id.tv_ended);//已截止标志


        // Only the row at the last adapter position hides its divider line. The check runs at bind
        // time, so a row that stops being last keeps the hidden line until it is rebound.
        if (viewHolder.position == getItemCount() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        if (blog.isShowEnd()) {
            tv_ended.setVisibility(View.VISIBLE);
        } else {
            tv_ended.setVisibility(View.GONE);
        }

        //动态话题 头部
        if (StringUtils.isNotEmpty(blog.getBlog_tag())) {
            // The topic header shows, and becomes clickable, only when blog_tag is non-empty.
            fl_topic.setVisibility(View.VISIBLE);
            viewHolder.addOnClickListener(R.id.fl_topic);
            tv_topic.setText(blog.getBlog_tag());
        } else {
            fl_topic.setVisibility(View.GONE);
        }

        viewHolder.addOnClickListener(R.id.iv_avatar);

        // Anonymous posts load the avatar blurred at radius 25. Both loads use the same default
        // drawable, and both pass a null-safe URL, so an absent avatar yields an empty string
        // rather than null.
        if ("1".equals(blog.getIs_anonymous())) {
            ImageLoader2.getInstance().loadBlurImage(context, StringUtils.nullToEmpty(blog.getAvatar()), iv_avatar, 25, 0, "", R.drawable.icon_avatar_default, null);
        } else {
            ImageLoader2.getInstance().loadImage(context, StringUtils.nullToEmpty(blog.getAvatar()), iv_avatar, R.drawable.icon_avatar_default);
        }

        // mShowMore only changes visibility. The click listener below is added either way, and a
        // GONE view simply receives no taps.
        if (mShowMore) {
            iv_more.setVisibility(View.VISIBLE);
        } else {
            iv_more.setVisibility(View.GONE);
        }
        viewHolder.addOnClickListener(R.id.iv_more);
        if ("1".equals(blog.getIs_featured())) {
            iv_best.setVisibility(View.VISIBLE);
        } else {
            iv_best.setVisibility(View.GONE);
        }
        viewHolder.addOnClickListener(R.id.tv_user_name);
        // The shown name combines remark and nickname but is gated on the nickname alone. An empty
        // nickname clears the text, so a recycled row does not keep the earlier post's name.
        if (StringUtils.isNotEmpty(blog.getNickname())) {
            tv_user_name.setText(blog.getRemarkAndNickname());
        } else {
            tv_user_name.setText("");
        }

        if (StringUtils.isNotEmpty(blog.getIdentity_icon())) {
            tv_user_identity.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(context, blog.getIdentity_icon(), tv_user_identity, 0);
        } else {
            tv_user_identity.setVisibility(View.GONE);
        }
        // The identity icon and the remark both end at iv_best when the featured badge shows and
        // at iv_more otherwise. Both must run after iv_best's visibility is set above.
        ConstraintLayout.LayoutParams params_user_iden = (ConstraintLayout.LayoutParams) tv_user_identity.getLayoutParams();
        if (iv_best.getVisibility() == View.VISIBLE) {
            params_user_iden.rightToLeft = R.id.iv_best;
        } else {
            params_user_iden.rightToLeft = R.id.iv_more;
        }
        tv_user_identity.setLayoutParams(params_user_iden);

        // The remark line is shown when the post has a formatted date line, and the text it
        // displays is getRemark.
        if (StringUtils.isNotEmpty(blog.getFormat_dateline())) {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(blog.getRemark());
        } else {
            tv_remark.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams params_remark = (ConstraintLayout.LayoutParams) tv_remark.getLayoutParams();
        if (iv_best.getVisibility() == View.VISIBLE) {
            params_remark.rightToLeft = R.id.iv_best;
        } else {
            params_remark.rightToLeft = R.id.iv_more;
        }
        tv_remark.setLayoutParams(params_remark);

        //内容
        if (StringUtils.isNotEmpty(blog.getDescription())) {
            tv_content.setVisibility(View.VISIBLE);
            // setContent hands the text to the expandable view; its own max-line setting is what
            // the measured line count is compared against below.
            tv_content.setContent(blog.getDescription());
        } else {
            tv_content.setVisibility(View.GONE);
        }

        //查看全文
        if (!blog.isMeasured() || blog.getMeasureLine() == 0) {
            //文本宽度
            int actualWidth = ApplicationBase.screenWidth - DensityUtil.dp2px(context, 32);
            // The line count is measured once per entity and cached on it. The text width is the
            // screen width minus 32 dp of padding, for example 1080 − 96 = 984 px at density 3. A
            // cached count of 0 fails the guard above, so that entity is measured again on its
            // next bind.
            int lineCount = TextLayoutUtil.countLines(tv_content, tv_content.getText(), actualWidth);
            blog.setMeasured(true);
            blog.setMeasureLine(lineCount);
        }
        if (blog.isMeasured() && blog.getMeasureLine() > 0) {
            if (blog.getMeasureLine() > tv_content.getMaxLines()) {
                ll_content_cover.setVisibility(View.GONE);
            } else {
                ll_content_cover.setVisibility(View.GONE);
            }
        } else {
            ll_content_cover.setVisibility(View.GONE);
        }

        // The full-text label is styled by host screen: on the user detail screen it gets a
        // down-arrow drawable with 2 dp padding and one text color, and elsewhere no drawable and
        // another color.
        if (context instanceof XMUserInfoDetailActivity) {
            //用户详情页
            Drawable drawable_right = context.getResources().getDrawable(R.drawable.icon_arrow_down_gray);
            tv_content_cover.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_right, null);
            tv_content_cover.setCompoundDrawablePadding(DensityUtil.dp2px(context, 2));
            tv_content_cover.setTextColor(Color.parseColor("#969BA7"));
        } else {
            //其他列表
            tv_content_cover.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_content_cover.setCompoundDrawablePadding(0);
            tv_content_cover.setTextColor(Color.parseColor("#009B80"));
        }

        //视频
        final boolean hasVideo = com.obdario.common.util.StringUtils.isNotEmpty(blog.getVideo_url());
        // A post counts as a video whenever video_url is non-empty. The video frame shows even
        // without pictures, but its cover and size are set only in the single-picture branch
        // below.
        if (hasVideo) {
            fl_video.setVisibility(View.VISIBLE);
        } else {
            fl_video.setVisibility(View.GONE);
        }
        //播放按钮
        viewHolder.addOnClickListener(R.id.fl_video);

        //图片
        final List<BlogImageEntity> pictures = blog.getPictures();
        if (pictures != null && pictures.size() > 0) {
            dynamic_multiImagView.setType(0);
            dynamic_multiImagView.setPublicTime(blog.getPublictime());

            // With one picture, the entity's picture_size drives the layout and must be non-null.
            // With several pictures, the grid receives a null size.
            if (pictures.size() == 1) {
                //视频
                if (hasVideo) {
                    // A dimension of "0" is replaced by a square of the screen width minus 300 px,
                    // for example 1080 → 780 × 780. The new size is written into the entity, so
                    // later binds skip this step.
                    if ("0".equals(blog.getPicture_size().getHeight()) || "0".equals(blog.getPicture_size().getWidth())) {
                        int width = (ApplicationBase.screenWidth - 300);
                        blog.getPicture_size().setWidth("" + width);
                        blog.getPicture_size().setHeight("" + width);
                    }

                    //视频封面
                    final BlogImageEntity blogImageEntity = pictures.get(0);
                    // The cover loads from the decoded thumb URL. decodeThumbUrl returns its input
                    // unchanged when the URL has no '&'.
                    ImageLoader2.getInstance().loadImage(mContext, decodeThumbUrl(blogImageEntity.getThumb()), iv_video_dynamic_cover);
                    // computeCoverSize returns dimensions as strings, which are parsed to ints for
                    // the frame's layout params. A non-numeric value throws NumberFormatException.
                    Pic_Size pic_size = PicSizeUtil.computeCoverSize(blog.getPicture_size());

                    RelativeLayout.LayoutParams ll_video_picture_params = (RelativeLayout.LayoutParams) fl_video.getLayoutParams();
                    ll_video_picture_params.height = Integer.parseInt(pic_size.getHeight());
                    ll_video_picture_params.width = Integer.parseInt(pic_size.getWidth());

                    fl_video.setLayoutParams(ll_video_picture_params);
                }
                dynamic_multiImagView.setPicSize(blog.getPicture_size());
            } else {
                dynamic_multiImagView.setPicSize(null);
            }
            // Video posts clear and hide the image grid and show the play icon. Picture posts
            // decode their first thumb once before the list is handed to the grid.
            if (hasVideo) {
                //视频设置
                dynamic_multiImagView.setList(null);
                dynamic_multiImagView.setVisibility(View.GONE);
                iv_dynamic_video_aliyun.setVisibility(View.VISIBLE);
            } else {
                //图片设置
                decodeFirstThumbOnce(pictures);
                dynamic_multiImagView.setList(pictures);
                dynamic_multiImagView.setVisibility(View.VISIBLE);
                iv_dynamic_video_aliyun.setVisibility(View.GONE);
            }
            // The listener captures this bind's blog and hasVideo, and it is replaced on every
            // bind, so a recycled grid reports the current post. While a post is uploading
            // (isUploadSuccess == 1) a tap shows a toast instead of calling back.
            dynamic_multiImagView.setOnItemClickListener(new MultiImageView.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mEventListener != null) {
                        if (blog.getIsUploadSuccess() != 1) {//不在上传中
                            if (hasVideo) {
                                mEventListener.callBack(109, blog, position, 0);
                            } else {
                                // The grid's image view info is bound from the current picture
                                // list just before callback 108 is sent.
                                ImageViewInfoHelper.bindMultiImageInfo(dynamic_multiImagView, blog.getPictures());
                                mEventListener.callBack(108, blog, position, 0);
                            }
                        } else {
                            ToastUtil.showToast("上传中，请稍候");
                        }
                    }
                }
            });
        } else {
            dynamic_multiImagView.setVisibility(View.GONE);
            iv_dynamic_video_aliyun.setVisibility(View.GONE);
        }

        // The media container shows when there is a video URL or at least one picture, and hides
        // only when both are absent.
        if (hasVideo || (pictures != null && pictures.size() > 0)) {
            ll_video_picture.setVisibility(View.VISIBLE);
        } else {
            ll_video_picture.setVisibility(View.GONE);
        }

        //评论
        if (blog.getComment_list() != null && blog.getComment_list().size() > 0) {
            // Only the first comment in the list is previewed, as the name, a full-width colon and
            // the content, with emoji converted.
            ll_comment_list.setVisibility(View.VISIBLE);
            CommentsInfo comment = blog.getComment_list().get(0);
            String remarkAndNickName = StringUtils.nullToEmpty(comment.getRemarkAndNickName());
            String s = EmojiTextConverter.convert(remarkAndNickName + "：" + StringUtils.nullToEmpty(comment.getContent()));
            SpannableString spannableString = new SpannableString(s);
            // The dark bold spans cover the name plus the colon, so the end index is name length +
            // 1. For example, the name "Ann" gives a span from 0 to 4.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, remarkAndNickName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, remarkAndNickName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_comment_list.setText(spannableString);
            // The praise line sits above the comment text, so the top padding grows from 16 dp to
            // 24 dp while that line shows.
            if (StringUtils.isNotEmpty(comment.getPraises_text())) {
                tv_comment_praise.setVisibility(View.VISIBLE);
                tv_comment_praise.setText(comment.getPraises_text());
                tv_comment_list.setPadding(tv_comment_list.getPaddingLeft(), DensityUtil.dp2px(tv_comment_list.getContext(), 24), tv_comment_list.getPaddingRight(), tv_comment_list.getPaddingBottom());
            } else {
                tv_comment_praise.setVisibility(View.GONE);
                tv_comment_list.setPadding(tv_comment_list.getPaddingLeft(), DensityUtil.dp2px(tv_comment_list.getContext(), 16), tv_comment_list.getPaddingRight(), tv_comment_list.getPaddingBottom());
            }
        } else {
            ll_comment_list.setVisibility(View.GONE);
        }

        //评论按钮
        if (mShowComment) {
            // mShowComment only hides the comment button. Its click listener and counter text are
            // still set below.
            layout_blog_comment.setVisibility(View.VISIBLE);
        } else {
            layout_blog_comment.setVisibility(View.GONE);
        }
        viewHolder.addOnClickListener(R.id.layout_blog_comment);
        // Same counter rule as the REFRESH_COMMENT_SHARE_LIKE_ACCOST payload; keep the two in
        // step.
        if (StringUtils.isNotEmpty(blog.getComments()) && !"0".equals(blog.getComments())) {
            tv_comments_text_view.setText(blog.getComments());
            tv_comments_text_view.setTextColor(tv_comments_text_view.getResources().getColor(R.color.common_c_969ba7));
        } else if (StringUtils.isNotEmpty(blog.getComment_icon_text())) {
            tv_comments_text_view.setText(blog.getComment_icon_text());
            //评论文案颜色 1 绿色 2 灰色
            if ("2".equals(blog.getComment_text_color())) {
                tv_comments_text_view.setTextColor(tv_comments_text_view.getResources().getColor(R.color.common_c_969ba7));
            } else {
                tv_comments_text_view.setTextColor(tv_comments_text_view.getResources().getColor(R.color.common_c_009b80));
            }
        } else {
            tv_comments_text_view.setText("评论");
            tv_comments_text_view.setTextColor(tv_comments_text_view.getResources().getColor(R.color.common_c_969ba7));
        }

        if (mShowGift) {
            layout_blog_send_gift.setVisibility(View.VISIBLE);
        } else {
            layout_blog_send_gift.setVisibility(View.GONE);
        }
        if (mShowCollect) {
            // The collect icon is chosen only when the button is shown, while the collect count
            // text below is set in both cases.
            layout_blog_collect.setVisibility(View.VISIBLE);
            viewHolder.setImageResource(R.id.iv_blog_collect, "1".equals(blog.getIs_collect()) ? R.drawable.icon_collect_select : R.drawable.icon_collect);
        } else {
            layout_blog_collect.setVisibility(View.GONE);
        }
        //赠送鲜花
        viewHolder.addOnClickListener(R.id.layout_blog_send_gift);
        viewHolder.addOnClickListener(R.id.layout_blog_collect);

        // An empty or "0" praise count shows the label instead of a number.
        if (StringUtils.isNotEmpty(blog.getPraises()) && !"0".equals(blog.getPraises())) {
            tv_blog_gift.setText(blog.getPraises());
        } else {
            tv_blog_gift.setText("点赞");
        }

        if (StringUtils.isNotEmpty(blog.getCollects()) && !"0".equals(blog.getCollects())) {
            tv_blog_collect.setText(blog.getCollects());
        } else {
            tv_blog_collect.setText("收藏");
        }

        // The collect time row's visibility and text both follow collect_date; a null date becomes
        // an empty string.
        viewHolder.setGone(R.id.fl_collect_time, StringUtils.isNotEmpty(blog.getCollect_date()));
        viewHolder.setText(R.id.tv_collect_time, StringUtils.nullToEmpty(blog.getCollect_date()));

        // The heart icon follows is_praise == "1" alone, independent of the count shown.
        if ("1".equals(blog.getIs_praise())) {
            tv_blog_love_image_view.setImageResource(R.drawable.dynamic_praised_icon);
        } else {
            tv_blog_love_image_view.setImageResource(R.drawable.dynamic_no_praise_icon);
        }
        viewHolder.addOnClickListener(R.id.layout_blog_share);
        // An empty or "0" share count shows the fixed share label.
        if (com.obdario.common.util.StringUtils.isEmpty(blog.getShares()) || "0".equals(blog.getShares())) {
            tvShares.setText("转发");
        } else {
            tvShares.setText(blog.getShares());
        }

        // Bottom spacer height: 14 dp when any action button shows. With none shown, it is 24 dp
        // if the divider line shows and 14 dp otherwise. The visibilities it reads are all set
        // earlier in this method.
        ViewGroup.LayoutParams bottomViewLayoutParams = bottomView.getLayoutParams();
        if (layout_blog_comment.getVisibility() == View.VISIBLE || layout_blog_send_gift.getVisibility() == View.VISIBLE || layout_blog_share.getVisibility() == View.VISIBLE || layout_blog_collect.getVisibility() == View.VISIBLE) {
            bottomViewLayoutParams.height = DensityUtil.dp2px(context, 14);
        } else {
            if (viewLine.getVisibility() == View.VISIBLE) {
                bottomViewLayoutParams.height = DensityUtil.dp2px(context, 24);
            } else {
                bottomViewLayoutParams.height = DensityUtil.dp2px(context, 14);
            }
        }
        bottomView.setLayoutParams(bottomViewLayoutParams);
    }

    /**
     * 旧版动态布局的绑定
     */
    @Deprecated
    private void bindLegacyBlogItem(BlogViewHolder viewHolder, BlogEntity blog) {
        // Binds the older post layout with accost controls, a voice clip, upload state and
        // signature posts. Per-row state is reset first (badges hidden, accost icon disabled,
        // click animation stopped, accosted flag off), so a recycled view starts clean before this
        // entity's values are applied.
        viewHolder.blog = blog;
        viewHolder.position = viewHolder.getLayoutPosition();
        MultiImageView dynamic_multiImagView = viewHolder.getView(R.id.dynamic_multiImagView);
        ImageView iv_newer = viewHolder.getView(R.id.iv_newer);
        iv_newer.setVisibility(View.GONE);
        ImageView iv_icon_image = viewHolder.getView(R.id.iv_icon_image);
        viewHolder.addOnClickListener(R.id.iv_icon_image);
        TextView user_name = viewHolder.getView(R.id.user_name);
        TextView tv_user_desc = viewHolder.getView(R.id.tv_user_desc);
        viewHolder.addOnClickListener(R.id.user_name);
        final TextView tv_dynamic_des = viewHolder.getView(R.id.tv_dynamic_des);
        viewHolder.addOnClickListener(R.id.imageMore);
        RelativeLayout ll_user_sex = viewHolder.getView(R.id.ll_user_sex);
        TextView tv_user_age = viewHolder.getView(R.id.tv_user_age);
        TextView tv_publictime = viewHolder.getView(R.id.tv_publictime);
        RelativeLayout rl_user_signsound = viewHolder.getView(R.id.rl_user_signsound);
        ImageView iv_user_signsound_anim = viewHolder.getView(R.id.iv_user_signsound_anim);
        ImageView iv_message = viewHolder.getView(R.id.iv_message);
        viewHolder.addOnClickListener(R.id.iv_message);
        AccostAnimView accostAnimView = viewHolder.getView(R.id.accostAnimView);
        // Both accost views are tagged with the holder so that onAccostClick can recover the
        // entity and position later.
        accostAnimView.setTag(viewHolder);
        accostAnimView.setUserId(blog.getUserid());
        accostAnimView.setAccost_type("blog");
        accostAnimView.setOnAccostClickListener(this);
        AccostAnimView accostAnimView_type2 = viewHolder.getView(R.id.accostAnimView_type2);
        accostAnimView_type2.setTag(viewHolder);
        accostAnimView_type2.setUserId(blog.getUserid());
        accostAnimView_type2.setAccost_type("blog");
        accostAnimView_type2.setOnAccostClickListener(this);
        FrameLayout fl_video = viewHolder.getView(R.id.fl_video);
        ImageView iv_dynamic_vidoe = viewHolder.getView(R.id.iv_dynamic_vidoe);
        ImageView iv_dynamic_video_aliyun = viewHolder.getView(R.id.iv_dynamic_video_aliyun);
        iv_dynamic_video_aliyun.setVisibility(View.GONE);
        ImageView iv_visitor = viewHolder.getView(R.id.iv_visitor);
        ImageView iv_user_signsound = viewHolder.getView(R.id.iv_user_signsound);
        TextView tv_soundTime = viewHolder.getView(R.id.tv_soundTime);
        TextView tv_comments = viewHolder.getView(R.id.tv_comments);
        TextView tv_delete = viewHolder.getView(R.id.tv_delete);
        viewHolder.addOnClickListener(R.id.tv_delete);
        TextView img_blog_try = viewHolder.getView(R.id.img_blog_try);
        TextView tv_blog_gift = viewHolder.getView(R.id.tv_blog_gift);
        ImageView tv_blog_love = viewHolder.getView(R.id.tv_blog_love);
        ImageView tv_comments0 = viewHolder.getView(R.id.tv_comments0);
        TextView tv_shares = viewHolder.getView(R.id.tv_shares);
        ImageView iv_accost = viewHolder.getView(R.id.iv_accost);
        iv_accost.setVisibility(View.INVISIBLE);
        iv_accost.setEnabled(false);
        iv_accost.setTag(blog);
        viewHolder.addOnClickListener(R.id.iv_accost);
        RensaVioSVGAImageView svga_accost_click = viewHolder.getView(R.id.svga_accost_click);
        svga_accost_click.setLoops(1);
        svga_accost_click.setVisibility(View.GONE);
        // A click animation still running from a previous post is stopped and cleared before the
        // view is reused.
        if (svga_accost_click.isAnimating()) {
            svga_accost_click.stopAnimation();
            svga_accost_click.clear();
        }
        TextView tv_focus = viewHolder.getView(R.id.tv_focus);
        tv_focus.setVisibility(View.GONE);
        // Follow taps go to this adapter's onClick, which reads the entity from this tag.
        tv_focus.setOnClickListener(this);
        tv_focus.setTag(blog);
        // Screen mode 2 skips both accost and follow controls. Otherwise accost style "2" shows an
        // enabled accost icon only when light_switch is "0". Any other style shows follow for a
        // user whose isfollowed is neither "1" nor "2".
        if (2 != mViewType) {
            if ("2".equals(ApplicationBase.getAppConfig().getAccost_type())) {
                if ("0".equals(ApplicationBase.getAppConfig().getLight_switch())) {
                    iv_accost.setVisibility(View.VISIBLE);
                    iv_accost.setEnabled(true);
                } else {
                    iv_accost.setVisibility(View.INVISIBLE);
                    iv_accost.setEnabled(false);
                }
                // A non-zero, still-valid last call time shows the chat icon and marks the accost
                // as not expired. The flag is written onto the entity, so code reading
                // accost_expired afterwards sees this bind's result.
                if (blog.getCallTimes() != 0L && CommonUtil.isCallTimeValid(blog.getCallTimes())) {
                    blog.setAccost_expired(false);
                    iv_accost.setImageResource(R.drawable.kxq_shouye_liaotian);
                } else {
                    blog.setAccost_expired(true);
                    iv_accost.setImageResource(R.drawable.kxq_shouye_dazhaohu);
                }
            } else if (!"1".equals(blog.getIsfollowed()) && !"2".equals(blog.getIsfollowed())) {
                tv_focus.setVisibility(View.VISIBLE);
            } else {
                tv_focus.setVisibility(View.GONE);
            }
        }
        ImageView iv_vip = viewHolder.getView(R.id.iv_vip);
        tv_user_desc.setText(StringUtils.nullToEmpty(blog.getRemark()));
        if ("1".equals(blog.getVip())) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }
        ImageView iv_real_name = viewHolder.getView(R.id.iv_real_name);
        iv_real_name.setVisibility(View.GONE);
        ImageView iv_true_name = viewHolder.getView(R.id.iv_true_name);
        iv_true_name.setVisibility(View.GONE);
        // Avatar verification takes precedence over real-name verification, and at most one of the
        // two badges shows.
        if ("1".equals(blog.getAvatar_verify())) {
            iv_real_name.setVisibility(View.VISIBLE);
        } else if ("1".equals(blog.getReal_verify())) {
            iv_true_name.setVisibility(View.VISIBLE);
        }
        RelativeLayout rl_sign = viewHolder.getView(R.id.rl_sign);
        ImageView iv_sign_label = viewHolder.getView(R.id.iv_sign_label);
        TextView tv_sign_message = viewHolder.getView(R.id.tv_sign_message);
        TextView tv_sign_time = viewHolder.getView(R.id.tv_sign_time);
        RelativeLayout layout_blog_share = viewHolder.getView(R.id.layout_blog_share);
        RelativeLayout rl_dynamic_des = viewHolder.getView(R.id.rl_dynamic_des);
        tv_comments0.setEnabled(false);
        tv_comments0.setFocusable(false);
        tv_comments0.setClickable(false);
        final ImageView imageDown = viewHolder.getView(R.id.imageDown);
        final ImageView imageDescMore = viewHolder.getView(R.id.imageDescMore);
        viewHolder.addOnClickListener(R.id.imageDown);
        viewHolder.addOnClickListener(R.id.tv_blog_love);
        viewHolder.addOnClickListener(R.id.layout_blog_share);
        viewHolder.addOnClickListener(R.id.layout_blog_comment);
        ImageView iv_video_dynamic_cover = viewHolder.getView(R.id.iv_video_dynamic_cover);
        RelativeLayout layout_video_dynamic_cover = viewHolder.getView(R.id.layout_video_dynamic_cover);
        ImageView iv_dynamic_play = viewHolder.getView(R.id.iv_dynamic_play);
        viewHolder.addOnClickListener(R.id.fl_video);
        iv_icon_image.setImageBitmap(null);
        iv_message.setImageResource(R.drawable.accosted_icon_00039);
        accostAnimView.setAccosted(false);

        //视频
        final boolean hasVideo = com.obdario.common.util.StringUtils.isNotEmpty(blog.getVideo_url());
        List<BlogImageEntity> pictures = blog.getPictures();
        if (hasVideo) {
            fl_video.setVisibility(View.VISIBLE);
        } else {
            fl_video.setVisibility(View.GONE);
        }
        //新人标识
        NewPeopleConfBean newPeopleConf = mNewPeopleConf;
        // The new-user badge needs the config present, its blog_list set to "1", and the post's
        // register time within register_day days according to CommonUtil.isWithinDays.
        if (newPeopleConf != null && "1".equals(newPeopleConf.getBlog_list()) && CommonUtil.isWithinDays(com.obdario.common.util.StringUtils.parseLong(blog.getRegistertime()), com.obdario.common.util.StringUtils.parseInt(mNewPeopleConf.getRegister_day()))) {
            iv_newer.setVisibility(View.VISIBLE);
        }
        if (pictures != null && pictures.size() > 0) {
            dynamic_multiImagView.setType(0);
            dynamic_multiImagView.setPublicTime(blog.getPublictime());
            if (pictures.size() == 1) {
                // Here a zero dimension is replaced whether or not the post has a video, using the
                // same screen width minus 300 px square as the new binder.
                if ("0".equals(blog.getPicture_size().getHeight()) || "0".equals(blog.getPicture_size().getWidth())) {
                    int width = ApplicationBase.screenWidth - 300;
                    blog.getPicture_size().setWidth("" + width);
                    blog.getPicture_size().setHeight("" + width);
                }
                if (hasVideo) {
                    com.obdario.common.util.StringUtils.parseInt(blog.getPicture_size().getWidth());
                    com.obdario.common.util.StringUtils.parseInt(blog.getPicture_size().getHeight());
                    //视频封面
                    BlogImageEntity blogImageEntity = pictures.get(0);
                    // The same thumb goes to iv_visitor undecoded and to the cover decoded.
                    ImageLoader2.getInstance().loadImage(mContext, blogImageEntity.getThumb(), iv_visitor);
                    ImageLoader2.getInstance().loadImage(mContext, decodeThumbUrl(blogImageEntity.getThumb()), iv_video_dynamic_cover);
                    Pic_Size pic_size = PicSizeUtil.computeCoverSize(blog.getPicture_size());
                    RelativeLayout.LayoutParams fl_video_params = (RelativeLayout.LayoutParams) fl_video.getLayoutParams();
                    fl_video_params.height = Integer.parseInt(pic_size.getHeight());
                    fl_video_params.width = Integer.parseInt(pic_size.getWidth());
                    fl_video.setLayoutParams(fl_video_params);
                }
                dynamic_multiImagView.setPicSize(blog.getPicture_size());
            } else {
                // With several pictures, the first thumb loads into iv_visitor through the other
                // image loader, and the grid gets no single size.
                String imgUrl = pictures.get(0).getThumb();
                ImageLoader.getInstance().displayImage(imgUrl, iv_visitor);
                dynamic_multiImagView.setPicSize(null);
            }
            if (hasVideo) {
                //视频设置
                dynamic_multiImagView.setList(null);
                dynamic_multiImagView.setVisibility(View.GONE);
                iv_dynamic_video_aliyun.setVisibility(View.VISIBLE);
            } else {
                //图片设置
                decodeFirstThumbOnce(pictures);
                dynamic_multiImagView.setList(pictures);
                dynamic_multiImagView.setVisibility(View.VISIBLE);
                iv_dynamic_video_aliyun.setVisibility(View.GONE);
            }
            dynamic_multiImagView.setOnItemClickListener(new MultiImageView.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mEventListener != null) {
                        if (blog.getIsUploadSuccess() != 1) {//不在上传中
                            if (hasVideo) {
                                mEventListener.callBack(109, blog, position, 0);
                            } else {
                                ImageViewInfoHelper.bindMultiImageInfo(dynamic_multiImagView, blog.getPictures());
                                mEventListener.callBack(108, blog, position, 0);
                            }
                        } else {
                            ToastUtil.showToast("上传中，请稍候");
                        }
                    }
                }
            });
        } else {
            dynamic_multiImagView.setVisibility(View.GONE);
            iv_dynamic_video_aliyun.setVisibility(View.GONE);
        }
        iv_message.setVisibility(View.GONE);
        accostAnimView.setVisibility(View.GONE);
        accostAnimView_type2.setVisibility(View.GONE);
        //自己上传中以外的动态可删除
        if (mViewType == 2 && blog.getIsUploadSuccess() != 1 && blog.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
        // Description bottom margin: with media, a small margin when delete shows and none
        // otherwise; without media, the default margin.
        LinearLayout.LayoutParams desParams = (LinearLayout.LayoutParams) rl_dynamic_des.getLayoutParams();
        if (BlogUtils.hasMedia(blog)) {
            if (tv_delete.getVisibility() == View.VISIBLE) {
                desParams.bottomMargin = IndexValues.SMALL_MARGIN;
            } else {
                desParams.bottomMargin = 0;
            }
        } else {
            desParams.bottomMargin = IndexValues.DEFAULT_MARGIN;
        }
        rl_dynamic_des.setLayoutParams(desParams);
        //内容
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getDescription())) {
            tv_dynamic_des.setText(blog.getDescription());
            rl_dynamic_des.setVisibility(View.VISIBLE);
            tv_dynamic_des.setVisibility(View.VISIBLE);
            // The text starts unlimited so that the posted measurement sees the full line count
            // before any folding.
            tv_dynamic_des.setMaxLines(1000);
            final String description = blog.getDescription();
            // More than 5 lines folds unless the post is marked expanded. Unlike the payload path,
            // any other case shows the text in full with both icons hidden.
            tv_dynamic_des.post(new Runnable() {
                @Override
                public void run() {
                    //方法调用后测量maxLine属性
                    if (tv_dynamic_des.getText().toString().equals(description)) {
                        int lineCount = tv_dynamic_des.getLineCount();
                        Logger.debug(BaseQuickAdapter.TAG, "LINElineCount :" + lineCount);
                        if (lineCount > 5 && !blog.isDescTextExpand()) {
                            imageDown.setVisibility(View.VISIBLE);
                            imageDescMore.setVisibility(View.VISIBLE);
                            tv_dynamic_des.setMaxLines(5); //变成折叠状态
                        } else {
                            imageDown.setVisibility(View.GONE);
                            imageDescMore.setVisibility(View.GONE);
                            tv_dynamic_des.setMaxLines(1000); //变成展开状态
                        }
                    }
                }
            });
        } else {
            tv_dynamic_des.setVisibility(View.GONE);
            imageDown.setVisibility(View.GONE);
            imageDescMore.setVisibility(View.GONE);
            rl_dynamic_des.setVisibility(View.GONE);
        }
        ImageLoader2.getInstance().loadRoundImage(iv_icon_image.getContext(), StringUtils.nullToEmpty(blog.getAvatar()), iv_icon_image, AVATAR_RADIUS);
        // Read at bind time and stored on the retry view's tag further down, for use by the retry
        // tap.
        int adapterPosition = viewHolder.getAdapterPosition();
        //音频播放
        if (blog.isAudioPlay()) {
            iv_user_signsound.setVisibility(View.GONE);
            iv_user_signsound_anim.setVisibility(View.VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) ApplicationBase.appContext.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
            ad.setOneShot(false);
            iv_user_signsound_anim.setBackgroundDrawable(ad);
            ad.start();
        } else {
            iv_user_signsound.setVisibility(View.VISIBLE);
            iv_user_signsound_anim.setBackgroundDrawable(null);
            iv_user_signsound_anim.setVisibility(View.GONE);
        }
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getComments()) && !"0".equals(blog.getComments())) {
            tv_comments.setText(blog.getComments());
        } else {
            tv_comments.setText("评论");
        }
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getPraises()) && !"0".equals(blog.getPraises())) {
            tv_blog_gift.setText(blog.getPraises());
        } else {
            tv_blog_gift.setText("点赞");
        }
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getShares()) && !"0".equals(blog.getShares())) {
            tv_shares.setText(blog.getShares());
        } else {
            tv_shares.setText("转发");
        }
        // A praised post also switches the count's text color, which the newer binder does not do.
        if ("1".equals(blog.getIs_praise())) {
            tv_blog_love.setImageResource(R.drawable.kxq_dynamic_zan);
            tv_blog_gift.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_ff1556));
        } else {
            tv_blog_love.setImageResource(R.drawable.kxq_dynamic_zan_n);
            tv_blog_gift.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_969ba7));
        }
        if ("1".equals(blog.getIs_red_name())) {
            user_name.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_FF8B20));
        } else {
            user_name.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_1a1a1a));
        }
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getNickname())) {
            user_name.setText(blog.getRemarkAndNickname());
        } else {
            user_name.setText("");
        }
        // Gender "1" and "2" pick a background, while "3" or empty clears it. Any other value
        // keeps the recycled background. The whole view is hidden right after.
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getGender())) {
            if ("3".equals(blog.getGender())) {
                ll_user_sex.setBackgroundDrawable(null);
            } else if ("1".equals(blog.getGender())) {
                ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if ("2".equals(blog.getGender())) {
                ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            ll_user_sex.setBackgroundDrawable(null);
        }
        ll_user_sex.setVisibility(View.GONE);
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getAge())) {
            tv_user_age.setText(blog.getAge());
        } else {
            tv_user_age.setText("");
        }
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getDateline())) {
            // Upload state 2 replaces the date with the failure label.
            if (2 == blog.getIsUploadSuccess()) {
                tv_publictime.setText("上传失败");
            } else {
                tv_publictime.setText(blog.getDateline());
            }
        } else {
            tv_publictime.setVisibility(View.GONE);
        }
        if (!com.obdario.common.util.StringUtils.isEmpty(blog.getSoundtime())) {
            String soundtime = blog.getSoundtime();
            // soundtime is whole seconds. "45" gives minutes 0 and shows 45''; "75" gives 1 minute
            // and 75 % 60 = 15, showing 1'15''. A non-numeric value throws NumberFormatException.
            int minutes = Integer.parseInt(soundtime) / 60;
            if (minutes == 0) {
                tv_soundTime.setText(soundtime + "''");
            } else {
                tv_soundTime.setText(minutes + "'" + Integer.parseInt(soundtime) % 60 + "''");
            }
        } else {
            tv_soundTime.setVisibility(View.GONE);
        }
        // The voice row shows for a server sound URL, or for a local sound path while the post is
        // uploading or has failed (state not 0).
        if (com.obdario.common.util.StringUtils.isNotEmpty(blog.getSound())) {
            rl_user_signsound.setVisibility(View.VISIBLE);
        } else if (blog.getIsUploadSuccess() != 0 && com.obdario.common.util.StringUtils.isNotEmpty(blog.getSoundPath())) {
            rl_user_signsound.setVisibility(View.VISIBLE);
        } else {
            rl_user_signsound.setVisibility(View.GONE);
        }
        viewHolder.addOnClickListener(R.id.rl_user_signsound);
        //上传状态
        if (blog.getIsUploadSuccess() == 0) {
            img_blog_try.setVisibility(View.GONE);
        } else if (blog.getIsUploadSuccess() == 1) {
            img_blog_try.setTextColor(mContext.getResources().getColor(R.color.black));
            img_blog_try.setText("上传中");
            img_blog_try.setClickable(false);
            img_blog_try.setVisibility(View.VISIBLE);
        } else {
            img_blog_try.setVisibility(View.VISIBLE);
            img_blog_try.setTextColor(mContext.getResources().getColor(R.color.red4));
            img_blog_try.setText("重新发送");
            img_blog_try.setClickable(true);
            img_blog_try.setTag(R.id.img_blog_try, adapterPosition);
        }
        // A valid last call time marks the accost view as accosted, and mAccostType chooses which
        // of the two views is updated. Any other value updates neither view.
        if (blog.getCallTimes() != 0L && CommonUtil.isCallTimeValid(blog.getCallTimes())) {
            iv_message.setImageResource(R.drawable.accosted_icon_00086);
            if ("1".equals(mAccostType)) {
                accostAnimView.setAccosted(true);
            } else if ("2".equals(mAccostType)) {
                accostAnimView_type2.setAccosted(true);
            }
        } else {
            iv_message.setImageResource(R.drawable.accosted_icon_00039);
            if ("1".equals(mAccostType)) {
                accostAnimView.setAccosted(false);
            } else if ("2".equals(mAccostType)) {
                accostAnimView_type2.setAccosted(false);
            }
        }
        //签名类型的动态
        if ("1".equals(blog.getBlog_type())) {
            // Signature posts replace the description and image grid with a signature card and
            // hide share. Gender "2" gets the female styles, and every other value the male
            // styles.
            rl_sign.setVisibility(View.VISIBLE);
            tv_sign_message.setText(blog.getDescription());
            rl_dynamic_des.setVisibility(View.GONE);
            tv_dynamic_des.setVisibility(View.GONE);
            layout_blog_share.setVisibility(View.GONE);
            tv_sign_time.setText(blog.getPush_time());
            dynamic_multiImagView.setVisibility(View.GONE);
            if ("1".equals(blog.getGender())) {
                iv_sign_label.setImageResource(R.drawable.dynamic_autograph_man);
                rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_male);
                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.blog_sign_male));
            } else if ("2".equals(blog.getGender())) {
                iv_sign_label.setImageResource(R.drawable.dynamic_autograph_woman);
                rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_female);
                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.blog_sign_female));
            } else {
                iv_sign_label.setImageResource(R.drawable.dynamic_autograph_man);
                rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_male);
                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.blog_sign_male));
            }
        } else {
            rl_sign.setVisibility(View.GONE);
            layout_blog_share.setVisibility(View.VISIBLE);
        }
    }

    /** The first picture's thumb is decoded once; a rebind finds it decoded and leaves it. */
    private void decodeFirstThumbOnce(List<BlogImageEntity> pictures) {
        // pictures must be non-empty. The set stores the decoded form, which is also what the
        // entity holds after this call, so the next bind finds it and skips decoding. A URL
        // without '&' decodes to itself and is just recorded.
        String thumb = pictures.get(0).getThumb();
        if (!mDecodedThumbs.contains(thumb)) {
            String decodedThumb = decodeThumbUrl(thumb);
            mDecodedThumbs.add(decodedThumb);
            pictures.get(0).setThumb(decodedThumb);
        }
    }

    /**
     * Only the text between the first and second '&' is used, from just after its first '=', then
     * URL-decoded. For example "p?a=1&src=img%2F1.jpg" gives "img/1.jpg", and "p&b=x&c=y" gives
     * "x". imgUrl must be non-null.
     */
    private String decodeThumbUrl(String imgUrl) {
        if (imgUrl.contains("&")) {
            String[] split = imgUrl.split("&");
            String newImgUrl = split[1].substring(split[1].indexOf("=") + 1);
            return URLDecoder.decode(newImgUrl);
        }
        return imgUrl;
    }

    private void reportCategoryEvent() {
        // Sends one analytics event for the current category. Any other value, including null,
        // sends nothing.
        if ("tongcheng".equals(mCategory)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.dttcSx);
        } else if ("all".equals(mCategory)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.dtqbSx);
        } else if ("follow".equals(mCategory)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.dtgzSx);
        }
    }

    /**
     * 动态分类
     */
    private String   mCategory;

    /**
     * The value is read only by reportCategoryEvent, after an accost tap opens chat.
     */
    public void setCategory(String category) {
        this.mCategory = category;
    }

    /**
     * After this, stopPlayback2 and recycle return early on the empty check, while showPlayIcons
     * expects the list to be present.
     */
    public void clearHolders() {
        mViewHolders = null;
    }

    @Override
    public void onAccostClick(AccostAnimView view, AccostInfo accostInfo) {
        // The accost view's tag is the holder set in the legacy binder; a view without a tag, or a
        // holder not yet bound, is ignored.
        if (view == null || view.getTag() == null) {
            return;
        }
        BlogViewHolder holder = (BlogViewHolder) view.getTag();
        if (holder == null) {
            return;
        }
        BlogEntity blogEntity = holder.blog;
        if (blogEntity == null) {
            return;
        } else {
            // An already-accosted view with show type "1" opens chat with the poster and reports
            // the category event. Otherwise the tap goes to the listener as code 110 with the
            // holder's position and the accost info. A null accost info drops the tap.
            if (view.isAccosted() && "1".equals(view.getAccost_show_type())) {
                Intent chatIntent = new Intent(view.getContext(), NewChatActivity.class);
                chatIntent.putExtra("userid", blogEntity.getUserid());
                view.getContext().startActivity(chatIntent);
                reportCategoryEvent();
            } else {
                if (mEventListener != null) {
                    if (accostInfo == null) {
                        return;
                    } else {
                        mEventListener.callBack(110, blogEntity, holder.position, accostInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_focus:
                // The analytics event is sent for every follow tap, before the checks, even when
                // no callback follows.
                AnalyticsUtil.onEvent(AnalyticsUtil.dtGz);
                if (mEventListener != null && v.getTag() instanceof BlogEntity) {
                    BlogEntity blogEntity = (BlogEntity) v.getTag();
                    mEventListener.callBack(200, blogEntity);
                }
                break;
            default:
                break;
        }
    }

    public void setShowMore(boolean isShowMore) {
        this.mShowMore = isShowMore;
    }

    @Override
    public void onViewAttachedToWindow(BlogViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BlogViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setShowComment(boolean showComment) {
        this.mShowComment = showComment;
    }

    public boolean isShowCollect() {
        return mShowCollect;
    }

    public void setShowCollect(boolean showCollect) {
        this.mShowCollect = showCollect;
    }

    /**
     * Exposes the row's video cover, container and play icon to the video base class. The three
     * views are looked up once in the constructor, and layouts without those ids leave them null.
     */
    public static class BlogViewHolder extends BaseVideoHolder {

        /**
         * Set by each bind method and read by the click and playback code.
         */
        public BlogEntity blog;
        public int position; //设置列表item的position

        private ImageView coverView;                     //视频的封面image
        private ViewGroup videoContainer;                //视频的容器
        private ImageView aliyunView;  //视频播放按钮

        public BlogViewHolder(View view) {
            super(view);
            coverView = itemView.findViewById(R.id.iv_video_dynamic_cover);
            videoContainer = itemView.findViewById(R.id.fl_video);
            aliyunView = itemView.findViewById(R.id.iv_dynamic_video_aliyun);
        }

        @Override
        public ViewGroup getContainer() {
            return videoContainer;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getPlayIconView() {
            return aliyunView;
        }

        @Override
        public BlogEntity getBlog() {
            return blog;
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback2() {
        // A missing or empty list returns at once. For each listed video post, when video play is
        // enabled, the iv_dynamic_vidoe view is shown again. The playing holder is cleared whether
        // or not any holder matched.
        if (CollectionUtils.isEmpty(mViewHolders)) {
            return;
        }
        for (BlogViewHolder blogViewHolder : mViewHolders) {
            // blog must be set on every listed holder, because it is dereferenced here without a
            // check.
            if (StringUtils.isNotEmpty(blogViewHolder.blog.getVideo_url()) && CommonUtil.isVideoPlayEnabled()) {
                ImageView coverView = blogViewHolder.getView(R.id.iv_dynamic_vidoe);
                coverView.setVisibility(View.VISIBLE);
                Logger.debug(BaseQuickAdapter.TAG, "播放器", "mViewHolderList stopPlayback()");
            }
        }
        mPlayingHolder = null;
    }

    /**
     * 显示播放按钮
     */
    public void showPlayIcons() {
        // Shows the same cover views as stopPlayback2 but leaves mPlayingHolder alone. It does no
        // empty check first, so mViewHolders must be non-null.
        for (BlogViewHolder blogViewHolder : mViewHolders) {
            if (StringUtils.isNotEmpty(blogViewHolder.blog.getVideo_url()) && CommonUtil.isVideoPlayEnabled()) {
                ImageView coverView = blogViewHolder.getView(R.id.iv_dynamic_vidoe);
                coverView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 回收播放资源
     */
    public void recycle() {
        // Stopping first restores the cover views while the holders are still listed; the list is
        // then emptied.
        stopPlayback2();
        if (CollectionUtils.isNotEmpty(mViewHolders)) {
            mViewHolders.clear();
        }
    }

    /**
     * Read by bindBlogItem on the next bind of each row, like the other show flags.
     */
    public void setShowGift(boolean showGift) {
        this.mShowGift = showGift;
    }
}
