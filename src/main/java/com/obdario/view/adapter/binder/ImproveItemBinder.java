package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.SelectItem;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/**
 * One row of the "improve your profile" list: the item's name, and its value or, while it has
 * none, its placeholder (default_desc) in grey; required items are starred. Tapping the row hands
 * the item to the click listener.
 */
public class ImproveItemBinder extends BaseBinder<SelectItem, ImproveItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(parent.getContext());
        name.setTextColor(0xFF333333);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView value = new TextView(parent.getContext());
        row.addView(value);
        return new ViewHolder(row, name, value);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SelectItem item) {
        String label = nameOf(item.getKey());
        holder.name.setText("1".equals(item.getIs_must()) ? label + " *" : label);
        boolean empty = item.getValue() == null || item.getValue().isEmpty();
        holder.value.setText(empty ? (item.getDefault_desc() == null ? "" : item.getDefault_desc()) : item.getValue());
        holder.value.setTextColor(empty ? 0xFF999999 : 0xFF333333);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        });
    }

    /** Shown name of an item key of the profile config. */
    static String nameOf(String key) {
        if (key == null) {
            return "";
        }
        switch (key) {
            case "height": return "身高";
            case "ext_weight": return "体重";
            case "ext_income": return "收入";
            case "job": return "职业";
            case "education": return "学历";
            case "hometown": return "家乡";
            case "ext_marital": return "婚姻状况";
            case "ext_car": return "购车情况";
            case "ext_house": return "购房情况";
            case "ext_living": return "居住情况";
            case "ext_university": return "毕业院校";
            default: return key;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        ViewHolder(View itemView, TextView name, TextView value) {
            super(itemView);
            this.name = name;
            this.value = value;
        }
    }
}
