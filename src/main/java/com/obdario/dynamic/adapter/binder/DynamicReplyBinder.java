/*
 * Binds one comment reply row: avatar, nickname line with an optional reply target, landlord
 * badge, identity icon, expandable content, time and a like control. A single binder instance
 * serves every row, so per-row data travels through view tags and captured listeners. Row taps and
 * like taps both reach the item click listener with the clicked view and the bound CommentsInfo,
 * so the listener tells them apart by view id. Long presses go to the long-click listener, and
 * maxLines sets the collapsed content height used by the expand toggle.
 */
package com.obdario.dynamic.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.view.expend.ExpandableTextView;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.view.KXQDynamicLikeView;

/**
 * @Description 动态评论绑定器
 */
public class DynamicReplyBinder extends BaseBinder<CommentsInfo, DynamicReplyBinder.ViewHolder> implements KXQDynamicLikeView.OnLikeClickListener {

    /**
     * Line cap restored when content collapses; it is read at click time, so setMaxLines affects
     * later collapses without rebinding.
     */
    private int maxLines = 6;

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    @NonNull
    protected DynamicReplyBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_dynamic_reply, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final DynamicReplyBinder.ViewHolder holder, @NonNull final CommentsInfo info) {
        // Anonymous comments ("1") load the avatar through the longer loader overload with extra
        // arguments; every other value, null included, uses the plain call. Both fall back to the
        // default avatar drawable.
        if ("1".equals(info.getIs_anonymous())) {
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(info.getAvatar()),
                    holder.avatarView, 25, 0, "", R.drawable.icon_avatar_default, null);
        } else {
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.emptyIfNull(info.getAvatar()),
                    holder.avatarView, R.drawable.icon_avatar_default);
        }
        // With a reply-target nickname the line reads as the remark-or-nickname of both sides
        // joined by " 回复 "; otherwise only the nickname description is shown.
        if (StringUtils.isNotEmpty(info.getReplyto_nickname())) {
            holder.nicknameView.setText(
                    StringUtils.emptyIfNull(info.getRemarkAndNickName())
                            + " 回复 " + StringUtils.emptyIfNull(info.getReplyToRemarkAndNickName())
            );
        } else {
            holder.nicknameView.setText(StringUtils.emptyIfNull(info.getNickname_desc()));
        }
        // Visibility is set in both branches because holders are recycled; a badge or icon left
        // visible by an earlier row would otherwise remain.
        if ("1".equals(info.getLandlord())) {
            holder.ownerView.setVisibility(View.VISIBLE);
        } else {
            holder.ownerView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(info.getIdentity_icon())) {
            holder.identityView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.identityView.getContext(), info.getIdentity_icon(), holder.identityView, 0);
        } else {
            holder.identityView.setVisibility(View.GONE);
        }
        holder.contentView.setContent(StringUtils.emptyIfNull(info.getContent()));
        holder.timeView.setText(StringUtils.emptyIfNull(info.dateline));

        // The tag lets the shared onLike callback recover which comment was liked, since this
        // binder listens for every row.
        holder.likeView.setTag(info);
        holder.likeView.setOnLikeClickCall(this);
        holder.likeView.setLikeStatus(info.getIs_praises());
        holder.likeView.setLikeCount(info.praises);

        // New listeners are created on each bind so they capture this row's info, replacing those
        // left from the holder's previous item.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, info);
                }
            }
        });
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, info);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }


    @Override
    public void onLike(View view) {
        // Acts only for the reply like view carrying a CommentsInfo tag; the like is reported as
        // an item click with the like view, so the listener must check the view id.
        if (view.getId() == R.id.likeViewReply && view.getTag() instanceof CommentsInfo) {
            CommentsInfo commentsInfo = (CommentsInfo) view.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, commentsInfo);
            }
        }
    }

    /**
     * 点击监听
     */
    private final View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Expects the clicked toggle to share a parent with the content view and both toggles;
            // if any lookup fails, nothing changes.
            if (view.getTag() instanceof CommentsInfo && view.getParent() instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) view.getParent();
                TextView contentView = parentView.findViewById(R.id.tv_reply_content);
                LinearLayout downLayout = parentView.findViewById(R.id.ll_content_down);
                LinearLayout upLayout = parentView.findViewById(R.id.ll_content_up);
                if (contentView == null || downLayout == null || upLayout == null) {
                    return;
                }
                CommentsInfo entity = (CommentsInfo) view.getTag();
                // The down toggle expands and any other view collapses; the flag is stored on the
                // CommentsInfo, not the view. Expanded shows all lines and swaps to the up toggle,
                // while collapsed restores maxLines (6 by default) and shows the down toggle.
                if (view.getId() == R.id.ll_content_down) {
                    entity.setExpand(true);
                } else {
                    entity.setExpand(false);
                }
                if (entity.isExpand()) {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    downLayout.setVisibility(View.GONE);
                    upLayout.setVisibility(View.VISIBLE);
                } else {
                    contentView.setMaxLines(maxLines);
                    downLayout.setVisibility(View.VISIBLE);
                    upLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        ImageView avatarView;
        TextView nicknameView;
        TextView ownerView;
        ImageView identityView;
        ExpandableTextView contentView;
        LinearLayout contentDownLayout;
        LinearLayout contentUpLayout;
        TextView timeView;
        KXQDynamicLikeView likeView;

        /**
         * The avatar and nickname ids come from com.rensavio.im.R, the rest from com.obdario.R.
         */
        ViewHolder(View root) {
            super(root);
            rootLayout = root.findViewById(R.id.cl_comment_child_root);
            avatarView = root.findViewById(com.rensavio.im.R.id.iv_avatar);
            nicknameView = root.findViewById(com.rensavio.im.R.id.tv_nickname);
            ownerView = root.findViewById(R.id.tv_owner);
            identityView = root.findViewById(R.id.tv_user_identity);
            contentView = root.findViewById(R.id.tv_reply_content);
            contentDownLayout = root.findViewById(R.id.ll_content_down);
            contentUpLayout = root.findViewById(R.id.ll_content_up);
            timeView = root.findViewById(R.id.tv_reply_time);
            likeView = root.findViewById(R.id.likeViewReply);
        }
    }
}
