package com.obdario.common.view.binder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.util.List;

/** The row of hot words above the sticker grid; a tapped word is handed to the click listener as its text. */
public class ShanmengHotWordBinder extends BaseBinder<ShanmengHotWordBinder.ShanmengHotWordBean, ShanmengHotWordBinder.ViewHolder> {

    /** The hot words of the first page. */
    public static class ShanmengHotWordBean {
        private List<String> hot_tags;

        public List<String> getHot_tags() {
            return hot_tags;
        }

        public void setHot_tags(List<String> hot_tags) {
            this.hot_tags = hot_tags;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        HorizontalScrollView scroll = new HorizontalScrollView(parent.getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(row);
        return new ViewHolder(scroll, row);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShanmengHotWordBean item) {
        holder.row.removeAllViews();
        if (item.getHot_tags() == null) {
            return;
        }
        int pad = DensityUtils.dp2px(holder.row.getContext(), 8);
        for (final String word : item.getHot_tags()) {
            TextView tv = new TextView(holder.row.getContext());
            tv.setText(word);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(v, word);
                    }
                }
            });
            holder.row.addView(tv);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        ViewHolder(@NonNull View itemView, LinearLayout row) {
            super(itemView);
            this.row = row;
        }
    }
}
