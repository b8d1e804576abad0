package com.obdario.chat.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A message that is one big emoji: its image, and a placeholder while it loads. Its views are laid out one under the other in the bubble's child layout. */
public class SingleEmojiViewHolder extends ChatViewHolder {
    public ImageView emojiImage;
    public ImageView emojiPlaceholder;

    public SingleEmojiViewHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        Context context = convertView.getContext();
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (childLayout != null) {
            childLayout.addView(box);
        }
        emojiImage = add(new ImageView(context));
        emojiPlaceholder = add(new ImageView(context));
    }

    private final LinearLayout box;

    private <T extends View> T add(T view) {
        box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
