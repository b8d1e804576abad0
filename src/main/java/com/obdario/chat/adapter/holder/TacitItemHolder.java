package com.obdario.chat.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A question of the tacit-understanding game: title, icon, question and its options. Its views are laid out one under the other in the bubble's child layout. */
public class TacitItemHolder extends ChatViewHolder {
    public final boolean selfSide;
    public TextView titleText;
    public ImageView iconImage;
    public TextView questionText;
    public LinearLayout optionsLayout;

    public TacitItemHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        this.selfSide = selfSide;
        Context context = convertView.getContext();
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (childLayout != null) {
            childLayout.addView(box);
        }
        titleText = add(new TextView(context));
        iconImage = add(new ImageView(context));
        questionText = add(new TextView(context));
        optionsLayout = add(new LinearLayout(context));
    }

    private final LinearLayout box;

    private <T extends View> T add(T view) {
        box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
