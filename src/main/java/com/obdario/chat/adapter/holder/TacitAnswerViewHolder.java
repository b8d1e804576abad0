package com.obdario.chat.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** An answer of the tacit-understanding game. Its views are laid out one under the other in the bubble's child layout. */
public class TacitAnswerViewHolder extends ChatViewHolder {
    public TextView answerText;

    public TacitAnswerViewHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        Context context = convertView.getContext();
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (childLayout != null) {
            childLayout.addView(box);
        }
        answerText = add(new TextView(context));
    }

    private final LinearLayout box;

    private <T extends View> T add(T view) {
        box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
