package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;

/** A section title of the room list. */
public class RoomListTtitleBinder extends ItemViewBinder<RoomListTtitleBinder.TitleBean, SimpleTextHolder> {
    public static class TitleBean {
        public String title;

        public TitleBean(String title) {
            this.title = title;
        }
    }

    @NonNull
    @Override
    protected SimpleTextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleTextHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleTextHolder holder, @NonNull TitleBean item) {
        holder.text.setText(item.title);
    }
}
