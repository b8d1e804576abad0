package com.obdario.dynamic.view.kt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

/**
 * Empty state of a notice or follow list: a picture, a line of text and a button that invites
 * the user to post a dynamic. The button tells the OnDynamicNoticeEmptyListener.
 */
public class DynamicNoticeEmptyView extends LinearLayout {

    private OnDynamicNoticeEmptyListener onDynamicNoticeEmptyListener;

    public DynamicNoticeEmptyView(Context context) {
        this(context, null);
    }

    public DynamicNoticeEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.ms_message_empty);
        TextView text = new TextView(context);
        text.setText(R.string.dynamic_notice_empty);
        TextView button = new TextView(context);
        button.setText(R.string.dynamic_notice_empty_publish);
        button.setOnClickListener(v -> {
            if (onDynamicNoticeEmptyListener != null) {
                onDynamicNoticeEmptyListener.onPublishClick();
                onDynamicNoticeEmptyListener.onActionClick();
            }
        });
        addView(image);
        addView(text);
        addView(button);
    }

    public void setOnDynamicNoticeEmptyListener(OnDynamicNoticeEmptyListener onDynamicNoticeEmptyListener) {
        this.onDynamicNoticeEmptyListener = onDynamicNoticeEmptyListener;
    }

    /**
     * Each screen overrides the one it handles; the button calls both.
     */
    public interface OnDynamicNoticeEmptyListener {
        default void onPublishClick() {
        }

        default void onActionClick() {
        }
    }
}
