/*
 * Holder for video-call items that, after ChatViewHolder has inflated layoutRes into the child
 * frame, looks up that layout's root, icon and text views.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

public class VideoCallHolder extends ChatViewHolder {

    public ConstraintLayout videoRoot;
    public ImageView videoIcon;
    public TextView videoText;

    public VideoCallHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        videoRoot = (ConstraintLayout) convertView.findViewById(R.id.cl_video_root);
        videoIcon = convertView.findViewById(R.id.iv_video_call);
        videoText = convertView.findViewById(R.id.tv_video_call);
    }

}
