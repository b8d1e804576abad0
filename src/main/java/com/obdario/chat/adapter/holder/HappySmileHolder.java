/*
 * Holder for this item type that finds its icon, title and content views in the layout inflated by
 * ChatViewHolder.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class HappySmileHolder extends ChatViewHolder {

    public ImageView smileIcon;
    public TextView smileTitle;
    public TextView smileContent;

    public HappySmileHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        smileIcon = convertView.findViewById(R.id.iv_happy_smile_icon);
        smileTitle = convertView.findViewById(R.id.tv_happy_smile_title);
        smileContent = convertView.findViewById(R.id.tv_happy_smile_content);
    }

}
