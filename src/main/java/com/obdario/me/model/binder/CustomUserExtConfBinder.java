package com.obdario.me.model.binder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.view.activity.CustomLabelActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The "write your own label" row of the label page: opens the custom label screen for its class; the
 * label written comes back to the page with the class's type as result code.
 */
public class CustomUserExtConfBinder extends ItemViewBinder<CustomUserExtConf, CustomUserExtConfBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(30, 24, 30, 24);
        view.setTextSize(15);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CustomUserExtConf item) {
        TextView view = (TextView) holder.itemView;
        view.setText("+ " + (item.getTitle() == null ? "自定义标签" : item.getTitle()));
        view.setOnClickListener(v -> {
            if (v.getContext() instanceof Activity) {
                Intent intent = new Intent(v.getContext(), CustomLabelActivity.class);
                intent.putExtra("customLabel", item);
                ((Activity) v.getContext()).startActivityForResult(intent, 0);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
