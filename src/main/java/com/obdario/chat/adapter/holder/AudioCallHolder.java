/*
 * Holder for audio-call items that, after ChatViewHolder has inflated layoutRes into the child
 * frame, looks up that layout's root, icon and text views.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

public class AudioCallHolder extends ChatViewHolder {

    public ConstraintLayout audioRoot;
    public ImageView audioIcon;
    public TextView audioText;

    public AudioCallHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        audioRoot = (ConstraintLayout) convertView.findViewById(R.id.cl_audio_root);
        audioIcon = convertView.findViewById(R.id.iv_audio_call);
        audioText = convertView.findViewById(R.id.tv_audio_call);
    }

}
