/*
 * Holder for voice items that finds an SVGA animation view, a time text and the layout that
 * receives taps, all inside the per-type layout.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.opensource.svgaplayer.SVGAImageView;

public class VoiceHolder extends ChatViewHolder {

    public SVGAImageView voiceView;
    public TextView timeText;
    public LinearLayout itemClickLayout;


    public VoiceHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        voiceView = convertView.findViewById(R.id.voice_svga_view);
        timeText = convertView.findViewById(R.id.time_tv);
        itemClickLayout = convertView.findViewById(R.id.item_click);
    }
}
