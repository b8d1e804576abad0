package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdario.chatroom.entity.binder.SimpleTextHolder;

import me.drakeet.multitype.ItemViewBinder;

/** A section title of the search results ("联系人", "聊天记录", ...). */
public class SearchTitleBinder extends ItemViewBinder<String, SimpleTextHolder> {
    @NonNull
    @Override
    protected SimpleTextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleTextHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleTextHolder holder, @NonNull String title) {
        holder.text.setText(title);
    }
}
