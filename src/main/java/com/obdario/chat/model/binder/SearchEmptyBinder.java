package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chatroom.entity.binder.SimpleTextHolder;

import me.drakeet.multitype.ItemViewBinder;

public class SearchEmptyBinder extends ItemViewBinder<SearchEmptyBean, SimpleTextHolder> {
    @NonNull
    @Override
    protected SimpleTextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleTextHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleTextHolder holder, @NonNull SearchEmptyBean item) {
        holder.text.setText(item.text);
    }
}
