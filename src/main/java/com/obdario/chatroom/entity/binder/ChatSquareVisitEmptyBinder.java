package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;
import com.obdario.chatroom.entity.bean.ChatSquareVisitEmptyBean;

public class ChatSquareVisitEmptyBinder extends ItemViewBinder<ChatSquareVisitEmptyBean, SimpleTextHolder> {
    @NonNull
    @Override
    protected SimpleTextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleTextHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleTextHolder holder, @NonNull ChatSquareVisitEmptyBean item) {
        holder.text.setText(item.text);
    }
}
