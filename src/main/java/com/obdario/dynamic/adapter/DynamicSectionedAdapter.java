package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.R;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.view.KXQDynamicLikeView;
import com.obdario.more.entity.VipImage;
import com.obdario.data.parser.UserInfoParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import org.jetbrains.annotations.Nullable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the one-section list under a post: a tab header, then one row per CommentsInfo. A
 * row is drawn as a praise row (type 1) or as a comment row. User actions are not handled here.
 * They go to actionListener as an int code plus the affected object.
 */
public class DynamicSectionedAdapter extends SectionedAdapter implements KXQDynamicLikeView.OnLikeClickListener {
    /**
     * Marks a count that has not been set yet. The header shows its empty hint only for a count of
     * zero or less that is not this value, so an unset count never shows as empty.
     */
    private static final int NO_VALUE = -1000;
    private static final String TAG = "DynamicSectionedAdapter";

    private int tabType;//1.点赞 2.排行 0.评论
    private String dynamicId;    //当前查看到动态Id
    /*** 当前用户Id */
    private String userId;

    private String ownerId;

    private Context context; //context参数
    private LinkedList<CommentsInfo> comments;  //评论列表
    private FastCallBack actionListener; //事件回调
    private int sourceType;

    private DisplayImageOptions avatarOptions = null;//头像Options
    private DisplayImageOptions plainImageOptions = null;//普通图片Options

