package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

/**
 * Like button of a comment or reply: a heart and the like count. A tap is handed to the
 * OnLikeClickListener set with setOnLikeClickCall, with this view (its id and tag tell the owner
 * which comment was liked).
 */
public class KXQDynamicLikeView extends LinearLayout implements View.OnClickListener {

    private final ImageView likeIcon;
    private final TextView countText;
    private OnLikeClickListener onLikeClickCall;

    public KXQDynamicLikeView(Context context) {
        this(context, null);
    }

    public KXQDynamicLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        likeIcon = new ImageView(context);
        countText = new TextView(context);
        addView(likeIcon);
        addView(countText);
        setOnClickListener(this);
        setLikeStatus("0");
    }

    public void setOnLikeClickCall(OnLikeClickListener onLikeClickCall) {
        this.onLikeClickCall = onLikeClickCall;
    }

    /**
     * "1" shows the liked heart, anything else the empty one.
     */
    public void setLikeStatus(String likeStatus) {
        boolean liked = "1".equals(likeStatus);
        setSelected(liked);
        likeIcon.setImageResource(liked ? R.drawable.dynamic_praised_icon : R.drawable.dynamic_no_praise_icon);
    }

    /**
     * An empty or "0" count shows no number.
     */
    public void setLikeCount(String likeCount) {
        countText.setText(likeCount == null || likeCount.isEmpty() || "0".equals(likeCount) ? "" : likeCount);
    }

    @Override
    public void onClick(View v) {
        if (onLikeClickCall != null) {
            onLikeClickCall.onLike(this);
        }
    }

    public interface OnLikeClickListener {
        void onLike(View view);
    }
}
