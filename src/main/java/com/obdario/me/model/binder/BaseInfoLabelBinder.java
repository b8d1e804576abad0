package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.BaseInfoLabelBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A label row of the profile editor (tags or hobbies): the labels chosen, or a hint when there are
 * none; a tap asks the screen to edit labels of the row's type.
 */
public class BaseInfoLabelBinder extends ItemViewBinder<BaseInfoLabelBean, BaseInfoLabelBinder.ViewHolder> {

    /** Told the type of the label row tapped. */
    public interface OnBaseInfoItemClickListener {
        void OnBaseInfoItemClick(int type);
    }

    private OnBaseInfoItemClickListener listener;

    public void setOnBaseInfoItemClickListener(OnBaseInfoItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(30, 24, 30, 24);
        view.setTextSize(14);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BaseInfoLabelBean item) {
        StringBuilder text = new StringBuilder();
        if (item.getLabels() != null) {
            for (Object label : item.getLabels()) {
                if (text.length() > 0) {
                    text.append("  ");
                }
                text.append(label);
            }
        }
        ((TextView) holder.itemView).setText(text.length() == 0 ? "添加标签" : text);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnBaseInfoItemClick(item.getType());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
