package com.obdario.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.view.KXQDynamicLikeView;

import java.util.List;

/**
 * One top-level comment of a dynamic with its replies. The owner fills the comment row through
 * the getters; setData lists the first show_first replies (or all of them once expanded), each a
 * row with id cl_comment_child_root and a like view with id likeViewReply. Taps and long presses on
 * a reply row go to the OnCommentViewClickListener with the reply as the object.
 */
public class KXQDynamciCommentView extends LinearLayout {

    private final ConstraintLayout view_reply_root;
    private final ImageView iv_avatar;
    private final TextView tv_nickanme;
    private final TextView tv_owner;
    private final ImageView tv_user_identity;
    private final ReplyContentView tv_reply_content;
    private final LinearLayout ll_content_down;
    private final LinearLayout ll_content_up;
    private final TextView tv_reply_time;
    private final KXQDynamicLikeView likeViewComment;
    private final LinearLayout repliesLayout;
    private final View view_divider_bottom;
    private final TextView tv_no_more;
    private int show_first = 2;
    private int limitLines = 5;
    private boolean expanded;
    private CommentsInfo data;
    private OnCommentViewClickListener onCommentViewClickListener;

    public KXQDynamciCommentView(Context context) {
        this(context, null);
    }

    public KXQDynamciCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        view_reply_root = new ConstraintLayout(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(VERTICAL);
        iv_avatar = new ImageView(context);
        tv_nickanme = new TextView(context);
        tv_owner = new TextView(context);
        tv_owner.setVisibility(GONE);
        tv_user_identity = new ImageView(context);
        tv_user_identity.setVisibility(GONE);
        tv_reply_content = new ReplyContentView(context);
        ll_content_down = new LinearLayout(context);
        ll_content_up = new LinearLayout(context);
        ll_content_up.setVisibility(GONE);
        tv_reply_time = new TextView(context);
        likeViewComment = new KXQDynamicLikeView(context);
        likeViewComment.setId(R.id.likeViewComment);
        row.addView(iv_avatar);
        row.addView(tv_nickanme);
        row.addView(tv_owner);
        row.addView(tv_user_identity);
        row.addView(tv_reply_content);
        row.addView(ll_content_down);
        row.addView(ll_content_up);
        row.addView(tv_reply_time);
        row.addView(likeViewComment);
        view_reply_root.addView(row);
        addView(view_reply_root);
        repliesLayout = new LinearLayout(context);
        repliesLayout.setOrientation(VERTICAL);
        addView(repliesLayout);
        ConstraintLayout bottom = new ConstraintLayout(context);
        view_divider_bottom = new View(context);
        bottom.addView(view_divider_bottom, new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(bottom);
        tv_no_more = new TextView(context);
        tv_no_more.setVisibility(GONE);
        addView(tv_no_more);
    }

    public ConstraintLayout getView_reply_root() {
        return view_reply_root;
    }

    public ImageView getIv_avatar() {
        return iv_avatar;
    }

    public TextView getTv_nickanme() {
        return tv_nickanme;
    }

    public TextView getTv_owner() {
        return tv_owner;
    }

    public ImageView getTv_user_identity() {
        return tv_user_identity;
    }

    public ReplyContentView getTv_reply_content() {
        return tv_reply_content;
    }

    public LinearLayout getLl_content_down() {
        return ll_content_down;
    }

    public LinearLayout getLl_content_up() {
        return ll_content_up;
    }

    public TextView getTv_reply_time() {
        return tv_reply_time;
    }

    public KXQDynamicLikeView getLikeViewComment() {
        return likeViewComment;
    }

    public View getView_divider_bottom() {
        return view_divider_bottom;
    }

    public TextView getTv_no_more() {
        return tv_no_more;
    }

    public int getShow_first() {
        return show_first;
    }

    public void setLimitLines(int limitLines) {
        this.limitLines = limitLines;
        tv_reply_content.setMaxLines(limitLines);
    }

    public void setOnCommentViewClickListener(OnCommentViewClickListener onCommentViewClickListener) {
        this.onCommentViewClickListener = onCommentViewClickListener;
    }

    /**
     * Lists the replies of the comment. Only the first show_first are listed until the "more" row
     * is tapped; a comment without replies shows none.
     */
    public void setData(CommentsInfo data) {
        if (this.data != data) {
            expanded = false;
        }
        this.data = data;
        repliesLayout.removeAllViews();
        List<CommentsInfo> replies = data == null ? null : data.getReplyto_list();
        if (replies == null || replies.isEmpty()) {
            repliesLayout.setVisibility(GONE);
            return;
        }
        repliesLayout.setVisibility(VISIBLE);
        int count = expanded ? replies.size() : Math.min(show_first, replies.size());
        for (int i = 0; i < count; i++) {
            repliesLayout.addView(createReplyRow(replies.get(i)));
        }
        if (count < replies.size()) {
            TextView more = new TextView(getContext());
            more.setText("···");
            more.setOnClickListener(v -> {
                expanded = true;
                setData(this.data);
            });
            repliesLayout.addView(more);
        }
    }

    private View createReplyRow(final CommentsInfo reply) {
        ConstraintLayout root = new ConstraintLayout(getContext());
        root.setId(R.id.cl_comment_child_root);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        TextView text = new TextView(getContext());
        text.setMaxLines(limitLines);
        String name = !TextUtils.isEmpty(reply.remark_name) ? reply.remark_name : reply.getNickname();
        String to = !TextUtils.isEmpty(reply.replyto_remark_name) ? reply.replyto_remark_name : reply.getReplyto_nickname();
        StringBuilder sb = new StringBuilder(name == null ? "" : name);
        if (!TextUtils.isEmpty(to)) {
            sb.append(" @").append(to);
        }
        sb.append(": ").append(reply.getContent() == null ? "" : reply.getContent());
        text.setText(sb);
        KXQDynamicLikeView like = new KXQDynamicLikeView(getContext());
        like.setId(R.id.likeViewReply);
        like.setTag(reply);
        like.setLikeStatus(reply.is_praises);
        like.setLikeCount(reply.praises);
        like.setOnLikeClickCall(view -> {
            if (onCommentViewClickListener != null) {
                onCommentViewClickListener.onCommentViewClick(view, reply);
            }
        });
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(like);
        root.addView(row);
        root.setOnClickListener(v -> {
            if (onCommentViewClickListener != null) {
                onCommentViewClickListener.onCommentViewClick(v, reply);
            }
        });
        root.setOnLongClickListener(v -> {
            if (onCommentViewClickListener != null) {
                onCommentViewClickListener.onCommentViewLongClick(v, reply);
            }
            return true;
        });
        return root;
    }

    /**
     * Comment text. linkClicked is set when a link inside the text took the tap, so the owner's
     * click handler can skip that tap.
     */
    public static class ReplyContentView extends TextView {
        public boolean linkClicked;

        public ReplyContentView(Context context) {
            super(context);
        }

        public void setContent(String content) {
            setText(content);
        }
    }

    public interface OnCommentViewClickListener {
        void onCommentViewClick(View view, Object object);

        void onCommentViewLongClick(View view, Object object);
    }
}