    private String emptyCommentTip;
    private String emptyPraiseTip;
    private Map<String, VipImage> vipImages = null;
    private String commentsTitle = "全部评论";
    private String praiseTitle = "点赞";
    private String watchTitle = null;
    private int commentCount = NO_VALUE;
    private int praiseCount = NO_VALUE;
    private int replyMaxLines = 6;
    private static final int AVATAR_PADDING = DensityUtil.dip2px(ApplicationBase.appContext, 8.0F);
    private FaceUtil.FaceConfig staticFaceRenderer, gifFaceRenderer;
    private FaceGifHelper faceGifHelper;
    /**
     * One listener shared by every row. The clicked view's tag must be the CommentsInfo and its
     * grandparent a KXQDynamciCommentView; any other click is ignored. ll_content_down expands the
     * reply and any other view collapses it.
     */
    private final View.OnClickListener replyExpandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof CommentsInfo && v.getParent() != null && v.getParent().getParent() instanceof KXQDynamciCommentView) {
                KXQDynamciCommentView kxqDynamciCommentView = (KXQDynamciCommentView) v.getParent().getParent();
                CommentsInfo comment = (CommentsInfo) v.getTag();
                // The expanded state is written to the comment itself, not to the recycled view.
                if (v.getId() == R.id.ll_content_down) {
                    comment.setExpand(true);
                } else {
                    comment.setExpand(false);
                }
                if (comment.isExpand()) {
                    kxqDynamciCommentView.getTv_reply_content().setMaxLines(Integer.MAX_VALUE);
                    kxqDynamciCommentView.getLl_content_down().setVisibility(View.GONE);
                    kxqDynamciCommentView.getLl_content_up().setVisibility(View.VISIBLE);
                } else {
                    // Collapsing goes back to replyMaxLines, so a changed limit applies here as
                    // well.
                    kxqDynamciCommentView.getTv_reply_content().setMaxLines(replyMaxLines);
                    kxqDynamciCommentView.getLl_content_down().setVisibility(View.VISIBLE);
                    kxqDynamciCommentView.getLl_content_up().setVisibility(View.GONE);
                }
            }
        }
    };

    public DynamicSectionedAdapter(final Context context, int sourceType, String dynamicId, String ownerId, LinkedList<CommentsInfo> comments, FastCallBack actionListener) {
        this.dynamicId = dynamicId;
        this.context = context;
        this.ownerId = ownerId;
        // The user id is read once here, so a later change to the stored value is not seen by this
        // adapter.
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        // Copies into a fresh list so later changes to the caller's list do not alter the rows. A
        // null list gives an empty adapter.
        this.comments = new LinkedList<>();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        this.sourceType = sourceType;
        this.actionListener = actionListener;
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtil2.dip2px(ApplicationBase.appContext, 5.0F))).build();

        plainImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        vipImages = new UserInfoParser().getVipImages();

        //表情助手
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setAutoPlay(false);
        faceGifHelper.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceGifHelper.setAtTextColor(R.color.text_at_color);
        faceGifHelper.init();
    }

    /**
     * Empties the comment list and redraws. commentCount and praiseCount keep their values.
     */
    public void getSectionCount() {
        if (comments == null) {
            comments = new LinkedList<>();
        }
        if (comments.size() > 0) {
            comments.clear();
        }
        notifyDataSetChanged();
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Stores the comment total that drives the header's empty hint. Until this is called the total
     * stays NO_VALUE and no hint is shown.
     */
    public void getSectionItemCount(int count) {
        commentCount = count;
    }

    /**
     * Read on every bind and on every collapse, so a new value shows from the next redraw.
     */
    public void setReplyMaxLines(int replyMaxLines) {
        this.replyMaxLines = replyMaxLines;
    }

    public int getTabType() {
        return tabType;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * 评论点赞点击
     */
    @Override
    public void onLike(@NonNull View dynamciCommentView) {
        // Only the like view of a top-level comment is handled here; reply likes arrive through
        // onCommentViewClick. getChildView sets the tag, and code 205 forwards that comment.
        switch (dynamciCommentView.getId()) {
            case R.id.likeViewComment://评论点赞
                if (dynamciCommentView.getTag() instanceof CommentsInfo && null != actionListener) {
                    CommentsInfo comment = (CommentsInfo) dynamciCommentView.getTag();
                    actionListener.callBack(205, comment);
                }
                break;
        }
    }

    public void setEmptyPraiseTip(String emptyPraiseTip) {
        this.emptyPraiseTip = emptyPraiseTip;
    }

    /**
     * Returns the live list, not a copy. Changing it changes the rows, but nothing redraws until
     * notifyDataSetChanged.
     */
    public List<CommentsInfo> getComments() {
        return comments;
    }

    public int getCommentsSize() {
        return comments != null ? comments.size() : 0;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    private FaceUtil.FaceConfig getGifFaceRenderer(FaceUtil.FaceType faceType) {
        if (gifFaceRenderer == null) {
            gifFaceRenderer = new FaceUtil.FaceConfig(false);
        }
        gifFaceRenderer.setFaceType(faceType, true);

        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceRenderer.setFaceSize(27, 27);
        }

        return gifFaceRenderer;
    }

    public void setEmptyCommentTip(String emptyCommentTip) {
        this.emptyCommentTip = emptyCommentTip;
    }

    public void setComments(LinkedList<CommentsInfo> comments) {
        setComments(comments, true);
    }

    /**
     * Refills the existing list in place, so the object returned by getComments stays the same.
     * Null or empty input leaves the list empty. Pass false to defer the redraw.
     */
    public void setComments(LinkedList<CommentsInfo> comments, boolean notifyDataSetChanged) {
        if (this.comments == null) {
            this.comments = new LinkedList<>();
        } else {
            this.comments.clear();
        }
        if (comments != null && comments.size() > 0) {
            this.comments.addAll(comments);
        }

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int computeSectionItemCount(int section) {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public int computeSectionCount() {
        return 1;
    }

    @Override
    public CommentsInfo getChild(int section, int position) {
        // A position at or past the end returns null, which getChildView treats as nothing to
        // bind.
        if (comments == null || comments.size() <= 0 || position >= comments.size()) {
            return null;
        }
        return comments.get(position);
    }

    @Override
    public long getChildId(int section, int position) {
        return position;
    }

    public class CommentViewHolder {
        public RelativeLayout commentsLayout;
        public KXQDynamciCommentView replyView;
        public KXQDynamciPraiseView praiseView;
    }

    @Override
    public View getChildView(int section, int position, View convertView, ViewGroup parent) {
        final CommentsInfo comment;
        final CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_comments_list_item_detail, null);
            holder.replyView = convertView.findViewById(R.id.kXQDynamciCommentView);
            holder.praiseView = convertView.findViewById(R.id.kXQDynamciPraiseView);
            holder.commentsLayout = convertView.findViewById(R.id.comments_ll);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        comment = getChild(0, position);

        if (null != comment) {
            // Type 1 shows the praise view and hides the reply view. Every other type is drawn as
            // a comment.
            if (comment.getType() == 1) {//点赞
                holder.praiseView.setVisibility(View.VISIBLE);
                holder.replyView.setVisibility(View.GONE);
                holder.praiseView.getTv_nickanme().setText(comment.getRemarkAndNickName());
                if ("1".equals(comment.getIs_red_name())) {//红名
                    holder.praiseView.getTv_nickanme().setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_FF8B20));
                } else {
                    holder.praiseView.getTv_nickanme().setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_1a1a1a));
                }
                holder.praiseView.getTv_appraise_time().setText(StringUtils.nullToEmpty(comment.getDateline()));
                // The follow button is hidden on the current user's own row and when isfollowed is
                // "1" or "2".
                if (UserManager.getInstance().getUserId().equals(comment.getUserid()) || "1".equals(comment.getIsfollowed()) || "2".equals(comment.getIsfollowed())) {
                    holder.praiseView.getTv_focus().setVisibility(View.GONE);
                } else {
                    holder.praiseView.getTv_focus().setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind so they capture this row's comment. Codes
                // sent: 204 for follow, 1 for avatar, 5 for a tap on the row.
                holder.praiseView.getTv_focus().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.callBack(204, comment);
                        }
                    }
                });
                //头像加载
                ImageLoader2.getInstance().loadRoundImage(holder.praiseView.getContext(), TextUtil.nullToEmpty(comment.getAvatar()), holder.praiseView.getIv_avatar(), AVATAR_PADDING);
                holder.praiseView.getIv_avatar().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.callBack(1, comment);
                        }
                    }
                });
                //点赞列表点击事件
                holder.praiseView.getView_root().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.callBack(5, comment);
                        }
                    }
                });

            } else {
                holder.praiseView.setVisibility(View.GONE);
                holder.replyView.setVisibility(View.VISIBLE);

                holder.replyView.getView_reply_root().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (actionListener != null) {
                            actionListener.callBack(4, comment);
                        }

                        return true;
                    }
                });

                //头像加载
                if ("1".equals(comment.getIs_anonymous())) {
                    // Anonymous comments load the avatar through loadImageWithOptions, and their
                    // avatar taps are ignored below.
                    ImageLoader2.getInstance().loadImageWithOptions(holder.replyView.getContext(), TextUtil.nullToEmpty(comment.getAvatar()), holder.replyView.getIv_avatar(), 25, 0, "", R.drawable.icon_avatar_default, null);
                } else {
                    ImageLoader2.getInstance().loadImage(holder.replyView.getContext(), TextUtil.nullToEmpty(comment.getAvatar()), holder.replyView.getIv_avatar(), R.drawable.icon_avatar_default);
                }
                //头像点击事件
                holder.replyView.getIv_avatar().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(comment.getIs_anonymous())) {
                            //匿名评论不响应头像点击
                            return;
                        }
                        if (actionListener != null) {
                            actionListener.callBack(1, comment);
                        }
                    }
                });

                holder.replyView.getTv_nickanme().setText(comment.getRemarkAndNickName());
                if ("1".equals(comment.getLandlord())) {
                    holder.replyView.getTv_owner().setVisibility(View.VISIBLE);
                } else {
                    holder.replyView.getTv_owner().setVisibility(View.GONE);
                }
                //用户身份标识
                if (TextUtil.isNotEmpty(comment.getIdentity_icon())) {
                    holder.replyView.getTv_user_identity().setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImage(holder.replyView.getContext(), comment.getIdentity_icon(), holder.replyView.getTv_user_identity(), 0);
                } else {
                    holder.replyView.getTv_user_identity().setVisibility(View.GONE);
                }

                String content = StringUtils.nullToEmpty(comment.content);

                holder.replyView.getTv_reply_content().setContent(StringUtils.nullToEmpty(content));
                // A tap on the content or on the row sends code 0. A long-press on either sends
                // code 4.
                holder.replyView.getTv_reply_content().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //已被内容内部点击消费时，重置标记并忽略本次点击
                        if (holder.replyView.getTv_reply_content().linkClicked) {
                            holder.replyView.getTv_reply_content().linkClicked = false;
                        } else {
                            if (actionListener != null) {
                                actionListener.callBack(0, comment);
                            }
                        }
                    }
                });
                holder.replyView.getTv_reply_content().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (actionListener != null) {
                            actionListener.callBack(4, comment);
                        }

                        return true;
                    }
                });

                holder.replyView.getTv_reply_time().setText(comment.dateline);

                // onLike reads this tag back. This adapter is the like listener, so a like arrives
                // as code 205.
                holder.replyView.getLikeViewComment().setTag(comment);
                holder.replyView.getLikeViewComment().setOnLikeClickCall(this);

                //评论体点击事件
                holder.replyView.getView_reply_root().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.callBack(0, comment);
                        }
                    }
                });
                holder.replyView.setLimitLines(replyMaxLines);
                holder.replyView.setData(comment);
                // Before a nested reply is forwarded, it gets this comment as its parent so the
                // receiver knows which thread it belongs to. The codes match the top level: 0 tap,
                // 205 like, 4 long-press.
                holder.replyView.setOnCommentViewClickListener(new KXQDynamciCommentView.OnCommentViewClickListener() {
                    @Override
                    public void onCommentViewClick(@Nullable View view, @Nullable Object object) {
                        switch (view.getId()) {
                            case R.id.cl_comment_child_root:
                                if (actionListener != null && object instanceof CommentsInfo) {
                                    ((CommentsInfo) object).setParentCommentsInfo(comment);
                                    actionListener.callBack(0, object);
                                }
                                break;
                            case R.id.likeViewReply://回复点赞
                                if (actionListener != null && object instanceof CommentsInfo) {
                                    ((CommentsInfo) object).setParentCommentsInfo(comment);
                                    actionListener.callBack(205, object);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCommentViewLongClick(@Nullable View view, @Nullable Object object) {
                        if (actionListener != null && object instanceof CommentsInfo) {
                            ((CommentsInfo) object).setParentCommentsInfo(comment);
                            actionListener.callBack(4, object);
                        }
                    }
                });
                // The cast requires the bottom divider to sit inside a ConstraintLayout; any other
                // parent type throws ClassCastException.
                ViewGroup.MarginLayoutParams divider_bottom_layoutParams = (ConstraintLayout.LayoutParams) holder.replyView.getView_divider_bottom().getLayoutParams();
                // The margin above the divider is 6dp when there are more replies than
                // getShow_first(), otherwise 20dp.
                if (comment.getReplyto_list() != null && comment.getReplyto_list().size() > holder.replyView.getShow_first()) {
                    divider_bottom_layoutParams.topMargin = DensityUtil.dip2px(holder.replyView.getView_divider_bottom().getContext(), 6.0F);
                } else {
                    divider_bottom_layoutParams.topMargin = DensityUtil.dip2px(holder.replyView.getView_divider_bottom().getContext(), 20.0F);
                }
                // Setting the params again requests a new layout; changing the margin alone would
                // not.
                holder.replyView.getView_divider_bottom().setLayoutParams(divider_bottom_layoutParams);

                //最底线判断
                if (comment.isLast()) {
                    holder.replyView.getView_divider_bottom().setVisibility(View.GONE);
                    holder.replyView.getTv_no_more().setVisibility(View.VISIBLE);
                } else {
                    holder.replyView.getView_divider_bottom().setVisibility(View.VISIBLE);
                    holder.replyView.getTv_no_more().setVisibility(View.GONE);
                }
            }
        }


        return convertView;
    }

    private FaceUtil.FaceConfig getStaticFaceRenderer(FaceUtil.FaceType faceType) {
        if (staticFaceRenderer == null) {
            staticFaceRenderer = new FaceUtil.FaceConfig(false, true);
        }
        staticFaceRenderer.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            staticFaceRenderer.setFaceSize(DensityUtil.sp2px(context, 10.0F), DensityUtil.sp2px(context, 10.0F));
        }

        return staticFaceRenderer;
    }

    /**
     * Comment counts above 99 show "+99", e.g. "150" gives "+99" and "42" gives "42". A count of 0
     * or less keeps the previous title. Any non-empty praise text is used as given, with no cap.
     * watchTitle is left untouched.
     */
    public void setTabTitles(String comentTitle, String prisTitle, int tabType) {
        if (StringUtils.isNotEmpty(comentTitle)) {
            if (StringUtils.parseInt(comentTitle) > 99) {
                commentsTitle = ResourceUtil.getString(R.string.dynampic_comments, "+99");
            } else if (StringUtils.parseInt(comentTitle) > 0) {
                commentsTitle = ResourceUtil.getString(R.string.dynampic_comments, comentTitle);
            }
        }

        if (StringUtils.isNotEmpty(prisTitle)) {
            praiseTitle = ResourceUtil.getString(R.string.dynampic_praise, prisTitle);
        }
        this.tabType = tabType;
    }

    /**
     * Same rules as above, and a non-empty watchTitle also sets the third tab.
     */
    public void setTabTitles(String comentTitle, String prisTitle, String watchTitle, int tabType) {
        if (StringUtils.isNotEmpty(comentTitle)) {
            if (StringUtils.parseInt(comentTitle) > 99) {
                commentsTitle = ResourceUtil.getString(R.string.dynampic_comments, "+99");
            } else if (StringUtils.parseInt(comentTitle) > 0) {
                commentsTitle = ResourceUtil.getString(R.string.dynampic_comments, comentTitle);
            }
        }

        if (StringUtils.isNotEmpty(prisTitle)) {
            praiseTitle = ResourceUtil.getString(R.string.dynampic_praise, prisTitle);
        }
        if (StringUtils.isNotEmpty(watchTitle)) {
            this.watchTitle = ResourceUtil.getString(R.string.dynampic_watch, watchTitle);
        }
        this.tabType = tabType;
    }

    public class TabViewHolder {
        public LinearLayout layoutTabs;
        public TextView tab1Text, tab2Text, tab3Text;
        public ImageView emptyIcon;
        public TextView emptyText;
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        TabViewHolder tabViewHolder;
        if (convertView == null) {
            tabViewHolder = new TabViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_control_tab, null);
            tabViewHolder.layoutTabs = convertView.findViewById(R.id.layout_dynamic_tab);
            tabViewHolder.tab1Text = convertView.findViewById(R.id.dynamic_detail_tab1);
            tabViewHolder.tab2Text = convertView.findViewById(R.id.dynamic_detail_tab2);
            tabViewHolder.tab3Text = convertView.findViewById(R.id.dynamic_detail_tab3);
            tabViewHolder.emptyIcon = convertView.findViewById(R.id.iv_comment_empty);
            tabViewHolder.emptyText = convertView.findViewById(com.rensavio.im.R.id.tv_tips);
            convertView.setTag(tabViewHolder);
        } else {
            tabViewHolder = (TabViewHolder) convertView.getTag();
        }


        tabViewHolder.tab1Text.setTextColor(ResourceUtil.getColor(R.color.common_c_969ba7));
        tabViewHolder.tab2Text.setTextColor(ResourceUtil.getColor(R.color.common_c_969ba7));
        tabViewHolder.tab3Text.setTextColor(ResourceUtil.getColor(R.color.common_c_969ba7));
        tabViewHolder.tab1Text.getPaint().setFakeBoldText(false);
        tabViewHolder.tab2Text.getPaint().setFakeBoldText(false);
        tabViewHolder.tab3Text.getPaint().setFakeBoldText(false);
        tabViewHolder.emptyIcon.setVisibility(View.GONE);
        tabViewHolder.emptyText.setVisibility(View.GONE);
        Logger.debug(TAG, "m_tab1==" + commentsTitle + " m_tab2==" + praiseTitle);
        if (StringUtils.isNotEmpty(commentsTitle)) {
            tabViewHolder.tab1Text.setText(commentsTitle);
        }

        if (StringUtils.isNotEmpty(praiseTitle)) {
            tabViewHolder.tab2Text.setText(praiseTitle);
        }

        if (StringUtils.isNotEmpty(watchTitle)) {
            tabViewHolder.tab3Text.setText(watchTitle);
        }

        // On the praise tab, the empty hint appears only when praiseCount was set to zero or less.
        if (tabType == 1) {//点赞
            if (praiseCount <= 0 && praiseCount != NO_VALUE) {
                tabViewHolder.emptyIcon.setVisibility(View.VISIBLE);
                tabViewHolder.emptyText.setVisibility(View.VISIBLE);
                tabViewHolder.emptyText.setText(emptyPraiseTip);
                tabViewHolder.emptyIcon.setImageResource(R.drawable.ic_praise_empty);
            }
            tabViewHolder.tab2Text.setTextColor(ResourceUtil.getColor(R.color.common_c_333333));
            tabViewHolder.tab2Text.getPaint().setFakeBoldText(true);
            // setCompoundDrawables draws with the bounds it is given, so bounds of 11×14 dp are
            // set first.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_n);

            drawable.setBounds(0, 0, DensityUtil.dip2px(context, 11f), DensityUtil.dip2px(context, 14f));
            tabViewHolder.tab3Text.setCompoundDrawables(drawable, null, null, null);
            tabViewHolder.tab3Text.setCompoundDrawablePadding(DensityUtil.dip2px(context, 5f));
        } else if (tabType == 2) {//排行
            tabViewHolder.tab1Text.setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
            tabViewHolder.tab2Text.setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
            tabViewHolder.tab3Text.setTextColor(ResourceUtil.getColor(R.color.dynamic_name_defualtcolor));
            Drawable drawable = context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_pressed);

            drawable.setBounds(0, 0, DensityUtil.dip2px(context, 11f), DensityUtil.dip2px(context, 14f));
            tabViewHolder.tab3Text.setCompoundDrawables(drawable, null, null, null);
            tabViewHolder.tab3Text.setCompoundDrawablePadding(DensityUtil.dip2px(context, 5f));
        } else {//评论
            // The comment tab is also used for any tabType other than 1 or 2.
            if (commentCount <= 0 && commentCount != NO_VALUE) {
                tabViewHolder.emptyIcon.setVisibility(View.VISIBLE);
                tabViewHolder.emptyText.setVisibility(View.VISIBLE);
                tabViewHolder.emptyText.setText(emptyCommentTip);
                tabViewHolder.emptyIcon.setImageResource(R.drawable.ic_comment_empty);
            }
            tabViewHolder.tab1Text.setTextColor(ResourceUtil.getColor(R.color.common_c_333333));
            tabViewHolder.tab1Text.getPaint().setFakeBoldText(true);
            Drawable drawable = context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_n);

            drawable.setBounds(0, 0, DensityUtil.dip2px(context, 11f), DensityUtil.dip2px(context, 14f));
            tabViewHolder.tab3Text.setCompoundDrawables(drawable, null, null, null);
            tabViewHolder.tab3Text.setCompoundDrawablePadding(DensityUtil.dip2px(context, 5f));
        }

        // Each touch listener returns true and so consumes the whole gesture. Callbacks fire on
        // ACTION_UP only; tab2 also fires on ACTION_CANCEL. Codes are 200 for the layout and
        // 201–203 for tabs 1–3, always with payload 0. A tab text consumes its own touches, so
        // code 200 comes only from touches outside the three texts.
        tabViewHolder.layoutTabs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (actionListener != null) {
                        actionListener.callBack(200, 0);
                    }
                }
                return true;
            }
        });

        tabViewHolder.tab1Text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (actionListener != null) {
                        actionListener.callBack(201, 0);
                    }
                }
                return true;
            }
        });

        tabViewHolder.tab2Text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                    if (actionListener != null) {
                        actionListener.callBack(202, 0);
                    }
                }
                return true;
            }
        });
        tabViewHolder.tab3Text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (actionListener != null) {
                        actionListener.callBack(203, 0);
                    }
                }
                return true;
            }
        });

        return convertView;
    }
}
