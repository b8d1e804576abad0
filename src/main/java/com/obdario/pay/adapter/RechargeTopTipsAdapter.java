package com.obdario.pay.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.pay.model.RechargeData;

import java.util.List;

/**
 * The tips at the top of the recharge popup (one cell per tip, its text).
 */
public class RechargeTopTipsAdapter extends RecyclerView.Adapter<RechargeTopTipsAdapter.ViewHolder> {

    private final List<RechargeData.TopImgBean> tips;

    public RechargeTopTipsAdapter(List<RechargeData.TopImgBean> tips) {
        this.tips = tips;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(12, 12, 12, 12);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechargeData.TopImgBean tip = tips.get(position);
        ((TextView) holder.itemView).setText(tip.getText() == null ? "" : tip.getText());
    }

    @Override
    public int getItemCount() {
        return tips == null ? 0 : tips.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
