package com.obdario.me.model.binder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

/**
 * The submit button at the end of a healer's profile editor; a tap goes to the item click listener.
 */
public class XMBaseInfoHealerSubmitBinder extends BaseItemBinder<XMBaseInfoHealerSubmitBinder.XMBaseInfoHealerSubmitData,
        XMBaseInfoHealerSubmitBinder.ViewHolder> {

    /** Stands for the submit button in the list. */
    public static class XMBaseInfoHealerSubmitData {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(30, 30, 30, 30);
        view.setTextSize(16);
        view.setText("提交审核");
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final XMBaseInfoHealerSubmitData item) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
