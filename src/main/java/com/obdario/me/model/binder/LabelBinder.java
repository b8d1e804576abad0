package com.obdario.me.model.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.ClazzTagBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One label of a label row (the label's text in a chip). The row's style comes from its type
 * (setType; type 1 shows the labels highlighted) or from the label class it shows (setClazzTag).
 */
public class LabelBinder extends ItemViewBinder<String, LabelBinder.ViewHolder> {

    private int type;
    private ClazzTagBean clazzTag;

    public void setType(int type) {
        this.type = type;
    }

    /** The label class whose labels the row shows. */
    public void setClazzTag(ClazzTagBean clazzTag) {
        this.clazzTag = clazzTag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(20, 8, 20, 8);
        view.setTextSize(12);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 12, 12);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String label) {
        TextView view = (TextView) holder.itemView;
        view.setText(label);
        boolean highlighted = type == 1 || clazzTag != null;
        view.setTextColor(highlighted ? Color.parseColor("#FF1556") : Color.parseColor("#666666"));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
