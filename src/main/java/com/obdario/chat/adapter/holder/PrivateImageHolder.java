/*
 * Holder for private-image items that finds the image, the preview text and hint, and the
 * whole-item layout inside the per-type layout.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

public class PrivateImageHolder extends ChatViewHolder {

    public ImageView privateImage;
    public TextView previewText;
    public TextView previewHint;
    public LinearLayout allLayout;

    public PrivateImageHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        privateImage = convertView.findViewById(R.id.private_image_iv);
        previewText = convertView.findViewById(R.id.preview_image_tv);
        previewHint = convertView.findViewById(R.id.preview_image_hint_tv);
        allLayout = convertView.findViewById(R.id.all_layout);
    }

}
