package com.rensavio.obdario.history.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The tips under the progress choice: one text row each, the first (the title) in bold. */
public class LoveShareBottomTipAdapter extends RecyclerView.Adapter<LoveShareBottomTipAdapter.TipHolder> {

    private final Context context;
    private final List<String> tips;

    public LoveShareBottomTipAdapter(Context context, List<String> tips) {
        this.context = context;
        this.tips = tips;
    }

    @NonNull
    @Override
    public TipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        text.setPadding(0, pad, 0, pad);
        return new TipHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull TipHolder holder, int position) {
        holder.text.setText(tips.get(position));
        holder.text.setTypeface(null, position == 0 ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return tips == null ? 0 : tips.size();
    }

    static class TipHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TipHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
