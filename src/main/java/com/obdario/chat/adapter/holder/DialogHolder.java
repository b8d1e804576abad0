/*
 * Holder for dialog-style items that looks up the root, title, tips, confirm text and list views.
 * The title, tips and confirm ids come from other modules' R classes rather than this app's.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

public class DialogHolder extends ChatViewHolder {

    public RelativeLayout rootLayout;
    public TextView titleText;
    public TextView dialogTipsText;
    public TextView okText;
    public RecyclerView contentRecycler;

    public DialogHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
        titleText = (TextView) convertView.findViewById(com.rensavio.im.R.id.tv_title);
        dialogTipsText = (TextView) convertView.findViewById(com.rensavio.im.R.id.tv_tips);
        okText = (TextView) convertView.findViewById(com.xinmei.android.R.id.tv_ok);
        contentRecycler = (RecyclerView) convertView.findViewById(R.id.rv);
    }
}
