package com.obdario.chat.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.obdario.chat.entity.RecentMessage;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioAdapter;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioViewHolder;

import java.util.List;

/**
 * Conversation rows (name and last message); in select mode each row shows whether it is
 * selected. A tap goes to the item click listener with the row's position.
 */
public class RecentMessageNewAdapter extends BaseRensaVioAdapter<RecentMessage, BaseRensaVioViewHolder> {
    private boolean selectMode;

    public RecentMessageNewAdapter(List<RecentMessage> data, Context context) {
        super(data, context);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRensaVioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckedTextView row = new CheckedTextView(parent.getContext());
        row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        return new BaseRensaVioViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRensaVioViewHolder holder, int position) {
        RecentMessage m = data.get(position);
        CheckedTextView row = (CheckedTextView) holder.itemView;
        String name = m.getShowName() == null || m.getShowName().isEmpty() ? m.getUserid() : m.getShowName();
        row.setText(name + "\n" + (m.getMessage() == null ? "" : m.getMessage()));
        row.setChecked(selectMode && m.isSelected());
        row.setCheckMarkDrawable(selectMode ? (m.isSelected() ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background) : 0);
        row.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }
}
