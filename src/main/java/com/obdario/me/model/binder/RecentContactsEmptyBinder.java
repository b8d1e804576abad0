package com.obdario.me.model.binder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The row of the recent-contacts list when there are no contacts yet.
 */
public class RecentContactsEmptyBinder extends ItemViewBinder<RecentContactsEmptyBinder.RecentContactsEmptyBean,
        RecentContactsEmptyBinder.ViewHolder> {

    /** Stands for "no recent contacts" in the list. */
    public static class RecentContactsEmptyBean {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 120, 0, 120);
        view.setText("暂无最近联系人");
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentContactsEmptyBean item) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
