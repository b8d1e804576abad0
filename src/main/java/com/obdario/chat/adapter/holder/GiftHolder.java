/*
 * Holder for gift items that finds the gift image, name, count, item container and share views
 * once ChatViewHolder has inflated the per-type layout.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

public class GiftHolder extends ChatViewHolder {

    public ImageView giftImage;
    public TextView giftName;
    public TextView giftNum;
    public RelativeLayout giftItem;
    public ImageView giftShare;

    public GiftHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        giftImage = convertView.findViewById(R.id.gift_image_iv);
        giftName = convertView.findViewById(R.id.gift_name_tv);
        giftNum = convertView.findViewById(R.id.git_num_tv);
        giftItem = convertView.findViewById(R.id.gift_item);
        giftShare = convertView.findViewById(R.id.gift_share_tv);
    }

}
