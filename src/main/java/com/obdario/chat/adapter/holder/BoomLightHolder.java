/*
 * Holder whose text view is found on both sides, while the image is looked up only on the sender
 * side and the button only on the receiver side.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class BoomLightHolder extends ChatViewHolder {

    public TextView boomLightText;
    public ImageView boomLightImage;
    public Button boomLightButton;

    public BoomLightHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        boomLightText = convertView.findViewById(R.id.tv_boom_light);
        // The field for the other side stays null, so binding code must check selfSide before
        // touching it.
        if (selfSide) {
            boomLightImage = convertView.findViewById(R.id.iv_boom_light);
        } else {
            boomLightButton = convertView.findViewById(R.id.btn_boom_light);
        }
    }
}
