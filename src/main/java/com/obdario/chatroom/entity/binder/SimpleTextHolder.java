package com.obdario.chatroom.entity.binder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that is one text. */
public class SimpleTextHolder extends RecyclerView.ViewHolder {
    public final TextView text;

    public SimpleTextHolder(ViewGroup parent) {
        super(new TextView(parent.getContext()));
        text = (TextView) itemView;
    }
}
