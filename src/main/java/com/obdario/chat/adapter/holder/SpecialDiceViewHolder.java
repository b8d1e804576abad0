package com.obdario.chat.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dice game message: both players with their dice, the message and the result. Its views are laid out one under the other in the bubble's child layout. */
public class SpecialDiceViewHolder extends ChatViewHolder {
    public ImageView leftAvatar;
    public ImageView leftDiceImage;
    public ImageView rightAvatar;
    public ImageView rightDiceImage;
    public TextView messageText;
    public LinearLayout resultLayout;

    public SpecialDiceViewHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        Context context = convertView.getContext();
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (childLayout != null) {
            childLayout.addView(box);
        }
        leftAvatar = add(new ImageView(context));
        leftDiceImage = add(new ImageView(context));
        rightAvatar = add(new ImageView(context));
        rightDiceImage = add(new ImageView(context));
        messageText = add(new TextView(context));
        resultLayout = add(new LinearLayout(context));
    }

    private final LinearLayout box;

    private <T extends View> T add(T view) {
        box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
