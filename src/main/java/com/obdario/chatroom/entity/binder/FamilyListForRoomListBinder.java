package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdario.family.entity.FamilyInfo;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/** A family row of a room list (its name); a tap goes to the item click listener. */
public class FamilyListForRoomListBinder extends BaseBinder<FamilyInfo, SimpleTextHolder> {
    /** Which list the rows are in ("myfamily", "hall", ...). */
    private String type = "";

    public FamilyListForRoomListBinder() {
    }

    /** A binder for the list of {@code type} (e.g. the chat square's). */
    public FamilyListForRoomListBinder(String type) {
        this.type = type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getType() {
        return type;
    }

    @NonNull
    @Override
    protected SimpleTextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        SimpleTextHolder holder = new SimpleTextHolder(parent);
        // the row is the family's whole entry: the lists' click listeners take it by this id
        holder.text.setId(com.obdario.R.id.rel_family_list);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull SimpleTextHolder holder, @NonNull FamilyInfo family) {
        holder.text.setText(family.getName());
        holder.text.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, family);
            }
        });
    }
}
