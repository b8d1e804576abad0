/*
 * Holder for family items that finds the title, icon, notice, whole-item layout and join views
 * inside the layout that ChatViewHolder inflated into the child frame.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

public class FamilyHolder extends ChatViewHolder {

    public TextView familyTitle;
    public ImageView familyIcon;
    public TextView familyNotice;
    public LinearLayout allLayout;
    public TextView joinText;

    public FamilyHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        familyTitle = convertView.findViewById(R.id.family_title_tv);
        familyIcon = convertView.findViewById(R.id.family_icon_iv);
        familyNotice = convertView.findViewById(R.id.family_notice_tv);
        allLayout = convertView.findViewById(R.id.all_layout);
        joinText = convertView.findViewById(R.id.join_tv);
    }

}
