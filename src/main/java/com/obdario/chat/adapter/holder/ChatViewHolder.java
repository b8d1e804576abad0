/*
 * Base holder for a chat row. It keeps the row's root view, finds the views shared by every
 * message type, and inflates a per-type layout into the child frame. Because this happens in the
 * constructor, subclasses can find that layout's views right after calling super. Views used only
 * on the sender side (read state, progress, send failure) or only on the receiver side (tips) are
 * looked up for that side alone, and the other side's fields remain null.
 */
package com.obdario.chat.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

public class ChatViewHolder {

    public boolean isSelf;

    /**
     * 项的根布局
     */
    public View itemView;

    public TextView contentText;
    public LinearLayout contentLayout;
    public TextView retractText;
    public FrameLayout childLayout;
    public ImageView headImage;

    public TextView readStateText;
    public ImageView progressIcon;
    public ImageView sendFailIcon;

    public LinearLayout tipsLayout;
    public ImageView tipsIcon;
    public TextView tipsText;

    public ChatViewHolder(View convertView, boolean selfSide, int layoutRes) {
        this.isSelf = selfSide;
        itemView = convertView;
        contentText = (TextView) convertView.findViewById(R.id.text);
        retractText = (TextView) convertView.findViewById(R.id.retract);
        contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
        headImage = (ImageView) convertView.findViewById(R.id.head_image);
        childLayout = (FrameLayout) convertView.findViewById(R.id.child_layout);
        // A layoutRes of 0 skips inflation. Inflating with attach set to true adds the layout as a
        // child of childLayout, which therefore has to be looked up first.
        if (layoutRes != 0) {
            LayoutInflater.from(convertView.getContext()).inflate(layoutRes, childLayout, true);
        }
        if (selfSide) {
            readStateText = (TextView) convertView.findViewById(R.id.read_state);
            progressIcon = (ImageView) convertView.findViewById(R.id.progress_icon);
            sendFailIcon = (ImageView) convertView.findViewById(R.id.send_fail_iv);
        } else {
            tipsLayout = (LinearLayout) convertView.findViewById(R.id.message_tips);
            tipsIcon = (ImageView) convertView.findViewById(R.id.message_tips_icon);
            tipsText = (TextView) convertView.findViewById(R.id.message_tips_text);
        }
    }

}
