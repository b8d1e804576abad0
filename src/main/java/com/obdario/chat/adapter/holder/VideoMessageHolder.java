package com.obdario.chat.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.RoundImageView;

/** A video message: its cover with play icon, length, burn-after-reading mark and upload progress. Its views are laid out one under the other in the bubble's child layout. */
public class VideoMessageHolder extends ChatViewHolder {
    public final boolean selfSide;
    public RoundImageView videoImage;
    public View coverMask;
    public ImageView playIcon;
    public TextView durationText;
    public TextView burnText;
    public ProgressBar uploadProgress;
    public ImageView uploadIcon;

    public VideoMessageHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        this.selfSide = selfSide;
        Context context = convertView.getContext();
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (childLayout != null) {
            childLayout.addView(box);
        }
        videoImage = add(new RoundImageView(context));
        coverMask = add(new View(context));
        playIcon = add(new ImageView(context));
        durationText = add(new TextView(context));
        burnText = add(new TextView(context));
        uploadProgress = add(new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal));
        uploadIcon = add(new ImageView(context));
    }

    private final LinearLayout box;

    private <T extends View> T add(T view) {
        box.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
