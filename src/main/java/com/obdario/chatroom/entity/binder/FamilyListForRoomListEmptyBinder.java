package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;

/** The row a family list shows when it has no family. */
public class FamilyListForRoomListEmptyBinder extends ItemViewBinder<FamilyListForRoomListEmptyBinder.EmptyItem, SimpleTextHolder> {
    public static class EmptyItem {
        public String text = "暂无家族";
    }

    @NonNull
    @Override
    protected SimpleTextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleTextHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleTextHolder holder, @NonNull EmptyItem item) {
        holder.text.setText(item.text);
    }
}
